// Stand-in for the Play services base client: q() hands out the service built over the connected binder.
package com.google.android.gms.common.internal

import android.os.IBinder

abstract class a_2(@JvmField val binder: IBinder) {
    protected abstract fun createService(binder: IBinder): Any?

    fun q(): Any? = createService(binder)
}
