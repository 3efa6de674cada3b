/*
 * Checks typed message channels built over a MultiAdapter that wraps a DartMessenger: a send must
 * reach the handler registered under the same name, and the handler's reply must come back through
 * the sender's ReplyCallback. Every channel shares one messenger and one codec. With no task queue
 * the exchange completes inside send. With a background queue the handler runs on another thread,
 * and the test waits on a latch. The last test follows an HTML error report through nested
 * HtmlRenderer objects to a method call that a handler on the "printing" channel receives.
 */
package messaging

import app.adapter.MultiAdapter
import app.core.TaggedHolder
import engine.DartMessenger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import printing.HtmlRenderer
import java.io.Serializable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ChannelJobsTest {
    private val messenger = MultiAdapter(DartMessenger(), 0)
    private val codec = Codec()

    /**
     * All channels share the one messenger and codec, so a MethodChannel on "printing" reaches a
     * handler set through channel("printing").
     */
    private fun channel(name: String, queue: Any?) = TaggedHolder(messenger, name, codec, queue, 1)

    @Test
    fun typedChannelSendsToItsHandlerOverDartMessenger() {
        val chan = channel("chan", null)
        chan.setMessageHandler(IncomingHandler { message, reply -> reply.reply(arrayListOf(message, "seen")) })
        var answer: Serializable? = null
        chan.send(7, ReplyCallback { answer = it })
        // No latch is needed here, because with a null queue the reply is already stored when send
        // returns.
        assertEquals(arrayListOf(7, "seen"), answer)

        chan.setMessageHandler(null)
        answer = "not replied"
        chan.send(7, ReplyCallback { answer = it })
        // After the handler is cleared, send answers the callback with null, which overwrites the
        // sentinel string.
        assertNull(answer)
    }

    @Test
    fun handlerRunsOnBackgroundTaskQueue() {
        val chan = channel("chan", messenger.makeBackgroundTaskQueue(TaskQueueOptions()))
        var handlerThread: Thread? = null
        chan.setMessageHandler(IncomingHandler { message, reply ->
            handlerThread = Thread.currentThread()
            reply.reply(message)
        })
        val replied = CountDownLatch(1)
        var answer: Serializable? = null
        chan.send("queued", ReplyCallback { answer = it; replied.countDown() })
        // The latch waits up to five seconds because the queued handler replies from another
        // thread, and assertNotSame then shows that this thread is not the test thread.
        assertTrue(replied.await(5, TimeUnit.SECONDS))
        assertEquals("queued", answer)
        assertNotSame(Thread.currentThread(), handlerThread)
    }

    @Test
    fun reportHtmlErrorReachesPrintChannelHandler() {
        var call: Serializable? = null
        channel("printing", null).setMessageHandler(IncomingHandler { message, _ -> call = message })
        val job = HtmlRenderer(HtmlRenderer(MethodChannel(messenger, "printing", codec)), "job-3")
        MultiAdapter(HtmlRenderer(job), 0).reportHtmlError("bad markup")
        // The call arrives as a pair: the method name, then one map holding both the error text
        // and the job id passed to the inner renderer.
        assertEquals(Pair("onHtmlError", hashMapOf("error" to "bad markup", "job" to "job-3")), call)
    }
}
