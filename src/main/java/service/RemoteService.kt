/*
 * A service proxy over the given binder that adds no behavior of its own.
 */
package service

import android.os.IBinder

class RemoteService(binder: IBinder) : ServiceProxy(binder)
