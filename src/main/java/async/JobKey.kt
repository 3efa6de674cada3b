package async

import kotlin.coroutines.CoroutineContext

object JobKey : CoroutineContext.Key<JobHandle> {
    val KEY: JobKey get() = this
}
