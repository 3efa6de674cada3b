/*
 * Holds a capture result, its defaults and a tag bundle; TaggedImageInfo reads the bundle back.
 */
package capture

import imaging.CaptureDefaults

class CaptureInfo(@JvmField val result: Any?, @JvmField val defaults: CaptureDefaults, @JvmField val tagBundle: Any?)
