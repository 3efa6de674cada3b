/*
 * Turns serializable objects into byte buffers and back again.
 */
package messaging

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.nio.ByteBuffer

/** Message codec using Java serialization; null stays null. */
class Codec {
    fun encode(message: Serializable?): ByteBuffer? {
        if (message == null) return null
        val bytes = ByteArrayOutputStream()
        // Closing the stream through use flushes its buffered bytes before toByteArray runs.
        ObjectOutputStream(bytes).use { it.writeObject(message) }
        return ByteBuffer.wrap(bytes.toByteArray())
    }

    fun decode(message: ByteBuffer?): Serializable? {
        if (message == null) return null
        val bytes = ByteArray(message.remaining())
        // duplicate() shares the content but keeps its own position, so the caller's buffer stays
        // unread.
        message.duplicate().get(bytes)
        return ObjectInputStream(ByteArrayInputStream(bytes)).use { it.readObject() as Serializable? }
    }
}
