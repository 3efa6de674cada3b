/*
 * Aliases store.StoreEngine, the same type as VersionedStore, so the two are interchangeable.
 */
package app.counter

typealias WriteScope = store.StoreEngine
