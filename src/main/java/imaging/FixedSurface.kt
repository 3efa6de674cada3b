package imaging

import android.util.Size
import android.view.Surface
import java.util.concurrent.CompletableFuture

/** A surface of fixed size and format; closing it terminates it. */
class FixedSurface(@JvmField val surface: Surface?, @JvmField val size: Size, @JvmField val format: Int) {
    @JvmField val terminationFuture = CompletableFuture<Void?>()

    fun close() {
        terminationFuture.complete(null)
    }
}
