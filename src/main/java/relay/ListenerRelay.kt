package relay

import android.media.ImageReader
import imaging.ImageReaderProxy
import imaging.OnImageAvailableListener

/** Relays the wrapped reader's image-available callback to [listener] with [proxy] as the reader. */
class ListenerRelay(@JvmField val proxy: ImageReaderProxy, @JvmField val listener: OnImageAvailableListener, @JvmField val kind: Int) :
    ImageReader.OnImageAvailableListener {
    override fun onImageAvailable(reader: ImageReader) = listener.onImageAvailable(proxy)
}
