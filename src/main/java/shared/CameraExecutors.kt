/*
 * Two shared executors, each created on first use: a cached thread pool for I/O, and one that
 * posts to the main looper.
 */
package shared

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

object CameraExecutors {
    private val io: Executor by lazy { Executors.newCachedThreadPool() }
    private val main: Executor by lazy { Handler(Looper.getMainLooper()).let { h -> Executor { h.post(it) } } }

    @JvmStatic fun ioExecutor() = io

    @JvmStatic fun mainThreadExecutor() = main
}
