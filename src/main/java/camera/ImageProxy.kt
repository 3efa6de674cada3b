package camera

import android.util.Size
import imageinfo.TaggedImageInfo

/** An image (camera.Image or android.media.Image) seen with the given size and info; close() closes it. */
class ImageProxy(private val image: AutoCloseable, size: Size, private val imageInfo: TaggedImageInfo) : Image {
    override val width = size.width
    override val height = size.height
    override fun getImageInfo() = imageInfo
    override fun close() = image.close()
}
