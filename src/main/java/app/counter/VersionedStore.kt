/*
 * Aliases store.StoreEngine, which is also the type that WriteScope names.
 */
package app.counter

typealias VersionedStore = store.StoreEngine
