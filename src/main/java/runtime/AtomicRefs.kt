/*
 * Wraps any initial value, null included, in a new AtomicValue on each call.
 */
package runtime

import atomic.AtomicValue

object AtomicRefs {
    @JvmStatic
    fun atomicRef(initial: Any?) = AtomicValue(initial)
}
