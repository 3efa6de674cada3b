package emoji

import app.core.TaggedHolder
import flatbuf.MetadataList

/** The index-th item of the holder's metadata list (vector at field 6); code points at field 16. */
class EmojiEntry(@JvmField val holder: TaggedHolder, @JvmField val index: Int) {
    fun item(): MetadataList = (holder.first as MetadataList).table(6, index)

    fun codepointAt(i: Int): Int = item().intAt(16, i)
}
