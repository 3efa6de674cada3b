/*
 * Precondition helpers: a false condition throws IllegalStateException or IllegalArgumentException
 * with the given message.
 */
package shared

object Checks {
    @JvmStatic
    fun checkState(message: String, condition: Boolean) {
        if (!condition) throw IllegalStateException(message)
    }

    @JvmStatic
    fun checkArgument(message: String, condition: Boolean) {
        if (!condition) throw IllegalArgumentException(message)
    }
}
