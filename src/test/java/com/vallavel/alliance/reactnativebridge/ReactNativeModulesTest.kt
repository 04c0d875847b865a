/*
 * Reaches the cache and font modules through the app's package, and js() turns each promise into a
 * list of the called method's name followed by its arguments. The cache tests use a MockWebServer
 * to check several things: downloads land whole under cacheDir/file_cache and are fetched once,
 * block keys and Firestore user data round-trip, and ids, keys, values and URLs are validated.
 * They also check that failed downloads leave no file, that invalidate stops later downloads, and
 * that waiting downloads are limited. The font tests check which families are listed and which
 * font files React Native's font manager registers.
 */
package com.vallavel.alliance.reactnativebridge

import android.app.Application
import android.graphics.Typeface
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belravel.nfl.panthers.R
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.common.assets.ReactFontManager
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.getAsMap
import com.vallavel.alliance.sys.redux.actions.UpdateFirestoreUserDataWithFieldPaths
import com.vallavel.alliance.sys.user.UserProvider
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito
import org.robolectric.Shadows.shadowOf

/**
 * Plays the RN host: builds the app's package with a ReactApplicationContext of the app, picks the
 * modules by name and calls their methods as JS would, reading what each promise settles with.
 */
@RunWith(AndroidJUnit4::class)
class ReactNativeModulesTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * JUnit builds a new test instance for each test, so every test gets fresh modules and its own
     * started server, which tearDown closes.
     */
    private val modules = CoreModule.getRnViewProvider().createNativeModules(ReactApplicationContext(app))
        .associateBy { it.name }
    private val cache = modules["RNCacheModule"] as RNCacheModule
    private val fonts = modules["RNFontManagerModule"] as RNFontManagerModule
    private val server = MockWebServer().apply { start() }

    @After
    fun tearDown() = server.close()

    /** What the promise settled with: "resolve" or "reject", then its arguments. */
    private fun js(call: (Promise) -> Unit): List<Any?> {
        val settled = CountDownLatch(1)
        var outcome = listOf<Any?>()
        // The mock answers every Promise method the same way: whichever settles it is recorded,
        // and the latch is released even when that happens on another thread.
        call(Mockito.mock(Promise::class.java) { inv ->
            outcome = listOf(inv.method.name) + inv.arguments
            settled.countDown()
            null
        })
        // Waits up to 10 seconds and fails if the promise never settles.
        assertTrue("promise settled", settled.await(10, TimeUnit.SECONDS))
        return outcome
    }

    @Test
    fun appPackageListsTheVideoBridge() {
        assertTrue(modules.keys.containsAll(listOf("RTNBlazeSdk", "RTNBlazeAsyncBridge")))
        val managers = CoreModule.getRnViewProvider().createViewManagers(ReactApplicationContext(app))
        // The package holds exactly six view managers whose names start with RTNBlaze.
        assertEquals(6, managers.count { it.name.startsWith("RTNBlaze") })
    }

    @Test
    fun cacheModuleCachesImagesAndBlockKeys() {
        server.enqueue(MockResponse(200, body = "PNG-bytes"))
        val url = server.url("/logo.png").toString()

        val path = js { cache.getCachedImage(url, it) }[1] as String
        assertTrue(path.startsWith("file://${File(app.cacheDir, "file_cache").absolutePath}/"))
        assertEquals("PNG-bytes", File(path.removePrefix("file://")).readText())
        assertEquals("Alliance-Android/1.0", server.takeRequest().headers["User-Agent"])
        // The second call is served from disk with the same path, so the server has still seen
        // only one request.
        assertEquals(listOf("resolve", path), js { cache.getCachedImage(url, it) })
        assertEquals(1, server.requestCount)

        assertEquals(listOf("resolve", true), js { cache.saveToCache("block1", "last_seen", "42", it) })
        assertEquals(listOf("resolve", "42"), js { cache.getFromCache("block1", "last_seen", it) })
        assertEquals(listOf("resolve", true), js { cache.removeFromCache("block1", "last_seen", it) })
        // A removed key resolves with an empty string rather than rejecting.
        assertEquals(listOf("resolve", ""), js { cache.getFromCache("block1", "last_seen", it) })

        assertEquals(listOf("resolve", true), js { cache.saveToFirestore("promo_seen", "yes", it) })
        // The user data is read only after the main looper has run what was posted to it.
        shadowOf(Looper.getMainLooper()).idle()
        val blocks = { UserProvider.firebaseUserData.getAsMap("app").getAsMap("blocks") }
        assertEquals(mapOf("promo_seen" to "yes"), blocks())
        // Saving also dispatches an update whose field path is app.blocks followed by the key.
        assertTrue(CoreModule.mainStore.actions.contains(
            UpdateFirestoreUserDataWithFieldPaths(mapOf("app.blocks.promo_seen" to "yes"))))
        assertEquals(listOf("resolve", true), js { cache.removeFromFirestore("promo_seen", it) })
        shadowOf(Looper.getMainLooper()).idle()
        // After removal the blocks map is still there but empty.
        assertEquals(emptyMap<String, Any?>(), blocks())

        // The host's teardown cancels downloads: a later request goes out no more.
        cache.invalidate()
        cache.getCachedImage(server.url("/other.png").toString(), Mockito.mock(Promise::class.java))
        Thread.sleep(300)
        // After invalidate the request never reaches the server within the 300 ms wait.
        assertEquals(1, server.requestCount)
    }

    @Test
    fun cacheModuleRejectsInvalidIdsAndFailedDownloads() {
        // A hyphen in the block id, a space in the key, a blank value, a dot in a Firestore key
        // and a blank URL are each rejected; take(2) drops the message.
        assertEquals(listOf("reject", "INVALID_VALUE"), js { cache.saveToCache("block-1", "key", "42", it) }.take(2))
        assertEquals(listOf("reject", "INVALID_VALUE"), js { cache.getFromCache("block1", "bad key", it) }.take(2))
        assertEquals(listOf("reject", "INVALID_VALUE"), js { cache.saveToCache("block1", "key", " ", it) }.take(2))
        assertEquals(listOf("reject", "INVALID_VALUE"), js { cache.saveToFirestore("a.b", "x", it) }.take(2))
        assertEquals(listOf("reject", "INVALID_URL"), js { cache.getCachedImage(" ", it) }.take(2))

        server.enqueue(MockResponse(404, body = "missing"))
        assertEquals(listOf("reject", "DOWNLOAD_ERROR"), js { cache.getCachedImage(server.url("/gone.png").toString(), it) }.take(2))
        // The failed 404 download leaves nothing behind in file_cache.
        assertEquals(emptyList<String>(), File(app.cacheDir, "file_cache").list()!!.toList())
    }

    @Test
    fun cacheModuleServesOnlyWholeImagesAndLimitsDownloads() {
        // The image is 4000 characters, sent at 1000 bytes per 200 ms, so it takes about 800 ms;
        // the second request, made after 300 ms, arrives mid-write.
        val image = "PNG-".repeat(1000)
        repeat(2) { server.enqueue(MockResponse.Builder().body(image).throttleBody(1000, 200, TimeUnit.MILLISECONDS).build()) }
        val url = server.url("/big.png").toString()
        cache.getCachedImage(url, Mockito.mock(Promise::class.java))
        Thread.sleep(300)
        // a request while the image is still being written gets it once it is whole
        val path = js { cache.getCachedImage(url, it) }[1] as String
        // The waiting request receives the full content, not the part written so far.
        assertEquals(image, File(path.removePrefix("file://")).readText())

        // five downloads may wait at once; a sixth request is turned away
        repeat(5) { cache.getCachedImage(server.url("/slow$it.png").toString(), Mockito.mock(Promise::class.java)) }
        // With the five requests above still pending, the sixth is rejected at once.
        assertEquals(listOf("reject", "TOO_MANY_DOWNLOADS"), js { cache.getCachedImage(server.url("/more.png").toString(), it) }.take(2))
    }

    @Test
    fun fontModuleListsAndLoadsTheAppFonts() {
        val families = listOf("OpenSans", "OpenSans-Bold", "OpenSans-ExtraBold", "OpenSans-CondensedBold")
        // Inside the use block, Arguments.createArray is mocked statically to return a Java array;
        // the static mock is closed when the block ends.
        val listed = Mockito.mockStatic(Arguments::class.java).use {
            it.`when`<Any> { Arguments.createArray() }.thenAnswer { JavaOnlyArray() }
            js { p -> fonts.getFontFamilyNames(p) }[1] as JavaOnlyArray
        }
        // Both lists are sorted, so the order of the listed families does not matter.
        assertEquals(families.sorted(), listed.toArrayList().map { it as String }.sorted())

        val manager = ReactFontManager.getInstance()
        // The typeface that React Native's font manager hands out for the family, by its font file.
        fun registeredFile(family: String, style: Int) =
            File(shadowOf(manager.getTypeface(family, style, app.assets)).fontDescription.familyName).name
        assertEquals(listOf("resolve", true), js { fonts.loadFontAsync("OpenSans", it) })
        // The registered font file is named after the R.font id, which ties the family to its
        // resource.
        assertEquals("font_${R.font.open_sans}.ttf", registeredFile("OpenSans", Typeface.NORMAL))
        assertEquals(listOf("reject", "FONT_NOT_FOUND"), js { fonts.loadFontAsync("Comic", it) }.take(2))

        assertEquals(listOf("resolve", true), js { fonts.loadAllFontsAsync(it) })
        // Each bold family is registered under Typeface.BOLD with its own font resource.
        mapOf("OpenSans-Bold" to R.font.open_sans_bold, "OpenSans-ExtraBold" to R.font.open_sans_extra_bold,
            "OpenSans-CondensedBold" to R.font.open_sans_condensed_bold).forEach { (family, id) ->
            assertEquals("font_$id.ttf", registeredFile(family, Typeface.BOLD))
        }
        // Only the outcome is checked, not the value it resolves with.
        assertEquals("resolve", js { fonts.testFontAvailability("OpenSans-Bold", it) }[0])
    }
}
