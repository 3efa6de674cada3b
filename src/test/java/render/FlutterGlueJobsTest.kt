/*
 * Checks glue between the Flutter engine's types and Android, using TaggedHolder objects built
 * from four positional slots. It turns accessibility string attributes into spans. It moves a
 * surface's display listener between l_2 renderers across attach, resume and detach. It logs only
 * when a flag slot is set, locates the native library file and maps network capabilities to
 * transport labels. Each test builds its inputs directly and compares plain lists, so every
 * expected value can be read straight from the assertions.
 */
package render

import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import android.text.style.LocaleSpan
import android.text.style.TtsSpan
import android.text.style.URLSpan
import android.view.View
import app.adapter.MultiAdapter
import app.core.TaggedHolder
import io.flutter.embedding.engine.renderer.l_2
import io.flutter.view.r_2
import io.flutter.view.t_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FlutterGlueJobsTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Each holder fills four slots with tag 0; createSpannable, logFormatted and libraryFile read
     * their inputs from these slots.
     */
    private fun holder(first: Any?, second: Any?, third: Any?, fourth: Any?) = TaggedHolder(first, second, third, fourth, 0)

    @Test
    fun createSpannable() {
        // "ab cd" gets a spell-out attribute over [0, 2) and a locale attribute over [3, 5) with
        // tag "fr-FR".
        val attributes = listOf(t_2(0, 2, t_2.Kind.SPELL_OUT), r_2(3, 5, "fr-FR"))
        val text = holder("ab cd", attributes, "de", "https://example.org").createSpannable()!!
        val tts = text.getSpans(0, 5, TtsSpan::class.java).single()
        // A spell-out attribute becomes a TtsSpan of type verbatim over the same range, 0 to 2.
        assertEquals(listOf(TtsSpan.TYPE_VERBATIM, 0, 2), listOf(tts.type, text.getSpanStart(tts), text.getSpanEnd(tts)))
        val locales = text.getSpans(0, 5, LocaleSpan::class.java).map { listOf(it.locale!!.toLanguageTag(), text.getSpanStart(it), text.getSpanEnd(it)) }
        // The third slot "de" adds a LocaleSpan over the whole text, 0 to 5, beside the
        // attribute's own span from 3 to 5.
        assertEquals(setOf(listOf("fr-FR", 3, 5), listOf("de", 0, 5)), locales.toSet())
        assertEquals("https://example.org", text.getSpans(0, 5, URLSpan::class.java).single().url)
        // With no attributes and empty locale and URL strings no span is set at all, and a null
        // text yields null instead of a spannable.
        assertEquals(0, holder("ab", null, "", "").createSpannable()!!.getSpans(0, 2, Any::class.java).size)
        assertNull(holder(null, attributes, "de", null).createSpannable())
    }

    @Test
    fun surfaceMovesDisplayListenerBetweenRenderers() {
        val host = SurfaceHost(View(context), Any())
        val surface = MultiAdapter(host, 0)
        val old = l_2()
        val renderer = l_2()
        surface.attachToRenderer(old)
        surface.resume()
        // Attaching a second renderer must take the listener off the first, so old ends empty
        // while renderer holds exactly host.displayListener.
        surface.attachToRenderer(renderer)
        surface.resume()
        assertEquals(listOf(listOf(), listOf(host.displayListener)), listOf(old.listeners, renderer.listeners))
        surface.detachFromRenderer()
        surface.resume()
        // After detach the listener is gone, the view's alpha is 0 and the host has no renderer,
        // so the resume that follows adds nothing back.
        assertEquals(listOf(listOf<Any?>(), 0f, null), listOf(renderer.listeners, host.view.alpha, host.renderer))
    }

    @Test
    fun logFormattedOnlyWhenFourthSet() {
        ShadowLog.clear()
        holder(null, null, null, null).logFormatted("%,d frames", 1200)
        holder(null, null, null, true).logFormatted("%,d frames", 1300)
        // Only the holder whose fourth slot is true logs, formatting 1300 with a grouping
        // separator as "1,300 frames" under tag "flutter".
        assertEquals(listOf("1,300 frames"), ShadowLog.getLogsForTag("flutter").map { it.msg })
    }

    @Test
    fun libraryFile() {
        // The expected file is the platform-mapped name of "flutter" inside the app's "lib"
        // directory.
        assertEquals(File(context.getDir("lib", 0), System.mapLibraryName("flutter")), holder(null, null, null, null).libraryFile(context))
    }

    @Test
    fun transportTypes() {
        fun types(internet: Boolean, vararg transports: Int): List<String> {
            val capabilities = ShadowNetworkCapabilities.newInstance()
            val shadow = Shadow.extract<ShadowNetworkCapabilities>(capabilities)
            transports.forEach { shadow.addTransportType(it) }
            if (internet) shadow.addCapability(NET_CAPABILITY_INTERNET)
            // The shadow adds each given transport, and the internet capability only when asked,
            // before the labels are read.
            return MultiAdapter.getTransportTypes(capabilities)
        }
        // Cellular transport is reported as "mobile", and the labels come out in the order of this
        // test's adds.
        assertEquals(listOf("wifi", "mobile"), types(true, TRANSPORT_WIFI, TRANSPORT_CELLULAR))
        assertEquals(listOf("other"), types(true))
        // Without the internet capability the answer is "none" even over Wi-Fi, while internet
        // with no transport gives "other".
        assertEquals(listOf("none"), types(false, TRANSPORT_WIFI))
        assertEquals(listOf("none"), MultiAdapter.getTransportTypes(null))
    }
}
