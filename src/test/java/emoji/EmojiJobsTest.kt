/*
 * Builds emoji metadata flatbuffers in memory and checks that TaggedHolder turns them into a char
 * table and a code point trie, and that an emoji with no code points is rejected.
 */
package emoji

import android.graphics.Typeface
import app.core.TaggedHolder
import com.google.flatbuffers.FlatBufferBuilder
import flatbuf.MetadataList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EmojiJobsTest {
    // List table: items vector at field 1 (vtable 6); item: id at field 0 (4), code points at field 6 (16).
    private fun metadata(vararg emoji: Pair<Int, IntArray>): MetadataList {
        val b = FlatBufferBuilder()
        val items = emoji.map { (id, codepoints) ->
            b.startVector(4, codepoints.size, 4)
            // The ints are added reversed because the builder writes vectors back to front.
            codepoints.reversed().forEach { b.addInt(it) }
            val vector = b.endVector()
            // The table has seven fields so that slot 6 exists.
            b.startTable(7)
            b.addInt(0, id, 0)
            b.addOffset(6, vector, 0)
            b.endTable()
        }
        val list = b.createVectorOfTables(items.toIntArray())
        b.startTable(2)
        b.addOffset(1, list, 0)
        b.finish(b.endTable())
        return MetadataList.root(b.dataBuffer())
    }

    @Test
    fun loadsCharTableAndTrie() {
        val flag = intArrayOf(0x1F1EB, 0x1F1F7)
        val holder = TaggedHolder(Typeface.DEFAULT, metadata(0x263A to intArrayOf(0x263A), 0x1F1EB to flag))
        // Each id takes two chars: 0x263A plus a zero char, and 0x1F1EB as its surrogate pair.
        assertEquals("\u263A\u0000" + String(Character.toChars(0x1F1EB)), String(holder.second as CharArray))
        val root = holder.third as TrieNode
        // Entry indices follow list order: 0 for the one-point emoji, 1 for the two-point flag.
        assertEquals(0, root.get(0x263A)!!.entry!!.index)
        val first = root.get(0x1F1EB)!!
        // The flag's first code point is an inner node without an entry.
        assertNull(first.entry)
        assertEquals(1, first.get(0x1F1F7)!!.entry!!.index)
    }

    @Test
    fun emptyCodePointsFail() {
        // One empty code point list fails the whole load.
        val e = assertThrows(IllegalArgumentException::class.java) {
            TaggedHolder(Typeface.DEFAULT, metadata(0x263A to intArrayOf(0x263A), 0x263B to intArrayOf()))
        }
        assertEquals("invalid metadata codepoint length", e.message)
    }
}
