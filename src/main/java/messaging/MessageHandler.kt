/*
 * Declares a handler for a raw byte message that answers through a binary reply.
 */
package messaging

import java.nio.ByteBuffer

fun interface MessageHandler {
    fun onMessage(message: ByteBuffer?, reply: BinaryReply)
}
