/*
 * Declares a single-method provider whose get may return null.
 */
package provide

fun interface ValueProvider {
    fun get(): Any?
}
