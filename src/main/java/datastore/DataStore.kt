/*
 * Declares a store that exposes its data as a Flow and updates it through a suspending transform.
 */
package datastore

import kotlinx.coroutines.flow.Flow

interface DataStore<T> {
    val data: Flow<T>
    suspend fun updateData(transform: suspend (T) -> T): T
}
