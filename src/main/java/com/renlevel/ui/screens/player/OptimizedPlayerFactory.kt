/*
 * Builds Media3 ExoPlayer instances for streaming and the MediaItem and subtitle objects they
 * play, and digs readable messages out of HTTP errors. buildPlayer wraps buildPlayerInternal,
 * which assembles the pieces in a fixed order: an OkHttp data source with merged headers, an
 * optional cache layer, a RAM-capped load control, a track selector, custom audio and video
 * renderers, and a URL-routing media source factory. All built players share the lazy OkHttp
 * client. They also share the mutable cache field, which is read only while a player is being
 * built, so changing it affects later builds and not existing players. The passthrough flag and
 * the forced-stereo flag jointly decide the track-selector preferences, the audio capabilities and
 * the downmix stage.
 */
package com.renlevel.ui.screens.player

import android.app.ActivityManager
import android.content.Context
import android.media.AudioFormat
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.util.Log
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.MimeTypes
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.audio.ChannelMixingAudioProcessor
import androidx.media3.common.audio.ChannelMixingMatrix
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.HttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.decoder.ffmpeg.ExperimentalFfmpegVideoRenderer
import androidx.media3.decoder.ffmpeg.FfmpegLibrary
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.audio.AudioCapabilities
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioOffloadSupportProvider
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.hls.DefaultHlsExtractorFactory
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import androidx.media3.exoplayer.video.VideoRendererEventListener
import androidx.media3.extractor.ExtractorsFactory
import androidx.media3.extractor.mkv.MatroskaExtractor
import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory
import com.renlevel.data.common.PlayerBuildException
import com.renlevel.data.prefs.BufferProfile
import com.renlevel.data.prefs.getBufferDurations
import okhttp3.OkHttpClient
import org.json.JSONObject
import java.util.Locale

/**
 * Builds an [ExoPlayer] instance with proper configuration for streaming.
 */
@UnstableApi
object OptimizedPlayerFactory {

    /**
     * Lazy OkHttp client — one instance reused for every player build, shared connection pool.
     */
    private val okHttpClient: OkHttpClient by lazy { OkHttpClient() }

    /**
     * Optional [SimpleCache] wrapped around the OkHttp upstream when caching is requested;
     * null = caching off.
     */
    var cache: SimpleCache? = null

    // ── Hardware & network detection ─────────────────────────────────────────

    /**
     * Select an appropriate [BufferProfile] for the given stream URLs.
     * Based on resolution hints detected in the URL.
     *
     * @param urls List of video stream URLs
     * @return Recommended buffer profile for optimal quality/latency balance
     */
    fun selectBufferProfile(urls: List<String>): BufferProfile {
        // The URLs are matched as one lowercased string, so a hint in any URL counts. An empty
        // list joins to an empty string and falls through to BALANCED.
        val joined = urls.joinToString("|").lowercase(Locale.ROOT)
        // Branch order decides ties. For "a.2160p.mkv|b.720p.mkv" the first branch matches and
        // QUALITY wins, even though a 720p hint is also present.
        return when {
            joined.contains("2160p") || joined.contains("4k") || joined.contains("uhd") || joined.contains("2160") ->
                BufferProfile.QUALITY
            joined.contains("1080p") || joined.contains("1080") ->
                BufferProfile.BALANCED
            // Only these four low-resolution tokens select LOW_LATENCY. A URL with no resolution
            // hint at all gets BALANCED, not LOW_LATENCY.
            joined.contains("720p") || joined.contains("480p") || joined.contains("360p") || joined.contains("240p") ->
                BufferProfile.LOW_LATENCY
            else ->
                BufferProfile.BALANCED  // safe default
        }
    }

    // ── MediaItem builder ─────────────────────────────────────────────────────

    /**
     * Build a [MediaItem] for the given resolved stream URL.
     * Detects HLS vs. DASH vs. TS vs. MKV and sets the appropriate MIME type.
     */
    fun buildMediaItem(url: String, title: String?): MediaItem {
        val builder = MediaItem.Builder().setUri(url)
        val lowerUrl = url.lowercase(Locale.ROOT)
        // These are plain substring tests checked top to bottom, and the first hit wins. So
        // "x.m3u8?seg=y.ts" becomes M3U8, and ".ts" matches anywhere in the URL, not only at the
        // end.
        val mime = when {
            lowerUrl.contains(".m3u8") -> MimeTypes.APPLICATION_M3U8
            lowerUrl.contains(".mpd") -> MimeTypes.APPLICATION_MPD
            lowerUrl.contains(".ts") -> MimeTypes.VIDEO_MP2T
            // The live2 and mod=play2 URLs carry no playlist extension, but they are typed as HLS
            // here. The media source factory in buildPlayerInternal routes them the same way.
            lowerUrl.contains("/live2?") || lowerUrl.contains("mod=play2") -> MimeTypes.APPLICATION_M3U8
            lowerUrl.contains(".mkv") || lowerUrl.contains(".matroska") -> MimeTypes.VIDEO_MATROSKA
            else -> null
        }
        // With no match, the MIME type is left unset, and the player's own content-type inference
        // decides later.
        if (mime != null) builder.setMimeType(mime)
        // A null or blank title leaves the default metadata in place, so no empty title is shown.
        if (!title.isNullOrBlank()) {
            builder.setMediaMetadata(MediaMetadata.Builder().setTitle(title).build())
        }
        return builder.build()
    }

    // ── Player builder ────────────────────────────────────────────────────────

    /**
     * Build an [ExoPlayer] for the given URLs/headers.
     *
     * @param bufferProfile Selects the buffer durations and the target buffer size.
     * @param seekIncrementMs Forward/back seek step for remote controls.
     *
     * @throws PlayerBuildException with user-friendly message on failure.
     */
    @Throws(PlayerBuildException::class)
    fun buildPlayer(
        context: Context,
        extraHeaders: Map<String, String>,
        useCache: Boolean,
        enableAtmos: Boolean,
        forcePreferAudioStereo: Boolean,
        bufferProfile: BufferProfile,
        seekIncrementMs: Long,
        audioOffsetProcessor: AudioOffsetProcessor,
    ): ExoPlayer {
        // IllegalArgumentException is caught before the general Exception clause because it is a
        // subclass. OutOfMemoryError needs its own clause because it is an Error, not an
        // Exception. Other Errors pass through without being wrapped.
        return try {
            buildPlayerInternal(
                context,
                extraHeaders,
                useCache,
                enableAtmos,
                forcePreferAudioStereo,
                bufferProfile,
                seekIncrementMs,
                audioOffsetProcessor
            )
        } catch (e: IllegalArgumentException) {
            Log.e("OptimizedPlayer", "Invalid player arguments", e)
            throw PlayerBuildException("Invalid player configuration: ${e.message}", e)
        } catch (e: OutOfMemoryError) {
            Log.e("OptimizedPlayer", "Out of memory during player build", e)
            throw PlayerBuildException("Insufficient memory to initialize player", e)
        } catch (e: Exception) {
            Log.e("OptimizedPlayer", "Unexpected error during player build", e)
            throw PlayerBuildException("Failed to initialize player: ${e.message}", e)
        }
    }

    /**
     * This method is public and can be called directly, but then failures are not converted into
     * PlayerBuildException.
     */
    fun buildPlayerInternal(
        context: Context,
        headers: Map<String, String>,
        useCache: Boolean,
        requestedAtmosMode: Boolean,
        forcePreferAudioStereo: Boolean,
        bufferProfile: BufferProfile,
        seekIncrementMs: Long,
        audioOffsetProcessor: AudioOffsetProcessor,
    ): ExoPlayer {
        // ── RESOLVE ATMOS PASSTHROUGH ────────────────────────────────────────
        // Forcing stereo output overrides Atmos/passthrough.
        val enableAtmos = requestedAtmosMode && !forcePreferAudioStereo

        // Only the application context is held by the factories and the player, so a short-lived
        // Activity context passed in is not retained.
        val appContext = context.applicationContext

        // The 2.5 Mbit/s estimate guides the first adaptive track choice, before any transfer has
        // been measured. Later estimates come from the transfer listener attached to the OkHttp
        // factory.
        val bandwidthMeter = DefaultBandwidthMeter.Builder(appContext).apply {
            setInitialBitrateEstimate(2_500_000L)
        }.build()

        // Compute headers once — reused for HTTP factory and Einthusan user-agent detection
        val requestHeaders = buildMap {
            // The defaults go in first and putAll runs last, so a caller header with the same
            // exact key replaces Accept or Connection.
            put("Accept", "*/*")
            put("Connection", "keep-alive")
            putAll(headers)
        }

        // An einthusan Referer selects the desktop Chrome UA.
        val isEinthusan = headers.isNotEmpty() && headers.any {
            // The key is compared ignoring case, but the value match is case-sensitive.
            it.key.equals("Referer", ignoreCase = true) && it.value.contains("einthusan")
        }

        val userAgent = if (isEinthusan) {
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 " +
                    "(KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36"
        } else {
            "Mozilla/5.0 (Android TV) FastExoPlayer/1.0"
        }

        // Every data source built by any factory below goes through this one upstream. It carries
        // the chosen user agent and header set, and it reports transfers to the bandwidth meter.
        val okHttpFactory = OkHttpDataSource.Factory(okHttpClient)
            .setUserAgent(userAgent)
            .setDefaultRequestProperties(requestHeaders)
            .setTransferListener(bandwidthMeter)

        // DefaultDataSource serves local schemes such as file, asset and content itself, and hands
        // http(s) URIs to the OkHttp factory.
        val baseDataSourceFactory: DataSource.Factory =
            androidx.media3.datasource.DefaultDataSource.Factory(appContext, okHttpFactory)

        // If caching is requested and a cache is set, wrap the upstream in a CacheDataSource.
        // FLAG_IGNORE_CACHE_ON_ERROR bypasses the cache when reading from it fails.
        val dataSourceFactory: DataSource.Factory = cache?.takeIf { useCache }?.let { sc ->
            CacheDataSource.Factory()
                .setCache(sc)
                .setUpstreamDataSourceFactory(baseDataSourceFactory)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        } ?: baseDataSourceFactory

        // The returned array is read by position further down as min buffer, max buffer, buffer
        // for playback, and buffer for playback after rebuffer, in that order.
        val bufferDurations = getBufferDurations(bufferProfile)

        // RAM-aware byte cap: use a fraction of the app's heap budget.
        val activityManager = appContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // If the activity service is unavailable, 192 MB is assumed and the device is treated as
        // not low-RAM.
        val memoryClassMb = activityManager?.memoryClass ?: 192
        // Worked example: memoryClass 192 and not low-RAM gives 201,326,592 / 8 = 25,165,824 bytes
        // (24 MiB). With low RAM the divisor is 12, which gives 16 MiB.
        val isLowRamDevice = activityManager?.isLowRamDevice ?: false
        // Use 1/8 of the memory budget for the buffer; on low-RAM devices use 1/12 for safety.
        val maxAllowedBytes = (1_048_576 * memoryClassMb / (if (isLowRamDevice) 12 else 8)).toInt()

        // Each profile's fixed size is capped by the heap budget, then raised to a floor of 8 MiB
        // or 12 MiB. For example, BALANCED at memoryClass 192 gives min(32 MiB, 24 MiB) = 24 MiB,
        // which is above the 8 MiB floor, so 24 MiB is used.
        val targetBufferBytes = when (bufferProfile) {
            BufferProfile.LOW_LATENCY -> minOf(16 * 1024 * 1024, maxAllowedBytes)
            BufferProfile.BALANCED    -> minOf(32 * 1024 * 1024, maxAllowedBytes)
            BufferProfile.QUALITY     -> minOf(48 * 1024 * 1024, maxAllowedBytes)
        }.coerceAtLeast(
            if (isLowRamDevice || memoryClassMb <= 192) 8 * 1024 * 1024
            else 12 * 1024 * 1024
        )

        // The adaptive factory's arguments are the minimum buffered time before switching up, the
        // maximum buffered time that still allows switching down, the time retained after a
        // discard, all in ms, and the share of estimated bandwidth used when choosing a bitrate
        // (75%).
        val adaptiveTrackSelection = AdaptiveTrackSelection.Factory(5_000, 15_000, 10_000, 0.75f)
        val trackSelector = DefaultTrackSelector(appContext, adaptiveTrackSelection).apply {
            // In passthrough mode, only the bitstream codecs in the basic list are preferred, and
            // channel counts are not clipped to what the device reports, so multichannel tracks
            // stay eligible.
            parameters = if (enableAtmos) {
                buildUponParameters()
                    .setForceHighestSupportedBitrate(false)
                    .setMaxAudioChannelCount(Int.MAX_VALUE)
                    .setMaxAudioBitrate(Int.MAX_VALUE)
                    .setPreferredAudioMimeTypes(*AUDIO_MIME_TYPES_BASIC)
                    .setConstrainAudioChannelCountToDeviceCapabilities(false)
                    .setAudioOffloadPreferences(
                        TrackSelectionParameters.AudioOffloadPreferences.Builder()
                            .setAudioOffloadMode(TrackSelectionParameters.AudioOffloadPreferences.AUDIO_OFFLOAD_MODE_DISABLED)
                            .build()
                    )
                    .build()
            } else {
                // Without passthrough, the extended list also ranks PCM-decodable codecs, and
                // forced stereo caps audio tracks at two channels. Audio offload is disabled in
                // both branches.
                buildUponParameters()
                    .setForceHighestSupportedBitrate(false)
                    .setMaxAudioChannelCount(if (forcePreferAudioStereo) 2 else Int.MAX_VALUE)
                    .setMaxAudioBitrate(Int.MAX_VALUE)
                    .setPreferredAudioMimeTypes(
                        *AUDIO_MIME_TYPES_EXTENDED
                    )
                    .setAudioOffloadPreferences(
                        TrackSelectionParameters.AudioOffloadPreferences.Builder()
                            .setAudioOffloadMode(TrackSelectionParameters.AudioOffloadPreferences.AUDIO_OFFLOAD_MODE_DISABLED)
                            .build()
                    )
                    .build()
            }
        }

        // The anonymous subclass closes over enableAtmos, forcePreferAudioStereo and
        // audioOffsetProcessor. Each player built gets its own renderer setup tied to these
        // arguments.
        val renderersFactory = object : DefaultRenderersFactory(appContext) {
            override fun buildAudioRenderers(
                context: Context,
                extensionRendererMode: Int,
                mediaCodecSelector: MediaCodecSelector,
                enableDecoderFallback: Boolean,
                audioSink: AudioSink,
                eventHandler: Handler,
                eventListener: AudioRendererEventListener,
                out: ArrayList<Renderer>,
            ) {
                // Turning extension renderers off in passthrough mode keeps extension audio
                // decoders out of the renderer list. Otherwise, the mode set in the apply block
                // below is used.
                val firedMode = if (enableAtmos) EXTENSION_RENDERER_MODE_OFF else extensionRendererMode
                super.buildAudioRenderers(
                    context,
                    firedMode,
                    mediaCodecSelector,
                    enableDecoderFallback,
                    audioSink,
                    eventHandler,
                    eventListener,
                    out,
                )
            }

            // The enableAudioTrackPlaybackParams value arrives here as false, because of the
            // setter in the apply block below.
            override fun buildAudioSink(context: Context, enableFloatOutput: Boolean, enableAudioTrackPlaybackParams: Boolean): AudioSink {
                val sinkBuilder = DefaultAudioSink.Builder(context)
                    .setEnableFloatOutput(enableFloatOutput && !forcePreferAudioStereo)
                    .setEnableAudioTrackPlaybackParams(enableAudioTrackPlaybackParams)
                    .setAudioOffloadSupportProvider(DefaultAudioOffloadSupportProvider(context))

                if (enableAtmos) {
                    val confirmedEncodings: Set<Int> = emptySet()
                    // The capabilities the platform reports are probed once per encoding in the
                    // list. Only those it claims are copied into the set that gets extended.
                    val standardCaps = AudioCapabilities.getCapabilities(context)
                    val supportedEncodingSet = mutableSetOf<Int>()
                    for (encoding in intArrayOf(
                        AudioFormat.ENCODING_PCM_16BIT,
                        AudioFormat.ENCODING_PCM_FLOAT,
                        AudioFormat.ENCODING_AC3,
                        AudioFormat.ENCODING_E_AC3,
                        AudioFormat.ENCODING_DOLBY_TRUEHD,
                        AudioFormat.ENCODING_DTS,
                        AudioFormat.ENCODING_DTS_HD,
                        AudioFormat.ENCODING_AAC_LC,
                        AudioFormat.ENCODING_AAC_HE_V1,
                        AudioFormat.ENCODING_AAC_HE_V2,
                        AudioFormat.ENCODING_AAC_ELD,
                        AudioFormat.ENCODING_AAC_XHE,
                        AudioFormat.ENCODING_MP3,
                        AudioFormat.ENCODING_OPUS,
                    )) {
                        if (standardCaps.supportsEncoding(encoding)) supportedEncodingSet += encoding
                    }
                    if (confirmedEncodings.isNotEmpty()) {
                        supportedEncodingSet += confirmedEncodings
                        Log.i(
                            "FireTvAtmosHelper",
                            "Injecting confirmed passthrough encodings into AudioCapabilities: " +
                                "$confirmedEncodings " +
                                "(manufacturer=${Build.MANUFACTURER} brand=${Build.BRAND})",
                        )
                    } else {
                        // On this path, the Dolby and DTS bitstream encodings, including E-AC-3
                        // JOC, are added whether or not the platform reported them.
                        supportedEncodingSet += AudioFormat.ENCODING_AC3
                        supportedEncodingSet += AudioFormat.ENCODING_E_AC3
                        supportedEncodingSet += AudioFormat.ENCODING_E_AC3_JOC
                        supportedEncodingSet += AudioFormat.ENCODING_DOLBY_TRUEHD
                        supportedEncodingSet += AudioFormat.ENCODING_DTS
                        supportedEncodingSet += AudioFormat.ENCODING_DTS_HD
                        Log.i(
                            "FireTvAtmosHelper",
                            "Injecting full passthrough capabilities (no confirmed set provided)" +
                                " (manufacturer=${Build.MANUFACTURER} brand=${Build.BRAND})",
                        )
                    }
                    // With no confirmed set, the channel count is at least 8. A device reporting 2
                    // channels is advertised as 8.
                    val injectedMaxChannels =
                        if (confirmedEncodings.isNotEmpty()) {
                            if (confirmedEncodings.all {
                                    it == AudioFormat.ENCODING_AC3 || it == AudioFormat.ENCODING_DTS
                                }
                            ) {
                                6
                            } else {
                                8
                            }
                        } else {
                            maxOf(standardCaps.maxChannelCount, 8)
                        }
                    // If the hand-built capabilities cannot be constructed, the sink falls back to
                    // what the platform reported, so the player still gets built.
                    val safeCaps = try {
                        AudioCapabilities(supportedEncodingSet.toIntArray(), injectedMaxChannels)
                    } catch (t: Throwable) {
                        Log.w("FireTvAtmosHelper", "AudioCapabilities construction failed – using standard caps", t)
                        standardCaps
                    }
                    sinkBuilder.setAudioCapabilities(safeCaps)
                }

                // The offset processor is added first, so it sees the source channel layout before
                // any stereo downmix runs.
                val processors = mutableListOf<androidx.media3.common.audio.AudioProcessor>()
                processors.add(audioOffsetProcessor)
                if (forcePreferAudioStereo) {
                    // One matrix is registered per input channel count from 1 to 8. The processor
                    // applies the matrix whose input count matches the current stream.
                    val stereoDownmix = ChannelMixingAudioProcessor()
                    for (inputChannelCount in 1..8) {
                        val matrix = when (inputChannelCount) {
                            in 1..6 -> ChannelMixingMatrix.createForConstantPower(inputChannelCount, 2)
                            // Each pair of values is one input channel's weight into left and
                            // right output, in input-channel order.
                            7 -> ChannelMixingMatrix(
                                7,
                                2,
                                floatArrayOf(
                                    1f, 0f,
                                    0f, 1f,
                                    0.7071f, 0.7071f,
                                    0.5f, 0.5f,
                                    0.5f, 0.5f,
                                    0.7071f, 0f,
                                    0f, 0.7071f,
                                ),
                            )
                            8 -> ChannelMixingMatrix(
                                8,
                                2,
                                floatArrayOf(
                                    1f, 0f,
                                    0f, 1f,
                                    0.7071f, 0.7071f,
                                    0.5f, 0.5f,
                                    0.7071f, 0f,
                                    0f, 0.7071f,
                                    0.7071f, 0f,
                                    0f, 0.7071f,
                                ),
                            )
                            else -> throw IllegalArgumentException("Unsupported stereo downmix input channel count: $inputChannelCount")
                        }
                        // Registering a matrix for every count lets a track change between layouts
                        // without rebuilding the sink.
                        stereoDownmix.putChannelMixingMatrix(matrix)
                    }
                    processors.add(stereoDownmix)
                }
                sinkBuilder.setAudioProcessors(processors.toTypedArray())
                return sinkBuilder.build()
            }

            override fun buildVideoRenderers(
                context: Context,
                extensionRendererMode: Int,
                mediaCodecSelector: MediaCodecSelector,
                enableDecoderFallback: Boolean,
                eventHandler: Handler,
                eventListener: VideoRendererEventListener,
                allowedVideoJoiningTimeMs: Long,
                out: ArrayList<Renderer>,
            ) {
                // The FFmpeg renderer is added before the default renderers, so it comes earlier
                // in the list. ExoPlayer then picks it over MediaCodec for any format it reports
                // support for.
                if (FfmpegLibrary.isAvailable()) {
                    out.add(
                        ExperimentalFfmpegVideoRenderer(
                            allowedVideoJoiningTimeMs,
                            eventHandler,
                            eventListener,
                            0
                        )
                    )
                }
                // The standard renderers are still appended, so formats the FFmpeg renderer
                // rejects, or every format when the library is not loaded, fall back to them.
                super.buildVideoRenderers(context, extensionRendererMode, mediaCodecSelector, enableDecoderFallback, eventHandler, eventListener, allowedVideoJoiningTimeMs, out)
            }
        }.apply {
            // PREFER places extension renderers ahead of platform ones. In passthrough mode the
            // audio override above replaces this with OFF.
            setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)
            setEnableDecoderFallback(true)
            // This flag is what reaches buildAudioSink as enableAudioTrackPlaybackParams.
            setEnableAudioTrackPlaybackParams(false)
        }

        // A DefaultLoadErrorHandlingPolicy that retries HTTP failures after a fixed 1 s delay
        val silentRetryPolicy = object : DefaultLoadErrorHandlingPolicy(5) {
            // The constructor argument 5 is the minimum retry count per loadable. Any
            // HttpDataSourceException, including bad response codes, waits a flat 1000 ms between
            // retries, while other errors use the base policy's delay.
            override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
                val ex = loadErrorInfo.exception
                return if (ex is HttpDataSource.HttpDataSourceException) {
                    1_000L
                } else {
                    super.getRetryDelayMsFor(loadErrorInfo)
                }
            }
        }

        // The flags accept keyframes that are not IDR frames, detect access units, and skip the
        // splice-info stream. The true argument exposes CEA-608 captions even when the playlist
        // does not declare them.
        val hlsExtractorFactory = DefaultHlsExtractorFactory(
            DefaultTsPayloadReaderFactory.FLAG_ALLOW_NON_IDR_KEYFRAMES or
            DefaultTsPayloadReaderFactory.FLAG_DETECT_ACCESS_UNITS or
            DefaultTsPayloadReaderFactory.FLAG_IGNORE_SPLICE_INFO_STREAM,
            true
        )
        // With chunkless preparation off, track formats are learned by loading media segments
        // instead of trusting the playlist attributes alone.
        val hlsMediaSourceFactory = HlsMediaSource.Factory(dataSourceFactory)
            .setExtractorFactory(hlsExtractorFactory)
            .setAllowChunklessPreparation(false)
            .setLoadErrorHandlingPolicy(silentRetryPolicy)

        // Custom TS MediaSource Factory handling CEA-608 (Accessibility Channels)
        val ccFormats = ArrayList<Format>()
        // Declaring CC1 to CC4 up front makes the TS extractor expose all four CEA-608
        // accessibility channels as selectable text tracks.
        for (i in 1..4) {
            ccFormats.add(
                Format.Builder()
                    .setSampleMimeType(MimeTypes.APPLICATION_CEA608)
                    .setAccessibilityChannel(i)
                    .setLabel("CC$i")
                    .build()
            )
        }
        // These are the same TS flags as the HLS extractor. MODE_SINGLE_PMT reads only one program
        // map table from the stream.
        val tsExtractorFactory = androidx.media3.extractor.DefaultExtractorsFactory()
            .setTsExtractorFlags(DefaultTsPayloadReaderFactory.FLAG_ALLOW_NON_IDR_KEYFRAMES or
                DefaultTsPayloadReaderFactory.FLAG_DETECT_ACCESS_UNITS or
                DefaultTsPayloadReaderFactory.FLAG_IGNORE_SPLICE_INFO_STREAM)
            .setTsSubtitleFormats(ccFormats)
            .setTsExtractorMode(androidx.media3.extractor.ts.TsExtractor.MODE_SINGLE_PMT)

        // Each progressive and default factory here shares the cache-aware data source and the
        // fixed-delay retry policy.
        val tsMediaSourceFactory = androidx.media3.exoplayer.source.ProgressiveMediaSource.Factory(dataSourceFactory, tsExtractorFactory)
            .setLoadErrorHandlingPolicy(silentRetryPolicy)

        val defaultMediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)
            .setLoadErrorHandlingPolicy(silentRetryPolicy)

        // Only MatroskaExtractor is offered, so no format sniffing happens for sources routed
        // here.
        val matroskaExtractorsFactory = ExtractorsFactory { arrayOf(MatroskaExtractor()) }
        val matroskaMediaSourceFactory = androidx.media3.exoplayer.source.ProgressiveMediaSource.Factory(dataSourceFactory, matroskaExtractorsFactory)
            .setLoadErrorHandlingPolicy(silentRetryPolicy)

        // Routing is checked in the order HLS, raw TS, Matroska, then default, and the first match
        // wins.
        val mediaSourceFactory = object : MediaSource.Factory {
            override fun createMediaSource(mediaItem: MediaItem): MediaSource {
                val localConfig = mediaItem.localConfiguration
                // When the item has no local configuration, the URI and MIME type become empty
                // strings and the item falls through to the default factory.
                val uriString = localConfig?.uri?.toString() ?: ""
                val mime = localConfig?.mimeType ?: ""
                
                val type = localConfig?.uri?.let { Util.inferContentType(it) } ?: C.CONTENT_TYPE_OTHER
                
                // live2 / mod=play2 streams always go through the HLS factory.
                val isLive = uriString.contains("/live2?") || uriString.contains("mod=play2")
                
                return if (type == C.CONTENT_TYPE_HLS || isLive || mime == androidx.media3.common.MimeTypes.APPLICATION_M3U8) {
                    hlsMediaSourceFactory.createMediaSource(mediaItem)
                } else if (type == C.CONTENT_TYPE_OTHER && (uriString.endsWith(".ts") || uriString.contains(":8081/") || mime == androidx.media3.common.MimeTypes.VIDEO_MP2T)) {
                    tsMediaSourceFactory.createMediaSource(mediaItem)
                } else if (mime == androidx.media3.common.MimeTypes.VIDEO_MATROSKA || uriString.contains(".mkv") || uriString.contains(".webm")) {
                    matroskaMediaSourceFactory.createMediaSource(mediaItem)
                } else {
                    defaultMediaSourceFactory.createMediaSource(mediaItem)
                }
            }

            // The supported types reported are those of the default factory only.
            override fun getSupportedTypes(): IntArray = defaultMediaSourceFactory.supportedTypes

            // Only the default factory receives the DRM provider, and the object returned is that
            // factory, not this router.
            override fun setDrmSessionManagerProvider(drmSessionManagerProvider: androidx.media3.exoplayer.drm.DrmSessionManagerProvider): MediaSource.Factory {
                return defaultMediaSourceFactory.setDrmSessionManagerProvider(drmSessionManagerProvider)
            }

            // As with DRM, a policy set here reaches only the default factory. The HLS, TS and
            // Matroska factories keep the retry policy given to them above.
            override fun setLoadErrorHandlingPolicy(loadErrorHandlingPolicy: androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy): MediaSource.Factory {
                return defaultMediaSourceFactory.setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
            }
        }

        // Time thresholds take priority over the byte target, a zero back buffer keeps no
        // already-played media, and both seek directions use the same step.
        val player = ExoPlayer.Builder(appContext)
            .setMediaSourceFactory(mediaSourceFactory)
            .setRenderersFactory(renderersFactory)
            .setLoadControl(
                DefaultLoadControl.Builder()
                    .setBufferDurationsMs(
                        bufferDurations[0],
                        bufferDurations[1],
                        bufferDurations[2],
                        bufferDurations[3],
                    )
                    .setTargetBufferBytes(targetBufferBytes)
                    .setPrioritizeTimeOverSizeThresholds(true)
                    .setBackBuffer(0, false)
                    .build()
            )
            .setTrackSelector(trackSelector)
            .setBandwidthMeter(bandwidthMeter)
            .setSeekBackIncrementMs(seekIncrementMs)
            .setSeekForwardIncrementMs(seekIncrementMs)
            .experimentalSetDynamicSchedulingEnabled(false)
            .build()

        // Passing true makes the player request and release audio focus itself around playback.
        player.setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                .build(),
            true
        )

        Log.i(
            "OptimizedPlayer",
            "Player built successfully with cache=$useCache " +
            "bufferProfile=$bufferProfile targetBufferBytes=$targetBufferBytes " +
            "seekIncrementMs=$seekIncrementMs " +
            "passthroughEnabled=$enableAtmos forceStereoOutput=$forcePreferAudioStereo",
        )

        return player
    }

    // ── Subtitle builder ──────────────────────────────────────────────────────

    /**
     * Build a [MediaItem.SubtitleConfiguration] for an external subtitle track.
     * Detects format from the URL extension.
     */
    fun buildSubtitleConfiguration(
        subtitleUrl: String,
        language: String?,
        label: String?,
    ): MediaItem.SubtitleConfiguration {
        // Unlike buildMediaItem, these tests are case-sensitive. Any URL with no recognized
        // extension is treated as SubRip.
        val mime = when {
            subtitleUrl.contains(".vtt") -> MimeTypes.TEXT_VTT
            subtitleUrl.contains(".srt") -> MimeTypes.APPLICATION_SUBRIP
            subtitleUrl.contains(".ass") || subtitleUrl.contains(".ssa") -> MimeTypes.TEXT_SSA
            else -> MimeTypes.APPLICATION_SUBRIP
        }
        // Every external track built here is flagged as default. That makes it a candidate for
        // automatic selection when the item loads.
        return MediaItem.SubtitleConfiguration.Builder(Uri.parse(subtitleUrl))
            .setMimeType(mime)
            .setLanguage(language)
            .setLabel(label)
            .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
            .build()
    }

    // ── Error detail helpers ──────────────────────────────────────────────────

    /**
     * Attempt to parse a JSON error body like `{ "message": "...", ... }`.
     * Returns the best human-readable message, or null on failure.
     */
    fun parseJsonErrorMessage(body: String?): String? {
        // A null body becomes an empty string. Anything not starting with an opening brace is
        // rejected before the JSON parser runs.
        val cleaned = body?.trim().orEmpty()
        if (!cleaned.startsWith("{")) return null
        // runCatching turns malformed JSON into a null result instead of an exception.
        return runCatching {
            val json = JSONObject(cleaned)
            // The keys are tried in priority order. A missing key gives an empty string, and a
            // JSON null gives the text "null", so both are skipped. For
            // {"message":"","reason":"Geo blocked"} the result is "Geo blocked".
            listOf("message", "reason", "log").firstNotNullOfOrNull { key ->
                json.optString(key)
                    .trim()
                    .takeIf { value -> value.isNotBlank() && !value.equals("null", ignoreCase = true) }
            }
        }.getOrNull()
    }

    /**
     * Walk the exception cause chain looking for an HTTP response body, then parse it.
     */
    fun extractHttpErrorMessage(throwable: Throwable): String? {
        // The sequence walks the exception and its causes until a cause is null. The first
        // InvalidResponseCodeException whose body parses wins, and its body is decoded as UTF-8
        // and parsed again to return the message.
        return generateSequence(throwable) { current -> current.cause }
            .filterIsInstance<HttpDataSource.InvalidResponseCodeException>()
            .let { codes ->
                codes.firstOrNull { ex ->
                    parseJsonErrorMessage(ex.responseBody.decodeToString()) != null
                }?.let { ex -> parseJsonErrorMessage(ex.responseBody.decodeToString()) }
            }
    }

    /**
     * The order sets preference: earlier MIME types are chosen first when several audio tracks
     * qualify. This list holds only Dolby and DTS bitstream formats and is used when passthrough
     * is on.
     */
    val AUDIO_MIME_TYPES_BASIC = arrayOf(
        MimeTypes.AUDIO_TRUEHD,
        MimeTypes.AUDIO_E_AC3_JOC,
        MimeTypes.AUDIO_E_AC3,
        MimeTypes.AUDIO_AC3,
        MimeTypes.AUDIO_DTS_X,
        MimeTypes.AUDIO_DTS_HD,
        MimeTypes.AUDIO_DTS
    )
    
    /**
     * This list uses the same bitstream order and then adds formats that decode to PCM. It is used
     * whenever passthrough is off.
     */
    val AUDIO_MIME_TYPES_EXTENDED = arrayOf(
        MimeTypes.AUDIO_TRUEHD,
        MimeTypes.AUDIO_E_AC3_JOC,
        MimeTypes.AUDIO_E_AC3,
        MimeTypes.AUDIO_AC3,
        MimeTypes.AUDIO_DTS_X,
        MimeTypes.AUDIO_DTS_HD,
        MimeTypes.AUDIO_DTS,
        MimeTypes.AUDIO_FLAC,
        MimeTypes.AUDIO_OPUS,
        MimeTypes.AUDIO_AAC,
        MimeTypes.AUDIO_MPEG,
        MimeTypes.AUDIO_MPEG_L2,
        MimeTypes.AUDIO_RAW
    )
}
