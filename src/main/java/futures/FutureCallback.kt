/*
 * Declares the success and error callbacks for a typed result.
 */
package futures

interface FutureCallback<T> {
    fun onSuccess(result: T)
    fun onError(error: Throwable)
}
