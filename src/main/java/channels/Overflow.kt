package channels

typealias Overflow = kotlinx.coroutines.channels.BufferOverflow
