/*
 * Aliases store.StoreState in this package, so both names denote one type.
 */
package app.counter

typealias Snapshot = store.StoreState
