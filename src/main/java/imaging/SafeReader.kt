package imaging

import camera.ImageReaderSurface

/** Closes its reader once, however often close() is called. */
class SafeReader(@JvmField val reader: ImageReaderSurface) {
    @JvmField var closed = false

    fun close() {
        if (closed) return
        closed = true
        reader.close()
    }
}
