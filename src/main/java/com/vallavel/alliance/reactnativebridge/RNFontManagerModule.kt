/*
 * Makes four bundled Open Sans fonts available to React Native text through a JavaScript-callable
 * module. Construction copies each raw font resource into the cache directory and records a
 * family-name-to-path entry in fontFamilyCache. The load methods then build a Typeface from that
 * path, keep it in fontCache and register it with ReactFontManager. The style it is registered
 * under, bold or normal, is chosen from the family name. fontFamilyCache is written only during
 * construction, so it alone decides which families the bridge methods can list or load.
 */
package com.vallavel.alliance.reactnativebridge

import android.graphics.Typeface
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.common.assets.ReactFontManager
import com.facebook.react.module.annotations.ReactModule
import com.belravel.nfl.panthers.R
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ConcurrentHashMap
import timber.log.Timber

@ReactModule(name = "RNFontManagerModule")
class RNFontManagerModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    /**
     * Typefaces already created and registered, keyed by family name; loadFontAsync treats a key
     * here as done and returns at once.
     */
    private val fontCache = ConcurrentHashMap<String, Typeface>()
    /**
     * Maps each family name to the absolute path of its font file in the cache directory; written
     * only during construction through preloadFonts.
     */
    private val fontFamilyCache = ConcurrentHashMap<String, String>()

    init {
        // Runs in the constructor so the family-to-path map is filled before any bridge method can
        // be called.
        preloadFonts()
    }

    override fun getName(): String = "RNFontManagerModule"

    /**
     * Substring test, so "OpenSans-ExtraBold" and "OpenSans-CondensedBold" count as bold and
     * "OpenSans" as normal; the result picks the style slot used for registration.
     */
    private fun isBoldFont(fontFamily: String): Boolean {
        return fontFamily.contains("Bold", ignoreCase = true)
    }

    @ReactMethod
    fun loadFontAsync(fontFamily: String, promise: Promise) {
        try {
            // A repeat request for a family already created resolves true without reading the file
            // or touching the font manager again.
            if (fontCache.containsKey(fontFamily)) {
                promise.resolve(true)
                return
            }

            val resourcePath = fontFamilyCache[fontFamily]
            if (resourcePath != null) {
                val typeface = Typeface.createFromFile(resourcePath)
                fontCache[fontFamily] = typeface

                val isBold = isBoldFont(fontFamily)
                ReactFontManager.getInstance().setTypeface(
                    fontFamily,
                    if (isBold) Typeface.BOLD else Typeface.NORMAL,
                    typeface
                )

                promise.resolve(true)
            } else {
                // Only families whose resource copy succeeded at construction have a path, so any
                // other name is rejected here.
                promise.reject("FONT_NOT_FOUND", "Font family not found: $fontFamily")
            }
        } catch (e: Exception) {
            Timber.e(e, "FONT_MANAGER: Error loading font: %s", fontFamily)
            promise.reject("FONT_LOAD_ERROR", e.message, e)
        }
    }

    @ReactMethod
    fun getFontFamilyNames(promise: Promise) {
        try {
            // Lists families whose files were copied, whether or not they have been turned into
            // Typefaces yet.
            val fontFamilies = fontFamilyCache.keys.toList()
            val array = Arguments.createArray()
            fontFamilies.forEach { fontFamily ->
                array.pushString(fontFamily)
            }
            promise.resolve(array)
        } catch (e: Exception) {
            Timber.e(e, "FONT_MANAGER: Error getting font family names")
            promise.reject("FONT_NAMES_ERROR", e.message, e)
        }
    }

    @ReactMethod
    fun loadAllFontsAsync(promise: Promise) {
        try {
            // Unlike loadFontAsync this skips the fontCache check, so each call recreates and
            // re-registers every known family.
            fontFamilyCache.keys.forEach { fontFamily ->
                try {
                    val resourcePath = fontFamilyCache[fontFamily]
                    if (resourcePath != null) {
                        val typeface = Typeface.createFromFile(resourcePath)
                        fontCache[fontFamily] = typeface

                        val isBold = isBoldFont(fontFamily)
                        ReactFontManager.getInstance().setTypeface(
                            fontFamily,
                            if (isBold) Typeface.BOLD else Typeface.NORMAL,
                            typeface
                        )

                        Timber.d("FONT_MANAGER: Registered font %s with React Native", fontFamily)
                    }
                } catch (e: Exception) {
                    Timber.e(e, "FONT_MANAGER: Error loading font: %s", fontFamily)
                }
            }
            // Resolves true even when some families failed, since those errors were caught and
            // only logged inside the loop.
            promise.resolve(true)
        } catch (e: Exception) {
            Timber.e(e, "FONT_MANAGER: Error loading all fonts")
            promise.reject("FONT_LOAD_ALL_ERROR", e.message, e)
        }
    }

    @ReactMethod
    fun testFontAvailability(fontFamily: String, promise: Promise) {
        try {
            // Checks the NORMAL style only, and the font manager's answer, not this module's
            // caches, decides the result.
            val isAvailable = ReactFontManager.getInstance().getTypeface(
                fontFamily,
                Typeface.NORMAL,
                false,
                reactApplicationContext.assets
            ) != null

            Timber.d("FONT_MANAGER: Font %s available to text system: %s", fontFamily, isAvailable)
            promise.resolve(isAvailable)
        } catch (e: Exception) {
            Timber.e(e, "FONT_MANAGER: Error testing font availability: %s", fontFamily)
            // Errors resolve false instead of rejecting, so the caller always receives a boolean.
            promise.resolve(false)
        }
    }

    private fun preloadFonts() {
        try {
            // Each call catches its own errors, so a failing resource is simply missing from the
            // map while the others still load.
            loadFontFromResource(R.font.open_sans, "OpenSans")
            loadFontFromResource(R.font.open_sans_bold, "OpenSans-Bold")
            loadFontFromResource(R.font.open_sans_extra_bold, "OpenSans-ExtraBold")
            loadFontFromResource(R.font.open_sans_condensed_bold, "OpenSans-CondensedBold")

            Timber.d("FONT_MANAGER: Preloaded fonts: %s", fontFamilyCache.keys.joinToString(", "))
        } catch (e: Exception) {
            Timber.e(e, "FONT_MANAGER: Error preloading fonts")
        }
    }

    private fun loadFontFromResource(fontResId: Int, fontFamily: String) {
        try {
            val resourcePath = getFontPathFromResource(fontResId)
            // An empty path signals a failed copy; skipping it keeps the family out of the map, so
            // loadFontAsync later rejects it as not found.
            if (resourcePath.isNotEmpty()) {
                fontFamilyCache[fontFamily] = resourcePath
                Timber.d("FONT_MANAGER: Loaded font %s from resource %d", fontFamily, fontResId)
            }
        } catch (e: Exception) {
            Timber.e(e, "FONT_MANAGER: Error loading font from resource %d", fontResId)
        }
    }

    // Copies the raw font resource into the cache dir once and returns its path, or "" on failure.
    private fun getFontPathFromResource(fontResId: Int): String {
        return try {
            val inputStream = reactApplicationContext.resources.openRawResource(fontResId)
            // The file name is built from the resource id, so the same resource always maps to the
            // same cached file.
            val tempFile = File(reactApplicationContext.cacheDir, "font_$fontResId.ttf")

            // An existing file is reused as is and never rewritten. The copy is written under a
            // temporary name and renamed once whole, so a failed copy is never reused.
            if (!tempFile.exists()) {
                val partFile = File(tempFile.path + ".part")
                inputStream.use { input ->
                    FileOutputStream(partFile).use { output ->
                        input.copyTo(output)
                    }
                }
                partFile.renameTo(tempFile)
            } else {
                // The stream is opened before the existence check, so it is closed here when no
                // copy is made.
                inputStream.close()
            }

            tempFile.absolutePath
        } catch (e: Exception) {
            Timber.e(e, "FONT_MANAGER: Error getting font path for resource %d", fontResId)
            ""
        }
    }
}
