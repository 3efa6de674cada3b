package printing

/**
 * Merged print roles: a renderer has its print [job]; a job has its [handler] and [jobId]; a handler has
 * its [channel].
 */
class HtmlRenderer {
    lateinit var job: HtmlRenderer
    lateinit var handler: HtmlRenderer
    @JvmField var jobId: String? = null
    lateinit var channel: messaging.MethodChannel

    /** A handler whose channel is [channel]. */
    constructor(channel: messaging.MethodChannel) {
        this.channel = channel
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
