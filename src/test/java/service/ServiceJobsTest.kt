/*
 * Checks two service jobs. The first is a remote call that goes as a binder transaction to
 * ServiceHost and comes back through a TaskCompletion. The second is a reschedule task that reads
 * transport contexts and their events from an EventStore database and hands each context with
 * pending events to a WorkScheduler.
 */
package service

import android.content.ContentValues
import app.adapter.MultiAdapter
import app.core.RescheduleTask
import com.google.android.gms.common.internal.ServiceHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import storage.EventStore
import tasks.TaskCompletion
import transport.TransportContext
import transport.WorkScheduler
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ServiceJobsTest {
    @Test
    fun remoteCallAnswersThroughCallback() {
        // The host answers only "known", as identifier@sdk; for any other identifier the answer is
        // null and the reply carries status 8.
        val client = ServiceClient(ServiceHost { id, sdk -> if (id == "known") "$id@$sdk" else null })
        val done = TaskCompletion()
        MultiAdapter(ServiceClientApi("known"), 0).accept(client, done)
        // The answer shows that the request carried SDK version 35.
        assertEquals("known@35", done.get(1, TimeUnit.SECONDS))
        val failed = TaskCompletion()
        MultiAdapter(ServiceClientApi("other"), 0).accept(client, failed)
        // A null answer must complete the task exceptionally instead of with a value.
        assertTrue(failed.isCompletedExceptionally)
    }

    @Test
    fun rescheduleSchedulesEachContextWithEventsOnce() {
        val store = EventStore(RuntimeEnvironment.getApplication(), null)
        val db = store.getDatabase()
        val ids = listOf("a", "idle", "b").map { name ->
            db.insert("transport_contexts", null, ContentValues().apply { put("backend_name", name); put("priority", 1) })
        }
        // Context "a" gets two events, "b" gets one and "idle" gets none.
        for (id in listOf(ids[0], ids[0], ids[2])) db.insert("events", null, ContentValues().apply { put("context_id", id) })
        val calls = ArrayList<String>()
        val scheduler = object : WorkScheduler {
            override fun schedule(context: TransportContext, attempt: Int, force: Boolean) {
                // Each call records the backend, the attempt, the force flag and whether a
                // transaction is open at that moment.
                calls.add("${context.backendName} $attempt $force ${db.inTransaction()}")
            }
        }
        MultiAdapter(RescheduleTask(store, scheduler), 0).execute()
        // Each context with events is scheduled once, with attempt 1, no force and outside any
        // transaction, and "idle" is skipped; sorting removes any dependence on call order.
        assertEquals(listOf("a 1 false false", "b 1 false false"), calls.sorted())
    }
}
