package store

import app.core.TaggedHolder
import handlers.CompletionAction
import kotlinx.coroutines.channels.SendChannel

/** The actor's job-completion handler: runs onComplete, then closes the actor's message channel. */
class CompletionHandler(private val onComplete: CompletionAction, private val holder: TaggedHolder) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        onComplete(cause)
        (holder.third as SendChannel<*>).close(cause)
    }
}
