package emoji

import android.util.SparseArray

class TrieNode(capacity: Int) {
    private val children = SparseArray<TrieNode>(capacity)

    @JvmField
    var entry: EmojiEntry? = null

    fun get(codePoint: Int): TrieNode? = children.get(codePoint)

    /** Files [entry] under its code points start..end (inclusive), one child per code point. */
    fun put(entry: EmojiEntry, start: Int, end: Int) {
        val codePoint = entry.codepointAt(start)
        val node = get(codePoint) ?: TrieNode(1).also { children.put(codePoint, it) }
        if (end > start) node.put(entry, start + 1, end) else node.entry = entry
    }
}
