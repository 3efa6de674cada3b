package async

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlinx.coroutines.Job

/** A kotlinx Job as a context element under JobKey; onCompletion hands on to invokeOnCompletion. */
class JobHandle(@JvmField val job: Job) : AbstractCoroutineContextElement(JobKey) {
    fun onCompletion(handler: (Throwable?) -> Unit) = job.invokeOnCompletion(handler)
}
