// Client of a Play services binder; the base class is a stand-in (stubs/), the service a RemoteService.
package service

import android.os.IBinder
import com.google.android.gms.common.internal.a_2

class ServiceClient(binder: IBinder) : a_2(binder) {
    override fun createService(binder: IBinder): Any? = RemoteService(binder)
}
