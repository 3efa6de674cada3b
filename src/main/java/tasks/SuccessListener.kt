/*
 * Receives the typed result of an operation that succeeded.
 */
package tasks

interface SuccessListener<T> {
    fun onSuccess(result: T)
}
