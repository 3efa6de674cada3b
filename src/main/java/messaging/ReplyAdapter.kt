package messaging

import app.core.TaggedHolder
import java.nio.ByteBuffer

/** The binary reply of a typed channel's send: decodes with the channel's codec for [callback]. */
class ReplyAdapter(@JvmField val holder: TaggedHolder, @JvmField val callback: ReplyCallback, @JvmField val kind: Int) : BinaryReply {
    override fun reply(reply: ByteBuffer?) {
        callback.reply((holder.third as Codec).decode(reply))
    }
}
