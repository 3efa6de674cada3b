package capture

import imaging.SafeReader

/** Runs when a surface has terminated: closes that surface's reader (kind 0 primary, 1 postview, 2 secondary). */
class TerminationCallback(private val reader: SafeReader?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        reader?.close()
    }
}
