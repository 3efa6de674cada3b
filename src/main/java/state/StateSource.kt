package state

typealias StateSource = kotlinx.coroutines.flow.StateFlow<Any?>
