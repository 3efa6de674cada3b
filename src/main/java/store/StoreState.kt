package store

/** A read or written store value with its hash and the store version it belongs to (app.counter's Snapshot). */
class StoreState(@JvmField val hash: Int, @JvmField val version: Int, @JvmField val value: Any?)
