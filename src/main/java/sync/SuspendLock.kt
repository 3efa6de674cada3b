package sync

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** A store's coordinator: a kotlinx Mutex that orders reads and writes, and the store's version. */
class SuspendLock {
    private val mutex = Mutex()

    @JvmField
    val version = AtomicInteger()

    suspend fun <R> lock(block: suspend () -> R): R = mutex.withLock { block() }
}
