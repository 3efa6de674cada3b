package flatbuf

import com.google.flatbuffers.Table
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** A FlatBuffers table: the metadata list, or one of its items. */
class MetadataList : Table() {
    val position: Int get() = bb_pos
    val buffer: ByteBuffer get() = bb

    fun fieldOffset(vtableOffset: Int): Int = __offset(vtableOffset)

    /** The index-th table of the vector at [field]. */
    fun table(field: Int, index: Int): MetadataList =
        MetadataList().also { it.__reset(__indirect(__vector(__offset(field)) + index * 4), bb) }

    fun intAt(field: Int, index: Int): Int = bb.getInt(__vector(__offset(field)) + index * 4)

    companion object {
        fun root(buffer: ByteBuffer): MetadataList {
            buffer.order(ByteOrder.LITTLE_ENDIAN)
            return MetadataList().also { it.__reset(buffer.getInt(buffer.position()) + buffer.position(), buffer) }
        }
    }
}
