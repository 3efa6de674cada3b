package app.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.channels.SendChannel
import provide.ValueProvider

/** A suspend block by tag: tag 0 sends the holder's provider value into a flow's producer scope; other tags add each message to the holder collection. */
class TaggedBlock(private val holder: Any?, continuation: Continuation<*>?, @JvmField val tag: Int) : suspend (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(arg: Any?) {
        if (tag == 0) (arg as SendChannel<Any?>).send(((holder as TaggedHolder).first as ValueProvider).get())
        else (holder as MutableCollection<Any?>).add(arg)
    }
}
