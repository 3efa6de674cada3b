/*
 * Subclasses HashMap and only passes the initial capacity through, so lookups behave as ordinary
 * hashing.
 */
package arraymaps

class SmallArrayMap<K, V>(capacity: Int) : HashMap<K, V>(capacity)
