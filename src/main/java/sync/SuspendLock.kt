package sync

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** A suspending lock over a kotlinx Mutex; as a store's coordinator it also keeps the store's version. */
class SuspendLock {
    private val mutex = Mutex()

    @JvmField
    val version = AtomicInteger()

    suspend fun lock() = mutex.lock()
    fun unlock(owner: Any?) = mutex.unlock(owner)
    suspend fun <R> lock(block: suspend () -> R): R = mutex.withLock { block() }
}
