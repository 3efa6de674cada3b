/*
 * Creates reader proxies. The size, format and image count go straight to a new platform
 * ImageReader, which is wrapped as MultiAdapter kind 0.
 */
package shared

import android.media.ImageReader
import app.adapter.MultiAdapter
import imaging.ImageReaderProxy
import reader.ImageReaderWrapper

object ImageReaders {
    /** A reader proxy over its own android.media.ImageReader. */
    @JvmStatic
    fun createIsolated(width: Int, height: Int, format: Int, maxImages: Int): ImageReaderProxy =
        MultiAdapter(ImageReaderWrapper(ImageReader.newInstance(width, height, format, maxImages)), 0)
}
