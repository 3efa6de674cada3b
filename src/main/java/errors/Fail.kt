/*
 * Always throws IllegalStateException with the prefix followed by the value's string form; a null
 * value reads as null.
 */
package errors

object Fail {
    @JvmStatic
    fun withValue(value: Any?, prefix: String) {
        throw IllegalStateException(prefix + value)
    }
}
