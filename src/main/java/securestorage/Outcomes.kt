package securestorage

object Outcomes {
    /** Rethrows the failure when [result] is a failed kotlin.Result. */
    @JvmStatic
    fun accept(result: Any?) {
        if (result is Result<*>) result.getOrThrow()
    }
}
