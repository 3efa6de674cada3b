package camera

import android.view.Surface
import imaging.OnImageAvailableListener
import java.util.concurrent.Executor

/** A reader that supplies a surface and reports images to one listener. */
interface ImageReaderSurface {
    fun getSurface(): Surface?
    fun setListener(listener: OnImageAvailableListener, executor: Executor)
    fun close()
}
