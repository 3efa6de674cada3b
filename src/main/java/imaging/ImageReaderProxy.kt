/*
 * Declares an image reader. Acquiring the latest or next image may return null. It also provides
 * close, listener control, and queries for size, format, capacity and surface.
 */
package imaging

import android.view.Surface
import camera.Image
import java.util.concurrent.Executor

interface ImageReaderProxy {
    fun acquireLatestImage(): Image?
    fun acquireNextImage(): Image?
    fun close()
    fun setOnImageAvailableListener(listener: OnImageAvailableListener, executor: Executor)
    fun clearOnImageAvailableListener()
    fun getWidth(): Int
    fun getHeight(): Int
    fun getImageFormat(): Int
    fun getMaxImages(): Int
    fun getSurface(): Surface?
}
