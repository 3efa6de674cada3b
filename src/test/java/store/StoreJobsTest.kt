/*
 * Exercises a file-backed StoreEngine and the coroutine and task glue around it, mostly through
 * MultiAdapter and TaggedHolder. newStore gives every test a fresh path with no file behind it.
 * cached reads the value held in the engine's in-memory StoreState, and readDataOrRecover reads
 * the file, so a test can tell cached state from disk state. The remaining tests cover flow
 * collectors, gate state, registration removal, task listeners, providers and actor completion.
 */
package store

import app.adapter.MultiAdapter
import app.core.GateOwner
import app.core.GateState
import app.core.Registration
import app.core.TaggedBlock
import app.core.TaggedHolder
import app.counter.versionedWriteBlock
import atomic.AtomicValue
import common.MultiHolder
import executor.WorkerExecutor
import java.io.File
import java.io.IOException
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import provide.ValueProvider
import registry.RegistrationList

@RunWith(RobolectricTestRunner::class)
class StoreJobsTest {
    /**
     * Deleting the temp file keeps a unique path while the store starts with no data.
     */
    private fun newStore() = StoreEngine(File.createTempFile("store", ".bin").apply { delete() })
    private fun cached(store: StoreEngine) = (store.inMemoryCache.value as StoreState).value

    @Test
    fun runIfNeededRunsInitTasksOnce() = runBlocking {
        val store = newStore().apply { write("a") }
        val holder = TaggedHolder(store, listOf<suspend (Any?) -> Any?>({ v -> "${v}b" }))
        // The init task appends "b" to the stored "a", and the result "ab" becomes the cached
        // value.
        holder.runIfNeeded()
        assertEquals("ab", cached(store))
        store.write("z")
        // A second call must not rerun the tasks, so the cache keeps "ab" while the file now holds
        // "z".
        holder.runIfNeeded()
        assertEquals("ab", cached(store))
        assertEquals("z", StoreEngine.readDataOrRecover(store, false).value)
    }

    @Test
    fun failedInitIsRetried() {
        val store = newStore()
        var calls = 0
        val holder = TaggedHolder(store, listOf<suspend (Any?) -> Any?>({ if (calls++ == 0) throw IOException("boom") else "ok" }))
        // The first run throws. It must not count as done, because the second call reruns the task
        // and caches "ok".
        assertThrows(IOException::class.java) { runBlocking { holder.runIfNeeded() } }
        runBlocking { holder.runIfNeeded() }
        assertEquals("ok", cached(store))
    }

    @Test
    fun versionedWriteBlockRaisesVersionWritesAndCaches() = runBlocking {
        val store = newStore()
        val version = Ref.IntRef()
        // With true, the block raises the version to 1 and caches a state with version 1, the hash
        // of "v" and the value "v".
        store.versionedWriteBlock(version, "v", true)(store)
        assertEquals(1, version.element)
        val state = store.inMemoryCache.value as StoreState
        assertEquals(listOf(1, "v".hashCode(), "v"), listOf(state.version, state.hash, state.value))
        // With false, the version rises to 2 and "w" reaches the file, but the cache keeps the
        // same state object.
        store.versionedWriteBlock(version, "w", false)(store)
        assertEquals(2, store.coordinator().version.get())
        assertSame(state, store.inMemoryCache.value)
        assertEquals("w", StoreEngine.readDataOrRecover(store, false).value)
    }

    @Test
    fun dataStoreValueLastsInItsFile() = runBlocking {
        val store = newStore()
        val adapter = MultiAdapter(store, 3)
        // On an empty file the update sees null, so it computes 1 + 1 = 2 and returns the new
        // value.
        assertEquals(2, adapter.updateData { ((it as Int?) ?: 1) + 1 })
        assertEquals(2, adapter.data.first())
        // A new engine on the same file reads 2, which shows the value was written to disk.
        assertEquals(2, MultiAdapter(StoreEngine(store.file), 3).data.first())
    }

    @Test
    fun collectThroughSafeOrForwardingCollector() = runBlocking {
        assertEquals(listOf(1, 2), MultiAdapter { c -> c.emit(1); c.emit(2) }.toList())
        var kept: FlowCollector<Any?>? = null
        val failing = MultiAdapter { c -> kept = c; throw IOException("fail") }
        assertThrows(IOException::class.java) { runBlocking { failing.collect {} } }
        // A collector kept after its flow failed rejects a late emit with an IllegalStateException
        // that mentions "released".
        val late = assertThrows(IllegalStateException::class.java) { runBlocking { kept!!.emit(3) } }
        assertTrue(late.message!!.contains("released"))
        assertEquals(5, MultiAdapter(MutableStateFlow<Any?>(5), 0).first())
    }

    @Test
    fun gateMarkCreated() {
        val gate = MultiAdapter(object : GateOwner {})
        gate.markCreated()
        val state = gate.target as AtomicValue
        assertEquals(GateState.CREATED, state.value)
        state.value = GateState.CREATING
        // From CREATING the call throws a NullPointerException, yet the state is CREATED
        // afterwards.
        assertThrows(NullPointerException::class.java) { gate.markCreated() }
        assertEquals(GateState.CREATED, state.value)
    }

    @Test
    fun removeIfInactive() {
        val list = RegistrationList()
        val (active, inactive) = listOf(Registration(true), Registration(false))
        list.registrations.addAll(listOf(active, inactive))
        // Both registrations are passed in, and only the inactive one is removed.
        listOf(active, inactive).forEach { MultiAdapter(list, 0).removeIfInactive(it) }
        assertEquals(listOf(active), list.registrations)
    }

    @Test
    fun taskListeners() {
        for (release in 0..2) {
            val adapter = MultiAdapter(29)
            val waiter = thread { (adapter.target as CountDownLatch).await() }
            // The success, failure and cancel paths must each release the latch, or the waiter
            // would still be alive after the two-second join.
            if (release == 0) adapter.onSuccess(1) else if (release == 1) adapter.onFailure(Exception()) else adapter.onCanceled()
            waiter.join(2000)
            assertFalse(waiter.isAlive)
        }
        // With a null target, this success call must complete without throwing.
        MultiAdapter(null, 10).onSuccess(1)
        var ran = false
        MultiAdapter(Runnable { ran = true }, 11).onSuccess(null)
        assertTrue(ran)
    }

    @Test
    fun getBuildsTag2HolderFromFreshValues() {
        var n = 0
        val store = ValueProvider { object : events.WorkStore { val id = n++ } }
        val holder = TaggedHolder(ValueProvider { WorkerExecutor { it.run() } }, store, MultiHolder(3), store, 9)
        // Each get builds a fresh TaggedHolder with tag 2.
        val a = holder.get() as TaggedHolder
        val b = holder.get() as TaggedHolder
        assertEquals(2, a.tag)
        assertEquals(3, (a.third as MultiHolder).kind)
        assertNotSame(a.second, b.second)
        assertNotSame(a.third, b.third)
        // Each get pulls the store provider twice, once for each slot that holds it, so two gets
        // give n = 4.
        assertEquals(4, n)
    }

    @Test
    fun actorCompletionAndBuilderFlow() = runBlocking {
        val job = Job()
        var completed: Throwable? = null
        val actor = TaggedHolder(CoroutineScope(job), { e -> completed = e }, TaggedBlock(null, null, 1))
        job.cancel()
        // Cancelling the scope's job calls the completion handler with the cancellation and closes
        // the actor's channel for sending.
        assertTrue(completed is kotlinx.coroutines.CancellationException)
        assertTrue((actor.third as Channel<*>).isClosedForSend)
        val flowHolder = TaggedHolder(ValueProvider { 7 }, WorkerExecutor { it.run() }, Job())
        // The fourth slot is a flow whose first value is the provider's 7.
        assertEquals(7, (flowHolder.fourth as Flow<*>).first())
    }
}
