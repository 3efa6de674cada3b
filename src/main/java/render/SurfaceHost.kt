package render

/** A view drawn by the engine's renderer; [displayListener] is registered with [renderer] while resumed. */
class SurfaceHost(@JvmField val view: android.view.View, @JvmField val displayListener: Any) {
    @JvmField var renderer: io.flutter.embedding.engine.renderer.l_2? = null
}
