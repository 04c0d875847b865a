package com.ixsafen.blazesdk.players.factories

import android.app.Application
import androidx.media3.common.Player
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.SeekParameters
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.ixsafen.blazesdk.players.ExoPlayerWrapper
import com.ixsafen.blazesdk.players.contracts.PlayerConfig
import com.ixsafen.blazesdk.prefetch.DownloadCaches
import com.ixsafen.blazesdk.shared.BlazeSDK

/**
 * Factory class responsible for creating and configuring ExoPlayer instances.
 *
 * The [PlayerFactory] constructs an [ExoPlayerWrapper] using the provided configuration and resources.
 * It sets up media source factory, data source, load control, and playback parameters.
 */
internal class PlayerFactory {

    /**
     * Application reference obtained from BlazeSDK.
     */
    private val application: Application? = BlazeSDK.application

    /**
     * Creates an [ExoPlayerWrapper] instance based on the provided [PlayerConfig] and optional [ExoPlayer].
     *
     * @param config The player configuration specifying cache, repeat mode, and other player settings.
     * @param exoPlayer Optional existing [ExoPlayer] instance to wrap. If null, a new player is created.
     * @return The configured [ExoPlayerWrapper] instance, or null if no application is available or creation fails.
     */
    fun createPlayer(config: PlayerConfig, exoPlayer: ExoPlayer?) = runCatching {
        // An existing player is wrapped as is, so none of the settings below, including repeat and
        // cache type, are applied to it.
        if (exoPlayer != null) {
            return@runCatching ExoPlayerWrapper(exoPlayer)
        }
        // The builders below need a context, so with no application the result is null rather than
        // an exception.
        application ?: return@runCatching null

        // Media3's HTTP data source does not follow redirects between HTTP and HTTPS by default;
        // this enables them.
        val httpDataSourceFactory = DefaultHttpDataSource.Factory()
            .setAllowCrossProtocolRedirects(true)

        val dataSourceFactory = createDataSourceFactory(
            DefaultDataSource.Factory(application, httpDataSourceFactory),
            config
        )

        val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)

        val loadControl = createLoadControl(config)

        // Seeks snap to the nearest sync frame, and the seek forward and back buttons move 100 ms.
        // Decoder fallback lets another decoder be tried when the first one fails to initialise.
        val player = ExoPlayer.Builder(application)
            .setMediaSourceFactory(mediaSourceFactory)
            .setSeekParameters(SeekParameters.CLOSEST_SYNC)
            .setLoadControl(loadControl)
            .setHandleAudioBecomingNoisy(true)
            .setSeekForwardIncrementMs(100)
            .setSeekBackIncrementMs(100)
            .setRenderersFactory(
                DefaultRenderersFactory(application)
                    .setEnableDecoderFallback(true)
            )
            .build()

        // Repeat loops the current item. Otherwise playback pauses at the end of each item instead
        // of moving on to the next.
        if (config.repeat) player.repeatMode = Player.REPEAT_MODE_ONE
        else player.pauseAtEndOfMediaItems = true

        // Any exception above goes to the global catcher, and the caller gets null.
        ExoPlayerWrapper(player)
    }.onFailure { BlazeSDK.globalThrowableCatcher.invoke(it, null) }.getOrNull()

    companion object {
        /**
         * Creates a [DataSource.Factory] based on the cache type specified in the [PlayerConfig].
         *
         * @param defaultFactory The default data source factory.
         * @param config The player configuration specifying cache behavior.
         * @return The appropriate [DataSource.Factory] for the specified cache type.
         */
        private fun createDataSourceFactory(
            defaultFactory: DefaultDataSource.Factory,
            config: PlayerConfig
        ): DataSource.Factory = when (config.cacheType) {
            // Reads check the partial cache first. That cache is read-only because its write sink
            // is null. Misses fall through to the video download cache, which fetches from the
            // network and stores the data. On a cache error, both layers skip the cache and read
            // upstream.
            CacheType.FULL -> {
                val videoCacheFactory = CacheDataSource.Factory()
                    .setCache(DownloadCaches.videoDownloadCache)
                    .setUpstreamDataSourceFactory(defaultFactory)
                    .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
                CacheDataSource.Factory()
                    .setCache(DownloadCaches.partialVideoDownloadCache)
                    .setCacheWriteDataSinkFactory(null) // Set to null to avoid writing to cache
                    .setUpstreamDataSourceFactory(videoCacheFactory)
                    .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
            }
            CacheType.NONE -> defaultFactory
        }

        /**
         * Creates a [DefaultLoadControl] instance based on the cache type specified in the [PlayerConfig].
         *
         * @param config The player configuration specifying buffering behavior.
         * @return The configured [DefaultLoadControl] instance.
         */
        private fun createLoadControl(
            config: PlayerConfig
        ): DefaultLoadControl = when (config.cacheType) {
            CacheType.FULL -> {
                // Buffers at least 2 s and at most 50 s. Playback starts, and resumes after a
                // rebuffer, once 2 s are buffered. Time limits win over the byte limit.
                DefaultLoadControl.Builder()
                    .setBufferDurationsMs(2000, 50000, 2000, 2000)
                    .setPrioritizeTimeOverSizeThresholds(true)
                    .build()
            }

            CacheType.NONE -> {
                // Buffers up to 60 s and starts after 1 s. The byte limit can stop buffering
                // early. It keeps 1 s behind the playhead, counted from the previous keyframe.
                DefaultLoadControl.Builder()
                    .setBufferDurationsMs(2000, 60000, 1000, 2000)
                    .setPrioritizeTimeOverSizeThresholds(false)
                    .setBackBuffer(1000, true)
                    .build()
            }
        }
    }
}
