package datastore

import kotlinx.coroutines.flow.FlowCollector

/** Hands each value on to [collector]. */
class ForwardingCollector(private val collector: FlowCollector<Any?>, @JvmField val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = collector.emit(value)
}
