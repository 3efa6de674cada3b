package shared

import kotlinx.coroutines.channels.Channel

object ChannelFactory {
    @JvmStatic
    fun create(capacity: Int) = Channel<Any?>(capacity)
}
