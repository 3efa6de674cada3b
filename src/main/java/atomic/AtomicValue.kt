package atomic

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import store.StoreState

/** An atomic cell over a volatile field: the gate's state, or as a store's in-memory cache the last StoreState. */
class AtomicValue(@Volatile @JvmField var value: Any?) {
    fun update(state: Any?) {
        value = state
    }

    /** Stores [state] unless the cache already holds a newer version. */
    fun tryUpdate(state: StoreState): Boolean {
        while (true) {
            val current = value as StoreState?
            if (current != null && current.version > state.version) return false
            if (updater.compareAndSet(this, current, state)) return true
        }
    }

    companion object {
        @JvmField
        val updater: AtomicReferenceFieldUpdater<AtomicValue, Any?> = AtomicReferenceFieldUpdater.newUpdater(AtomicValue::class.java, Any::class.java, "value")
    }
}
