/*
 * Declares a surface that attaches to an l_2, detaches from it, and resumes.
 */
package render

import io.flutter.embedding.engine.renderer.l_2

interface RenderSurface {
    fun attachToRenderer(renderer: l_2)

    fun detachFromRenderer()

    fun resume()
}
