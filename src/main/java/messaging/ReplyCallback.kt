/*
 * Declares the callback that receives a decoded reply, which may be null.
 */
package messaging

import java.io.Serializable

fun interface ReplyCallback {
    fun reply(reply: Serializable?)
}
