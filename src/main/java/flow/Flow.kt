package flow

typealias Flow<T> = kotlinx.coroutines.flow.Flow<T>
