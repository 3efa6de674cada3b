package handles

import java.security.Provider
import java.util.concurrent.Executor
import javax.crypto.Cipher

/** The project's task queue: work runs on [executor] (inline when null); engines are ciphers. */
class QueueHandle(@JvmField val executor: Executor?) : TaskQueueHandle {
    override fun getInstance(name: String, provider: Provider?): Any? {
        return if (provider == null) Cipher.getInstance(name) else Cipher.getInstance(name, provider)
    }
}
