/*
 * Declares a single-method callback that is handed the reader holding an available image.
 */
package imaging

fun interface OnImageAvailableListener {
    fun onImageAvailable(reader: ImageReaderProxy)
}
