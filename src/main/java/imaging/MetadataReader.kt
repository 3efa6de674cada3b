package imaging

import shared.ImageReaders
import java.util.function.Consumer
import wrappers.ReaderAdapter

/** A reader over android.media.ImageReader whose capture callback records the latest capture's tag bundle. */
class MetadataReader(width: Int, height: Int, format: Int, maxImages: Int) :
    ReaderAdapter(ImageReaders.createIsolated(width, height, format, maxImages), 0) {
    @Volatile @JvmField var lastTagBundle: Any? = null
    @JvmField val captureCallback = Consumer<Any?> { lastTagBundle = it }
}
