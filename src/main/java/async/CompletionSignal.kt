package async

import kotlinx.coroutines.CompletableDeferred

/** A one-shot signal over a CompletableDeferred. */
class CompletionSignal {
    private val deferred = CompletableDeferred<Any?>()

    fun isDone() = deferred.isCompleted
    fun complete(value: Any?) = deferred.complete(value)
}
