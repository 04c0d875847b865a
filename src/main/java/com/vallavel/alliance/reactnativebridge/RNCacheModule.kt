package com.vallavel.alliance.reactnativebridge

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.user.helpers.AppPropertiesHelper
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import timber.log.Timber

@ReactModule(name = "RNCacheModule")
/**
 * RNCacheModule provides a bridge between React Native and native Android code for caching functionality.
 * This module allows React Native code to:
 * - Cache images, files and key value pair data locally on the device
 * - Save key value pairs to DB storage
 * - Retrieve cached items
 * - Save items to cache
 * - Remove items from cache and DB storage
 *
 * The module provides both local file system caching and DB caching capabilities.
 * It handles file downloads, cache management, and cleanup operations asynchronously.
 */
class RNCacheModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    /**
     * This block runs before moduleName and the other properties below are initialized, so its
     * message is written out in full rather than built from moduleName.
     */
    init {
        LogStash.d(
            "RNCacheModule: constructor called",
            "RNCacheModule",
            category = "React Native Logger",
            eventName = "React Native Log"
        )
    }

    private val mReactContext: ReactApplicationContext = reactContext

    /**
     * Module name constant used for logging and identification
     */
    private val moduleName = "RNCacheModule"

    companion object {
        /**
         * 100 * 1024 * 1024 = 104,857,600 bytes. This limit is only enforced once the file count
         * passes MAX_CACHE_FILES.
         */
        private const val MAX_CACHE_SIZE = 100 * 1024 * 1024 // 100MB
        private const val MAX_CACHE_FILES = 1000
        private const val MAX_ACTIVE_DOWNLOADS = 5
        /**
         * Timeouts are in milliseconds, as HttpURLConnection expects: 15 seconds to connect and 15
         * seconds between reads.
         */
        private const val CONNECTION_TIMEOUT = 15000
        private const val READ_TIMEOUT = 15000
    }

    /**
     * Directory where cached files are stored
     */
    private val cacheDir = File(reactContext.cacheDir, "file_cache")

    /**
     * Separator used in cache key generation to combine blockId and key
     */
    private val cacheKeySeparator = "_"

    /**
     * Thread-safe cache for managing ongoing download operations
     * Maps cache keys to their corresponding download deferred functions
     */
    private val downloadCache = ConcurrentHashMap<String, CompletableDeferred<String>>()

    /**
     * Semaphore to limit concurrent download operations
     * Prevents too many simultaneous downloads which could overwhelm the system
     */
    private val downloadSemaphore = Semaphore(1)

    /**
     * Coroutine scope for managing asynchronous operations
     * Uses SupervisorJob to prevent child failures from cancelling the entire scope
     */
    private val downloadScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Counter for tracking active download operations
     * Used to prevent exceeding MAX_ACTIVE_DOWNLOADS limit
     */
    private val activeDownloads = AtomicInteger(0)

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block must
     * stay below cacheDir and downloadScope. cleanupCache launches on downloadScope, which must
     * already be set when this block runs.
     */
    init {
        log(Log.DEBUG, "$moduleName: Initializing $moduleName", "init")

        // Create cache directory if it doesn't exist
        if (!cacheDir.exists()) {
            // If mkdirs fails, later writes into cacheDir throw and are rejected with SAVE_ERROR
            // or DOWNLOAD_ERROR.
            cacheDir.mkdirs()
            log(Log.DEBUG, "$moduleName: Created cache directory: ${cacheDir.absolutePath}", "init")
        } else {
            log(Log.DEBUG, "$moduleName: Cache directory already exists: ${cacheDir.absolutePath}", "init")
        }

        // Start cleanup of old files
        cleanupCache()
    }

    /**
     * Returns the name of the module as registered with React Native
     * @return Module name string
     */
    override fun getName(): String {
        log(Log.DEBUG, "$moduleName: getName() called, returning $moduleName", "getName")
        return moduleName
    }

    /**
     * Retrieves a cached image from the local file system or downloads it if not cached
     * Implements request deduplication to prevent multiple downloads of the same file
     * Handles concurrent download limits and network timeouts
     *
     * @param url The URL of the image to retrieve
     * @param promise Promise to be resolved with the file path or rejected with error
     */
    @ReactMethod
    fun getCachedImage(url: String?, promise: Promise) {
        log(Log.DEBUG, "$moduleName: getCachedImage() called with URL: $url", "getCachedImage")

        // Validate URL
        if (url.isNullOrBlank()) {
            log(Log.WARN, "$moduleName: Invalid URL provided, cannot be null or empty", "getCachedImage")
            promise.reject("INVALID_URL", "URL cannot be null, empty or blank")
            return
        }

        val cacheKey = generateCacheKey(url)
        val file = File(cacheDir, cacheKey)
        // The download is written here and renamed to file once complete, so the existence check
        // below never passes for a partly written image.
        val partFile = File(cacheDir, "$cacheKey.part")

        log(Log.DEBUG, "$moduleName: Generated cache key: $cacheKey for URL: $url", "getCachedImage")

        // Check if file already exists in cache
        if (file.exists()) {
            log(Log.DEBUG, "$moduleName: Cache hit - file exists ${file.absolutePath}", "getCachedImage")
            promise.resolve("file://${file.absolutePath}")
            return
        }

        // Check if we've reached the maximum number of active downloads
        if (activeDownloads.get() >= MAX_ACTIVE_DOWNLOADS) {
            log(Log.WARN, "$moduleName: Too many active downloads (${activeDownloads.get()}), rejecting request", "getCachedImage")
            promise.reject("TOO_MANY_DOWNLOADS", "Too many concurrent downloads")
            return
        }

        // Start new download
        // Counted from here until its permit is released, so requests waiting for the permit
        // count towards MAX_ACTIVE_DOWNLOADS too.
        activeDownloads.incrementAndGet()
        downloadScope.launch {
            try {
                // With a single permit, downloads run one at a time. acquire blocks an IO thread,
                // not the caller.
                downloadSemaphore.acquire() // Wait for permit
                log(Log.DEBUG, "$moduleName: Acquired semaphore for download: $cacheKey", "getCachedImage")

                // Check if another coroutine is already downloading this file
                val existingJob = downloadCache[cacheKey]
                // A request joining an existing download gets the same file URI or the same
                // exception as that download.
                if (existingJob != null) {
                    log(Log.DEBUG, "$moduleName: Download already in progress for key: $cacheKey, waiting for completion", "getCachedImage")
                    try {
                        val result = existingJob.await()
                        log(Log.DEBUG, "$moduleName: Existing download completed successfully for key: $cacheKey", "getCachedImage")
                        promise.resolve(result)
                    } catch (e: Exception) {
                        log(Log.ERROR, "$moduleName: Existing download failed for key: $cacheKey", "getCachedImage", e)
                        promise.reject("DOWNLOAD_ERROR", e.message, e)
                    }
                    // Returning here still runs the outer finally, so the permit is released.
                    return@launch
                }

                val job = CompletableDeferred<String>()
                downloadCache[cacheKey] = job

                log(Log.DEBUG, "$moduleName: Starting new download for key: $cacheKey, URL: $url", "getCachedImage")

                var connection: HttpURLConnection? = null
                try {
                    // A malformed URL, or a connection that is not an HttpURLConnection, throws
                    // here and ends in the DOWNLOAD_ERROR rejection below.
                    connection = FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection
                    connection.apply {
                        connectTimeout = CONNECTION_TIMEOUT
                        readTimeout = READ_TIMEOUT
                        requestMethod = "GET"
                        setRequestProperty("User-Agent", "Alliance-Android/1.0")
                    }

                    // Reading responseCode opens the connection and sends the request, so the
                    // connect timeout applies here.
                    val responseCode = connection.responseCode
                    // Only 200 counts as success. Any other status, including other 2xx codes,
                    // takes the error path and leaves no file.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        connection.inputStream.use { input ->
                            FileOutputStream(partFile).use { output ->
                                input.copyTo(output)
                            }
                        }
                        if (!partFile.renameTo(file)) throw IOException("Could not save $cacheKey")
                        val fileUrl = "file://${file.absolutePath}"
                        log(Log.DEBUG, "$moduleName: Successfully downloaded and saved file: $fileUrl", "getCachedImage")
                        // The shared deferred is completed before this caller's promise, so
                        // requests waiting on it receive the same path.
                        job.complete(fileUrl)
                        promise.resolve(fileUrl)
                    } else {
                        // Thrown so that a bad status goes through the same cleanup and rejection
                        // as a network failure.
                        throw IOException("HTTP error code: $responseCode")
                    }
                } catch (e: Exception) {
                    log(Log.ERROR, "$moduleName: Error downloading image for key: $cacheKey, URL: $url", "getCachedImage", e)
                    // Clean up partial files
                    if (partFile.exists()) {
                        partFile.delete()
                    }
                    job.completeExceptionally(e)
                    promise.reject("DOWNLOAD_ERROR", e.message, e)
                } finally {
                    connection?.disconnect()
                    // Removed on success and failure alike, so a later request for the same URL
                    // either hits the file or starts a new download.
                    downloadCache.remove(cacheKey)
                    log(Log.DEBUG, "$moduleName: Removed download job from cache for key: $cacheKey (active: ${activeDownloads.get()})", "getCachedImage")
                }
            } finally {
                // In the outer finally so the permit is returned on every path, including the
                // early return for a joined download.
                downloadSemaphore.release() // Release permit
                activeDownloads.decrementAndGet()
                log(Log.DEBUG, "$moduleName: Released semaphore for download: $cacheKey", "getCachedImage")
            }
        }
    }

    /**
     * Saves a key value pair to the local file system cache
     *
     * @param blockId Block ID for the cache item
     * @param key Unique identifier for the cached item
     * @param data Data to be cached
     * @param promise Promise to be resolved with success status or rejected with error
     */
    @ReactMethod
    fun saveToCache(blockId: String, key: String, data: String, promise: Promise) {
        log(Log.DEBUG, "$moduleName: saveToCache() called with blockId: $blockId, key: $key", "saveToCache")

        // Validate blockId
        if (blockId.isBlank()) {
            log(Log.WARN, "$moduleName: Invalid blockId provided, cannot be empty", "saveToCache")
            promise.reject("INVALID_VALUE", "Invalid blockId provided, cannot be empty")
            return
        }

        if( !isValidBlockId(blockId) ) {
            log(Log.WARN, "$moduleName: Invalid blockId provided, must be alphanumeric", "saveToCache")
            promise.reject("INVALID_VALUE", "Invalid blockId provided, must be alphanumeric")
            return
        }

        // Validate key
        if (key.isBlank()) {
            log(Log.WARN, "$moduleName: Invalid key provided, key cannot be empty", "saveToCache")
            promise.reject("INVALID_VALUE", "Invalid key provided, key cannot be empty")
            return
        }

        if( !isValidKey(key) ) {
            log(Log.WARN, "$moduleName: Invalid key provided, key must be only letters, digits, or underscores", "saveToCache")
            promise.reject("INVALID_VALUE", "Invalid key provided, key must be only letters, digits, or underscores")
            return
        }

        // Validate data
        if (data.isBlank()) {
            log(Log.WARN, "$moduleName: Invalid data provided, data cannot be empty", "saveToCache")
            promise.reject("INVALID_VALUE", "Invalid data provided, data cannot be empty")
            return
        }

        try {
            // blockId may not contain '_' but key may, so the first underscore always splits the
            // name back uniquely: blockId "a1" and key "b_c" give "a1_b_c". Names passing both
            // checks contain no '/' or '.', so the file sits directly in cacheDir. They always
            // contain an underscore, so they never match a 64-character hex URL hash in the same
            // directory.
            val cacheKey = generateCacheKey(blockId, key)
            val file = File(cacheDir, cacheKey)
            log(Log.DEBUG, "$moduleName: Generated cache key: $cacheKey for Block", "saveToCache")

            // Overwrites any value already stored for this blockId and key, encoded as UTF-8.
            file.writeText(data)

            log(Log.DEBUG, "$moduleName: Successfully saved file: ${file.absolutePath}", "saveToCache")
            promise.resolve(true)
        } catch (e: Exception) {
            log(Log.ERROR, "$moduleName: Error saving to cache for blockId: $blockId, key: $key", "saveToCache", e)
            promise.reject("SAVE_ERROR", e.message, e)
        }
    }

    /**
     * Retrieves a key value pair from cache
     * @param blockId Block ID for the cache item
     * @param key Unique identifier for the cached item
     * @param promise Promise to be resolved with the cached key value pair or rejected with error
     */
    @ReactMethod
    fun getFromCache(blockId: String, key: String, promise: Promise) {
        log(Log.DEBUG, "$moduleName: getFromCache called with blockId: $blockId, key: $key", "getFromCache")

        // Validate blockId
        if (blockId.isBlank()) {
            log(Log.WARN, "$moduleName: Invalid blockId provided, cannot be empty", "getFromCache")
            promise.reject("INVALID_VALUE", "Invalid blockId provided, cannot be empty")
            return
        }

        if( !isValidBlockId(blockId) ) {
            log(Log.WARN, "$moduleName: Invalid blockId provided, must be alphanumeric", "getFromCache")
            promise.reject("INVALID_VALUE", "Invalid blockId provided, must be alphanumeric")
            return
        }

        // Validate key
        if (key.isBlank()) {
            log(Log.WARN, "$moduleName: Invalid key provided, key cannot be empty", "getFromCache")
            promise.reject("INVALID_VALUE", "Invalid key provided, key cannot be empty")
            return
        }

        if( !isValidKey(key) ) {
            log(Log.WARN, "$moduleName: Invalid key provided, key must be only letters, digits, or underscores", "getFromCache")
            promise.reject("INVALID_VALUE", "Invalid key provided, key must be only letters, digits, or underscores")
            return
        }

        try {
            val cacheKey = generateCacheKey(blockId, key)
            val file = File(cacheDir, cacheKey)
            log(Log.DEBUG, "$moduleName: Generated cache key: $cacheKey for Block", "getFromCache")

            if (file.exists()) {
                promise.resolve(file.readText())
            } else {
                // "" signals that no entry exists; saved values are never blank.
                promise.resolve("")
            }
        } catch (e: Exception) {
            log(Log.ERROR, "$moduleName: Error retrieving cache for blockId: $blockId, key: $key", "getFromCache", e)
            promise.reject("GET_ERROR", e.message, e)
        }
    }

    /**
     * Deletes a cached key value pair from the local file system
     * @param blockId Block ID for the cache item
     * @param key Unique identifier for the cached item
     * @param promise Promise to be resolved with success status or rejected with error
     */
    @ReactMethod
    fun removeFromCache(blockId: String, key: String, promise: Promise) {
        log(Log.DEBUG, "$moduleName: removeFromCache called with blockId: $blockId, key: $key", "removeFromCache")

        // Validate blockId
        if (blockId.isBlank()) {
            log(Log.WARN, "$moduleName: Invalid blockId provided, cannot be empty", "removeFromCache")
            promise.reject("INVALID_VALUE", "Invalid blockId provided, blockId cannot be empty")
            return
        }

        if( !isValidBlockId(blockId) ) {
            log(Log.WARN, "$moduleName: Invalid blockId provided, must be alphanumeric", "removeFromCache")
            promise.reject("INVALID_VALUE", "Invalid blockId provided, must be alphanumeric")
            return
        }

        // Validate key
        if (key.isBlank()) {
            log(Log.WARN, "$moduleName: Invalid key provided, key cannot be empty", "removeFromCache")
            promise.reject("INVALID_VALUE", "Invalid key provided, key cannot be empty")
            return
        }

        if( !isValidKey(key) ) {
            log(Log.WARN, "$moduleName: Invalid key provided, key must be only letters, digits, or underscores", "removeFromCache")
            promise.reject("INVALID_VALUE", "Invalid key provided, key must be only letters, digits, or underscores")
            return
        }

        try {
            val cacheKey = generateCacheKey(blockId, key)
            val file = File(cacheDir, cacheKey)

            log(Log.DEBUG, "$moduleName: Generated cache key: $cacheKey for Block", "removeFromCache")

            if(file.exists()) {
                file.delete()
            }

            // Resolves true whether or not a file existed for this blockId and key.
            promise.resolve(true)
        } catch (e: Exception) {
            log(Log.ERROR, "$moduleName: Error removing cache for blockId: $blockId, key: $key", "removeFromCache", e)
            promise.reject("DELETE_ERROR", e.message, e)
        }
    }

    /**
     * Saves a key value pair to the DB storage
     * @param key Unique identifier for the cached item
     * @param data Data to be cached
     * @param promise Promise to be resolved with success status or rejected with error
     */
    @ReactMethod
    fun saveToFirestore(key: String, data: String, promise: Promise) {
        log(Log.DEBUG, "$moduleName: saveToFirestore called with key: $key", "saveToFirestore")

        // Validate key
        if (key.isBlank()) {
            log(Log.WARN, "$moduleName: Invalid key provided, key cannot be empty", "saveToFirestore")
            promise.reject("INVALID_VALUE", "Invalid key provided, key cannot be empty")
            return
        }

        if( !isValidKey(key) ) {
            log(Log.WARN, "$moduleName: Invalid key provided, key must be only letters, digits, or underscores", "saveToFirestore")
            promise.reject("INVALID_VALUE", "Invalid key provided, key must be only letters, digits, or underscores")
            return
        }

        // The update is posted to the main thread and the promise resolves before it runs, so true
        // means the change was queued. data is passed on as given, including when blank.
        Handler(Looper.getMainLooper()).post {
            AppPropertiesHelper.updateBlockKey(key, data)
        }

        promise.resolve(true)
    }

    /**
     * Deletes a cached key value pair from the DB storage
     * @param key Unique identifier for the cached item
     * @param promise Promise to be resolved with success status or rejected with error
     */
    @ReactMethod
    fun removeFromFirestore(key: String, promise: Promise) {
        log(Log.DEBUG, "$moduleName: removeFromFirestore called with key: $key", "removeFromFirestore")

        // Validate key
        if (key.isBlank()) {
            log(Log.WARN, "$moduleName: Invalid key provided, key cannot be empty", "removeFromFirestore")
            promise.reject("INVALID_VALUE", "Invalid key provided, key cannot be empty")
            return
        }

        if( !isValidKey(key) ) {
            log(Log.WARN, "$moduleName: Invalid key provided, key must be only letters, digits, or underscores", "removeFromFirestore")
            promise.reject("INVALID_VALUE", "Invalid key provided, key must be only letters, digits, or underscores")
            return
        }

        // As with saving, the removal is only queued on the main thread when the promise resolves.
        Handler(Looper.getMainLooper()).post {
            AppPropertiesHelper.removeBlockKey(key)
        }

        promise.resolve(true)
    }

    /**
     * Validates block id:
     * - All characters are either a letter or a digit (no spaces)
     */
    private fun isValidBlockId(blockId: String): Boolean =
        blockId.all { it.isLetterOrDigit() }

    /**
     * Validates key:
     * - Only underscores, letters, or digits
     */
    private fun isValidKey(key: String): Boolean =
        key.all { it == '_' || it.isLetterOrDigit() }


    /**
     * Generates a cache key from URL using SHA-256 hash
     * This ensures consistent file names for the same URLs
     *
     * @param url The URL to generate cache key from
     * @return SHA-256 hash string of the URL
     */
    private fun generateCacheKey(url: String): String {
        val messageDigest = MessageDigest.getInstance("SHA-256")
        // toByteArray encodes as UTF-8, so the same URL text always maps to the same file.
        val hash = messageDigest.digest(url.toByteArray())
        // Each of the 32 SHA-256 bytes becomes two lowercase hex digits, negative bytes included
        // (10 gives "0a", -1 gives "ff"), so every name is exactly 64 characters.
        val cacheKey = hash.joinToString("") { "%02x".format(it) }
        log(Log.DEBUG, "$moduleName: Generated cache key: $cacheKey for URL: $url", "generateCacheKey")
        return cacheKey
    }

    /**
     * Generates a cache key from block id and key
     * Combines the two with a separator for consistent file names
     *
     * @param blockId Block ID to generate cache key from
     * @param key Key to generate cache key from
     * @return Combined cache key string
     */
    private fun generateCacheKey(blockId: String, key: String): String =
        "$blockId$cacheKeySeparator$key"

    /**
     * Performs cache cleanup to manage disk space and file count
     * - Only when the file count exceeds its limit, removes oldest files until the cache size is within its limit
     * - Runs asynchronously to avoid blocking main thread
     */
    private fun cleanupCache() {
        // Runs once, from init, on the IO scope. Files added afterwards are not trimmed until the
        // module is created again.
        downloadScope.launch {
            try {
                // listFiles returns null when the directory is missing or unreadable, and cleanup
                // then does nothing.
                val files = cacheDir.listFiles() ?: return@launch
                var totalSize = files.sumOf { it.length() }

                // Size is only trimmed once there are more than 1000 files. With 1200 files
                // totalling 130 MB, the oldest are deleted until the total is at most 100 MB. With
                // 1200 files totalling 80 MB, nothing is deleted.
                if (files.size > MAX_CACHE_FILES) {
                    var deletedCount = 0
                    // Sort files by last modified time (oldest first)
                    for (file in files.sortedBy { it.lastModified() }) {
                        if (totalSize <= MAX_CACHE_SIZE) {
                            break
                        }
                        val fileSize = file.length()
                        // A file that cannot be deleted keeps its size in the total, and the loop
                        // moves on to the next oldest.
                        if (file.delete()) {
                            totalSize -= fileSize
                            deletedCount++
                            Timber.d("$moduleName: Cleaned up old cache file: %s", file.name)
                        }
                    }
                    Timber.d("$moduleName: Cleaned up %d files to meet size limit", deletedCount)
                }
            } catch (e: Exception) {
                Timber.e(e, "$moduleName: Error during cache cleanup")
            }
        }
    }

    /**
     * Forwards a message to LogStash at the level given by an android.util.Log priority;
     * unknown priorities are logged as info
     */
    private fun log(priority: Int, message: String, function: String? = null, throwable: Throwable? = null) {
        when (priority) {
            Log.VERBOSE -> LogStash.v(message, "RNCacheModule", function, "React Native Logger", eventName = "React Native Log", throwable = throwable)
            Log.DEBUG -> LogStash.d(message, "RNCacheModule", function, "React Native Logger", eventName = "React Native Log", throwable = throwable)
            Log.INFO -> LogStash.i(message, "RNCacheModule", function, "React Native Logger", eventName = "React Native Log", throwable = throwable)
            Log.WARN -> LogStash.w(message, "RNCacheModule", function, "React Native Logger", eventName = "React Native Log", throwable = throwable)
            Log.ERROR -> LogStash.e(message, "RNCacheModule", function, "React Native Logger", eventName = "React Native Log", throwable = throwable)
            else -> LogStash.i(message, "RNCacheModule", function, "React Native Logger", eventName = "React Native Log", throwable = throwable)
        }
    }

    /**
     * Called when the React Native instance is being destroyed
     * Cleans up resources and cancels ongoing operations
     */
    override fun onCatalystInstanceDestroy() {
        log(Log.DEBUG, "$moduleName: Module being destroyed, canceling coroutines", "onCatalystInstanceDestroy")
        super.onCatalystInstanceDestroy()
        // A cancelled scope cannot be restarted, so coroutines launched on it afterwards do not
        // run.
        downloadScope.cancel() // Cancel all ongoing downloads
    }
}
