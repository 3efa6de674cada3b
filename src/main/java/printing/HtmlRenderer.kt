package printing

/**
 * Merged print roles: a renderer has its print [job]; a job has its [handler] and [jobId]; a handler keeps
 * its MethodChannel in [Z].
 */
class HtmlRenderer {
    lateinit var job: HtmlRenderer
    lateinit var handler: HtmlRenderer
    @JvmField var jobId: String? = null
    @JvmField var Z: Any? = null

    /** A handler whose channel is [channel]. */
    constructor(channel: messaging.MethodChannel) {
        Z = channel
    }

    /** A print job run by [handler]. */
    constructor(handler: HtmlRenderer, jobId: String?) {
        this.handler = handler
        this.jobId = jobId
    }

    /** A renderer for [job]. */
    constructor(job: HtmlRenderer) {
        this.job = job
    }
}
