package engine

import handles.QueueHandle
import handles.TaskQueueHandle
import messaging.BinaryMessenger
import messaging.BinaryReply
import messaging.MessageHandler
import messaging.TaskQueueOptions
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * Bridge to the Dart side, which can't run here: a message sent on a channel is delivered to the handler
 * registered on that channel in this process (on its queue's executor when it has one), and the handler's
 * reply goes back to the sender. With no handler the reply is null.
 */
class DartMessenger : BinaryMessenger {
    private val handlers = ConcurrentHashMap<String, Pair<MessageHandler, TaskQueueHandle?>>()

    override fun send(channel: String, message: ByteBuffer?, callback: BinaryReply?) {
        val entry = handlers[channel]
        if (entry == null) {
            callback?.reply(null)
            return
        }
        val delivery = Runnable { entry.first.onMessage(message) { callback?.reply(it) } }
        val executor = (entry.second as? QueueHandle)?.executor
        if (executor != null) executor.execute(delivery) else delivery.run()
    }

    override fun setMessageHandler(channel: String, handler: MessageHandler?, taskQueue: TaskQueueHandle?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = Pair(handler, taskQueue)
    }

    override fun makeBackgroundTaskQueue(options: TaskQueueOptions): TaskQueueHandle {
        val daemon = { r: Runnable -> Thread(r, "DartMessenger queue").apply { isDaemon = true } }
        return QueueHandle(if (options.isSerial) Executors.newSingleThreadExecutor(daemon) else Executors.newCachedThreadPool(daemon))
    }
}
