/*
 * Declares a callback that copies options from a config into a builder.
 */
package interop

import camera.CaptureConfig
import config.CaptureConfigBuilder

fun interface OptionUnpacker {
    fun unpack(config: CaptureConfig, builder: CaptureConfigBuilder)
}
