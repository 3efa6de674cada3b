/*
 * Declares the callback that receives a reply's bytes, which may be null.
 */
package messaging

import java.nio.ByteBuffer

fun interface BinaryReply {
    fun reply(reply: ByteBuffer?)
}
