package messaging

import app.core.TaggedHolder
import java.nio.ByteBuffer

/**
 * Merged adapter. Kind 1 is the typed channel's handler: [owner] is the channel (app.core.TaggedHolder)
 * and [target] its IncomingHandler. Other kinds are the secure storage's migration markers.
 */
class ChannelAdapter(@JvmField val owner: Any?, @JvmField val target: Any?, @JvmField val kind: Int) : MessageHandler {
    /** Kind 1: decodes with the channel's codec; the handler's answer goes back encoded the same way. */
    override fun onMessage(message: ByteBuffer?, reply: BinaryReply) {
        val codec = (owner as TaggedHolder).third as Codec
        (target as IncomingHandler).onMessage(codec.decode(message)) { reply.reply(codec.encode(it)) }
    }
}
