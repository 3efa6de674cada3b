package futures

import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor

/** A view of a future that cancelling cannot reach; listeners run on the given executor once it completes. */
class FutureUtils private constructor(private val future: CompletableFuture<*>) {
    fun addListener(executor: Executor, listener: Runnable) {
        future.whenCompleteAsync({ _, _ -> listener.run() }, executor)
    }

    companion object {
        @JvmStatic fun nonCancellable(future: CompletableFuture<*>) = FutureUtils(future.copy())
    }
}
