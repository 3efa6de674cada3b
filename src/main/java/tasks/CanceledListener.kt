/*
 * Receives a cancellation notice that carries no result or error.
 */
package tasks

interface CanceledListener {
    fun onCanceled()
}
