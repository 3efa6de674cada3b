/*
 * Passes a callback through to the collector's add method.
 */
package shared

import capture.CallbackCollector

object CallbackLists {
    @JvmStatic
    fun add(collector: CallbackCollector, callback: Any?) {
        collector.add(callback)
    }
}
