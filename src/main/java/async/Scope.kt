package async

import kotlin.coroutines.CoroutineContext

/** A coroutine scope's context; its job, if any, is the JobHandle under JobKey.KEY. */
class Scope(private val context: CoroutineContext) {
    fun context() = context
}
