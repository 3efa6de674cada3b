/*
 * Tests capture nodes that TaggedHolder builds from a CaptureConfig, an output size, camera
 * characteristics and a virtual flag: the readers and formats created, teardown on close, and
 * option checks. Also covers MultiAdapter as a reader proxy and as an error handler.
 */
package camera

import android.graphics.ImageFormat
import android.media.ImageReader
import android.os.Looper
import android.util.Size
import app.adapter.MultiAdapter
import app.core.TaggedHolder
import capture.CaptureInfo
import capture.CaptureInput
import common.MultiHolder
import imageinfo.TaggedImageInfo
import imaging.CaptureDefaults
import imaging.ImageReaderProxy
import imaging.SafeReader
import interop.OptionUnpacker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import reader.ImageReaderWrapper
import wrappers.ReaderAdapter

@RunWith(RobolectricTestRunner::class)
class CaptureJobsTest {
    /**
     * Its presence satisfies the node's unpacker check; it only marks the options.
     */
    private val unpacker = OptionUnpacker { _, builder -> builder.options["unpacked"] = true }

    private fun node(virtual: Boolean, vararg options: Pair<String, Any?>) = TaggedHolder(
        CaptureConfig(mapOf(*options)), Size(64, 48), ShadowCameraCharacteristics.newCameraCharacteristics(), virtual)

    /**
     * Runs queued main-looper work; listener calls and deferred reader closes happen then.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun reader(safe: Any?) = ((safe as SafeReader).reader as ReaderAdapter).reader

    @Test
    fun captureNodeWithOneFormat() {
        // An input format of 32 alone gives one reader and one output format.
        val holder = node(false, UseCaseOptions.OPTION_UNPACKER to unpacker, FormatOptions.INPUT_FORMAT to 32)
        val nodeSlots = holder.second as MultiHolder
        val input = holder.fourth as CaptureInput
        assertEquals(listOf(32), input.outputFormats)
        val primary = reader(nodeSlots.first)
        // The primary reader takes the 64x48 output size, the format and 4 images.
        assertEquals(listOf(64, 48, 32, 4), listOf(primary.getWidth(), primary.getHeight(), primary.getImageFormat(), primary.getMaxImages()))
        assertSame(primary.getSurface(), input.surface!!.surface)
        assertNull(input.secondarySurface)
        // A non-virtual node's primary consumer has kind 1; the virtual node below has kind 2.
        assertEquals(1, input.primaryEdge.consumer!!.kind)
        // The node's listener takes each arriving image off the reader.
        val surface = primary.getSurface()!!
        surface.unlockCanvasAndPost(surface.lockCanvas(null))
        idle()
        assertNull(primary.acquireNextImage())

        // Close completes the surface's termination future at once, while the reader closes only
        // after the main looper runs.
        holder.close()
        assertTrue(input.surface!!.terminationFuture.isDone)
        assertFalse((nodeSlots.first as SafeReader).closed)
        idle()
        assertTrue((nodeSlots.first as SafeReader).closed)

        val virtual = node(true, UseCaseOptions.OPTION_UNPACKER to unpacker).second as MultiHolder
        // A virtual node without format options wraps its reader with kind 21, and its capture
        // input sits in the third slot.
        assertEquals(21, ((virtual.first as SafeReader).reader as ReaderAdapter).kind)
        assertEquals(2, ((virtual.third as CaptureInput).primaryEdge.consumer!!.kind))
    }

    @Test
    fun captureNodeWithTwoFormats() {
        // Output format 1 yields two formats; the primary reader takes 256 and the secondary takes
        // 32.
        val holder = node(false, UseCaseOptions.OPTION_UNPACKER to unpacker, FormatOptions.OUTPUT_FORMAT to 1)
        val nodeSlots = holder.second as MultiHolder
        val input = holder.fourth as CaptureInput
        assertEquals(listOf(32, 256), input.outputFormats)
        val primary = reader(nodeSlots.first)
        val secondary = reader(nodeSlots.second)
        assertEquals(listOf(256, 32), listOf(primary.getImageFormat(), secondary.getImageFormat()))
        assertSame(primary.getSurface(), input.surface!!.surface)
        assertSame(secondary.getSurface(), input.secondarySurface!!.surface)

        // Close also completes the secondary surface's future; both readers close once the looper
        // runs.
        holder.close()
        assertTrue(input.secondarySurface!!.terminationFuture.isDone)
        idle()
        assertTrue((nodeSlots.first as SafeReader).closed)
        assertTrue((nodeSlots.second as SafeReader).closed)
    }

    @Test
    fun captureNodeRejectsMissingUnpackerAndImageProcessor() {
        // Without an unpacker, construction fails with a message that names the TARGET_NAME value.
        val missing = assertThrows(IllegalStateException::class.java) { node(false, options.TargetOptions.TARGET_NAME to "Still") }
        assertEquals("Implementation is missing option unpacker for Still", missing.message)
        // Any image processor option is rejected as unsupported.
        assertThrows(UnsupportedOperationException::class.java) {
            node(false, UseCaseOptions.OPTION_UNPACKER to unpacker, CaptureConfig.IMAGE_PROCESSOR to Any())
        }
    }

    @Test
    fun imageReaderProxyForwardsToTheReader() {
        val imageReader = ImageReader.newInstance(32, 24, ImageFormat.YUV_420_888, 3)
        // Kind 0 wraps the platform reader and forwards its properties unchanged.
        val proxy = MultiAdapter(ImageReaderWrapper(imageReader), 0)
        assertEquals(listOf(32, 24, ImageFormat.YUV_420_888, 3), listOf(proxy.getWidth(), proxy.getHeight(), proxy.getImageFormat(), proxy.getMaxImages()))
        assertSame(imageReader.surface, proxy.getSurface())
        // An empty reader gives null from both acquire calls.
        assertNull(proxy.acquireLatestImage())
        assertNull(proxy.acquireNextImage())

        var heard: ImageReaderProxy? = null
        // Runnable::run calls back directly; the listener receives the proxy, not the platform
        // reader.
        proxy.setOnImageAvailableListener({ heard = it }, Runnable::run)
        val surface = imageReader.surface
        surface.unlockCanvasAndPost(surface.lockCanvas(null))
        idle()
        assertSame(proxy, heard)
        (proxy.acquireNextImage() as ImageProxy).close()

        heard = null
        // Once the listener is cleared, new frames reach no listener.
        proxy.clearOnImageAvailableListener()
        surface.unlockCanvasAndPost(surface.lockCanvas(null))
        idle()
        assertNull(heard)
        // Closing the proxy closes the platform reader, so acquiring from it directly throws.
        proxy.close()
        assertThrows(IllegalStateException::class.java) { imageReader.acquireNextImage() }
    }

    @Test
    fun onErrorClosesTheImageOnlyForKind10() {
        var closed = 0
        // The close action counts how often the image is closed.
        val image = ImageProxy(AutoCloseable { closed++ }, Size(1, 1), TaggedImageInfo(CaptureInfo(null, CaptureDefaults.DEFAULT, null)))
        // Kind 11 leaves the image open on error; kind 10 closes it once.
        MultiAdapter(image, 11).onError(RuntimeException())
        assertEquals(0, closed)
        MultiAdapter(image, 10).onError(RuntimeException())
        assertEquals(1, closed)
    }
}
