/*
 * Builds key output prefixes: an empty one, or five bytes made of a marker byte followed by the
 * id.
 */
package serial

import bytes.ByteSequence
import java.nio.ByteBuffer

object OutputPrefixes {
    @JvmField
    val EMPTY_PREFIX = ByteSequence(ByteArray(0))

    @JvmStatic
    fun tinkPrefix(id: Int?): ByteSequence = prefix(1, id!!)

    @JvmStatic
    fun legacyPrefix(id: Int?): ByteSequence = prefix(0, id!!)

    /**
     * The id follows big-endian, so prefix 0 with id 256 gives 0, 0, 0, 1, 0; a null id throws at
     * the !! in the public functions.
     */
    private fun prefix(first: Byte, id: Int) = ByteSequence(ByteBuffer.allocate(5).put(first).putInt(id).array())
}
