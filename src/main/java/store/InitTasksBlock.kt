package store

import app.core.TaggedHolder
import kotlin.coroutines.Continuation

/** Runs the holder's init tasks (each a transform of the stored value) and then reads the data; run under the coordinator lock. */
class InitTasksBlock(private val store: StoreEngine, private val holder: TaggedHolder, continuation: Continuation<*>?) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        for (task in holder.third as List<*>) {
            @Suppress("UNCHECKED_CAST")
            store.transformLocked(task as suspend (Any?) -> Any?)
        }
        return StoreEngine.readDataOrRecover(store, false)
    }
}
