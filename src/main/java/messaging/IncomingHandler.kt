/*
 * Declares a handler for a decoded message that answers through a reply callback.
 */
package messaging

import java.io.Serializable

fun interface IncomingHandler {
    fun onMessage(message: Serializable?, reply: ReplyCallback)
}
