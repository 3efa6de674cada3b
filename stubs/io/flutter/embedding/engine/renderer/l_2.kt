// Stand-in for the engine's renderer: keeps the display listeners added with a and removed with e.
package io.flutter.embedding.engine.renderer

class l_2 {
    @JvmField val listeners = ArrayList<Any?>()

    fun a(listener: Any?) {
        listeners.add(listener)
    }

    fun e(listener: Any?) {
        listeners.remove(listener)
    }
}
