// Stand-in for the engine's native bridge: a(message) is the engine's log, written here to android.util.Log.
package io.flutter.embedding.engine

object FlutterJNI {
    @JvmStatic
    fun a(message: String) {
        android.util.Log.i("flutter", message)
    }
}
