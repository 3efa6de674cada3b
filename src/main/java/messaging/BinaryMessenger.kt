/*
 * Declares a channel messenger. The two-argument send forwards with a null reply callback, and the
 * two-argument setMessageHandler forwards with a null task queue.
 */
package messaging

import handles.TaskQueueHandle
import java.nio.ByteBuffer

interface BinaryMessenger {
    fun send(channel: String, message: ByteBuffer?) = send(channel, message, null)

    fun send(channel: String, message: ByteBuffer?, callback: BinaryReply?)

    fun setMessageHandler(channel: String, handler: MessageHandler?) = setMessageHandler(channel, handler, null)

    fun setMessageHandler(channel: String, handler: MessageHandler?, taskQueue: TaskQueueHandle?)

    fun makeBackgroundTaskQueue(options: TaskQueueOptions): TaskQueueHandle
}
