package imaging

import shared.ImageReaders
import java.util.function.Consumer
import wrappers.ReaderAdapter

/** A reader over android.media.ImageReader with the capture callback the node collects. */
class MetadataReader(width: Int, height: Int, format: Int, maxImages: Int) :
    ReaderAdapter(ImageReaders.createIsolated(width, height, format, maxImages), 0) {
    @JvmField val captureCallback = Consumer<Any?> { }
}
