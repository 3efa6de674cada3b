/*
 * Collects options in a mutable map; build copies the map, so later edits leave configs already
 * built unchanged.
 */
package config

import camera.CaptureConfig

class CaptureConfigBuilder {
    @JvmField val options = HashMap<String, Any?>()

    fun build() = CaptureConfig(HashMap(options))
}
