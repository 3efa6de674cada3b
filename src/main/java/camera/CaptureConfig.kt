/*
 * Reads capture options from a key-value map and falls back to the caller's default; the input
 * format defaults to JPEG.
 */
package camera

import android.graphics.ImageFormat

/** Use-case configuration: options looked up by key. */
class CaptureConfig(private val options: Map<String, Any?>) {
    /**
     * Checking containsKey means that a key stored with a null value returns null rather than the
     * default.
     */
    fun retrieveOption(key: String, default: Any?): Any? = if (options.containsKey(key)) options[key] else default

    fun inputFormat(): Int = retrieveOption(FormatOptions.INPUT_FORMAT, ImageFormat.JPEG) as Int

    companion object {
        const val BUFFER_FORMAT = "camera.bufferFormat"
        const val IMAGE_PROCESSOR = "camera.imageProcessor"
    }
}
