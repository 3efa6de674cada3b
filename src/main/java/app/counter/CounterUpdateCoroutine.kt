/*
 * Returns a suspend write block that raises the coordinator's shared version counter before
 * writing, so every write and its optional cache snapshot carry a fresh version number.
 */
package app.counter

import kotlin.jvm.internal.Ref

/**
 * Builds the write block for this store. It takes the next version from the
 * coordinator into [newVersion], writes [value] through the scope and, when
 * [updateCache] is set, hands the written value with its hash and version to the cache.
 */
fun VersionedStore.versionedWriteBlock(
    newVersion: Ref.IntRef,
    value: Any?,
    updateCache: Boolean,
): suspend (WriteScope) -> Unit = { scope ->
    newVersion.element = coordinator().version.incrementAndGet()
    scope.write(value)
    if (updateCache) {
        // A null value is cached with hash 0; the version is the one already stored in newVersion
        // at the start of this same block.
        inMemoryCache.update(Snapshot(value?.hashCode() ?: 0, newVersion.element, value))
    }
}
