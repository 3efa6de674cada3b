/*
 * Offers an image reader proxy as a capture surface source and forwards surface, listener and
 * close calls to it; kind is exposed for callers, e.g. 21 for a virtual capture node.
 */
package wrappers

import camera.ImageReaderSurface
import imaging.ImageReaderProxy
import imaging.OnImageAvailableListener
import java.util.concurrent.Executor

open class ReaderAdapter(@JvmField val reader: ImageReaderProxy, @JvmField val kind: Int) : ImageReaderSurface {
    override fun getSurface() = reader.getSurface()
    override fun setListener(listener: OnImageAvailableListener, executor: Executor) = reader.setOnImageAvailableListener(listener, executor)
    override fun close() = reader.close()
}
