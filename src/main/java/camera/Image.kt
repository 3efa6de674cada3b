/*
 * Declares an auto-closeable image with a width, a height and tagged capture info.
 */
package camera

import imageinfo.TaggedImageInfo

interface Image : AutoCloseable {
    val width: Int
    val height: Int
    fun getImageInfo(): TaggedImageInfo
}
