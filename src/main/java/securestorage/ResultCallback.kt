/*
 * Reports an outcome as either a result of any type or a nullable exception.
 */
package securestorage

interface ResultCallback {
    fun onSuccess(result: Any?)
    fun onError(e: Exception?)
}
