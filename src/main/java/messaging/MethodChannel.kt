package messaging

/** Sends method calls, encoded as (method, arguments) pairs, on [name] through [messenger]. */
class MethodChannel(@JvmField val messenger: BinaryMessenger, @JvmField val name: String, @JvmField val codec: Codec) {
    fun invokeMethod(method: String, arguments: Any?, callback: ReplyCallback?) {
        messenger.send(name, codec.encode(Pair(method, arguments)), if (callback == null) null else BinaryReply { callback.reply(codec.decode(it)) })
    }
}
