// Stand-in for the remote Play services process: reads a request parcel (callback binder, identifier,
// metadata) and answers through the callback binder with a status and the answer of `respond`.
package com.google.android.gms.common.internal

import android.os.Binder
import android.os.IBinder
import android.os.Parcel

class ServiceHost(private val respond: (identifier: String?, sdkVersion: Int) -> String?) : Binder() {
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code != 2) return super.onTransact(code, data, reply, flags)
        val callback: IBinder = data.readStrongBinder()
        val identifier = data.readString()
        val sdkVersion = if (data.readInt() != 0) data.readInt() else -1
        val answer = respond(identifier, sdkVersion)
        val out = Parcel.obtain()
        try {
            out.writeInt(if (answer == null) 8 else 0)
            out.writeString(answer)
            callback.transact(1, out, null, IBinder.FLAG_ONEWAY)
        } finally {
            out.recycle()
        }
        return true
    }
}
