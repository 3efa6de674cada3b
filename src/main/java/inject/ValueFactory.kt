package inject

/** A provider that makes a fresh value on each get(). */
typealias ValueFactory = provide.ValueProvider
