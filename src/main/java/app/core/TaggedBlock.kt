package app.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.channels.SendChannel
import provide.ValueProvider

/** A suspend block: sends the holder's provider value into a flow's producer scope. */
class TaggedBlock(private val holder: Any?, continuation: Continuation<*>?, @JvmField val tag: Int) : suspend (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(arg: Any?) {
        (arg as SendChannel<Any?>).send(((holder as TaggedHolder).first as ValueProvider).get())
    }
}
