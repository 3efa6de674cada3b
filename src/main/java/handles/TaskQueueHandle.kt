package handles

import java.security.Provider

/** A messenger's task queue; the same handle makes cipher engines for crypto.EngineFactory. */
interface TaskQueueHandle {
    fun getInstance(name: String, provider: Provider?): Any?
}
