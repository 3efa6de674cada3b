/*
 * Describes a capture's input: size, format, output formats, a virtual-camera flag and two edges.
 * Its three surfaces stay null until they are assigned.
 */
package capture

import android.util.Size
import edge.Edge
import imaging.FixedSurface

class CaptureInput(
    @JvmField val size: Size, @JvmField val format: Int, @JvmField val outputFormats: List<Int>,
    @JvmField val isVirtualCamera: Boolean, @JvmField val primaryEdge: Edge, @JvmField val secondaryEdge: Edge,
) {
    var surface: FixedSurface? = null
    var secondarySurface: FixedSurface? = null
    var postviewSurface: FixedSurface? = null
}
