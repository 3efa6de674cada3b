/*
 * Wraps capture info and exposes its tag bundle, which may be null.
 */
package imageinfo

import capture.CaptureInfo

class TaggedImageInfo(@JvmField val captureInfo: CaptureInfo) {
    fun getTagBundle(): Any? = captureInfo.tagBundle
}
