package store

import app.counter.versionedWriteBlock
import atomic.AtomicValue
import datastore.DataStore
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import sync.SuspendLock

/**
 * A data store whose value lives (Java-serialized) in [file]. The coordinator lock orders reads and
 * writes and keeps the version; [inMemoryCache] holds the last StoreState. Also app.counter's
 * VersionedStore and WriteScope.
 */
class StoreEngine(@JvmField val file: File) : DataStore<Any?> {
    private val coordinator = SuspendLock()

    @JvmField
    val inMemoryCache = AtomicValue(null)

    fun coordinator() = coordinator

    /** Replaces the file's value (written aside, then renamed over it). */
    fun write(value: Any?) {
        val tmp = File(file.path + ".tmp")
        ObjectOutputStream(FileOutputStream(tmp)).use { it.writeObject(value) }
        if (!tmp.renameTo(file)) throw IOException("Unable to rename $tmp to $file")
    }

    override val data: Flow<Any?> = flow { emit(coordinator.lock { current() }.value) }

    override suspend fun updateData(transform: suspend (Any?) -> Any?): Any? = coordinator.lock { transformLocked(transform) }

    /** Applies [transform] to the current value and writes a changed result; the caller holds the coordinator lock. */
    suspend fun transformLocked(transform: suspend (Any?) -> Any?): Any? {
        val old = current().value
        val new = transform(old)
        if (new != old) versionedWriteBlock(Ref.IntRef(), new, true)(this)
        return new
    }

    private fun current() = inMemoryCache.value as StoreState? ?: readDataOrRecover(this, false).also { inMemoryCache.tryUpdate(it) }

    companion object {
        /** Reads the file (none: null); with [recover] a corrupt file reads as null instead of failing. */
        @JvmStatic
        fun readDataOrRecover(store: StoreEngine, recover: Boolean): StoreState {
            val value = try {
                if (store.file.exists()) ObjectInputStream(FileInputStream(store.file)).use { it.readObject() } else null
            } catch (e: IOException) {
                if (!recover) throw e
                null
            }
            return StoreState(value?.hashCode() ?: 0, store.coordinator.version.get(), value)
        }
    }
}
