package hmac

import common.MultiHolder
import imaging.ImageReaderProxy
import imaging.OnImageAvailableListener

/** The capture node's image-available listener: no capture request waits here, so each image is taken and released. */
class TaggedListener(@JvmField val node: MultiHolder, @JvmField val kind: Int) : OnImageAvailableListener {
    override fun onImageAvailable(reader: ImageReaderProxy) {
        reader.acquireNextImage()?.close()
    }

    companion object {
        @JvmStatic
        fun failUnsupported(): Nothing = throw UnsupportedOperationException()
    }
}
