/*
 * Receives the exception that made an operation fail; the signature makes it non-null.
 */
package tasks

interface FailureListener {
    fun onFailure(exception: Exception)
}
