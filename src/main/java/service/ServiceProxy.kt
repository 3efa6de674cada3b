/*
 * Sends one-way transactions to a remote binder, with no reply parcel.
 */
package service

import android.os.IBinder
import android.os.Parcel

open class ServiceProxy(@JvmField val remote: IBinder) {
    fun obtainParcel(): Parcel = Parcel.obtain()

    fun transactOneway(parcel: Parcel, code: Int) {
        try {
            remote.transact(code, parcel, null, IBinder.FLAG_ONEWAY)
        } finally {
            // The parcel is recycled even when transact throws, so callers must not touch it
            // afterwards.
            parcel.recycle()
        }
    }
}
