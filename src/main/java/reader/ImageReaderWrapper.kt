/*
 * Reads the reader's size, surface, format and capacity straight through. Acquired images are
 * wrapped with their own dimensions, and the listener is moved onto a caller-chosen executor.
 */
package reader

import android.media.ImageReader
import android.os.Handler
import android.os.Looper
import android.util.Size
import camera.Image
import camera.ImageProxy
import capture.CaptureInfo
import imageinfo.TaggedImageInfo
import imaging.CaptureDefaults
import java.util.concurrent.Executor

/** Wraps an android.media.ImageReader; its images come out as camera.Image. */
class ImageReaderWrapper(private val reader: ImageReader) {
    val width get() = reader.width
    val height get() = reader.height
    val surface get() = reader.surface

    fun getImageFormat() = reader.imageFormat

    fun getMaxImages() = reader.maxImages

    fun acquireLatestImage(): Image? = wrap(reader.acquireLatestImage())

    fun acquireNextImage(): Image? = wrap(reader.acquireNextImage())

    /**
     * A null image stays null; each wrapped image gets fresh capture info with no result or tag
     * bundle.
     */
    private fun wrap(image: android.media.Image?): Image? =
        image?.let { ImageProxy(it, Size(it.width, it.height), TaggedImageInfo(CaptureInfo(null, CaptureDefaults.DEFAULT, null))) }

    fun setOnImageAvailableListener(listener: ImageReader.OnImageAvailableListener, executor: Executor) {
        // The platform calls back on the main looper, and each callback is re-posted to executor,
        // so the listener runs there.
        reader.setOnImageAvailableListener({ r -> executor.execute { listener.onImageAvailable(r) } }, Handler(Looper.getMainLooper()))
    }

    fun clearOnImageAvailableListener() = reader.setOnImageAvailableListener(null, null)

    fun close() = reader.close()
}
