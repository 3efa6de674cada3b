/*
 * Throws IllegalStateException unless the caller runs on the main looper's thread.
 */
package shared

import android.os.Looper

object MainThreadCheck {
    @JvmStatic
    fun verify() = Checks.checkState("Not in application's main thread", Looper.myLooper() == Looper.getMainLooper())
}
