/*
 * Bridges a remote binder callback to a local future, and tags failures with the client's
 * identifier.
 */
package service

import android.os.Binder
import android.os.Parcel
import android.os.RemoteException
import tasks.TaskCompletion

/** Binder the remote side calls back (code 1: status, answer); completes [completion] once. */
class ResultCallback(@JvmField val api: ServiceClientApi, @JvmField val completion: TaskCompletion, @JvmField val kind: Int) : Binder() {
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code != 1) return super.onTransact(code, data, reply, flags)
        // The status comes before the answer in the parcel.
        val status = data.readInt()
        val answer = data.readString()
        // A nonzero status, e.g. 3, fails with "identifier: status 3".
        if (status == 0) completion.complete(answer)
        else completion.completeExceptionally(RemoteException(api.identifier + ": status " + status))
        return true
    }
}
