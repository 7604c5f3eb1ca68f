/*
 * Shows a movie's trailer as a thumbnail card and plays it full-screen in an embedded YouTube
 * player driven by a TV remote. TrailerSection picks a playable URL and passes it to onPlay.
 * TrailerWebViewDialog turns such a URL into an 11-character video id, or, for a search URL, looks
 * one up through a list of Invidious instances on the IO dispatcher. The player listener writes
 * playback state into Compose state that the key handler and the overlays read. The player view is
 * released when the dialog leaves composition or the id changes.
 */
package com.renlevel.ui.screens.moviedetails

import android.net.Uri
import android.os.SystemClock
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.tv.material3.Text
import com.renlevel.data.model.MovieDto
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray

/**
 * Created on first use and shared by every search request in this file.
 */
private val httpClient by lazy { OkHttpClient() }

// Invidious instances, tried in order until one returns a result
private val invidiousInstances = listOf(
    "https://yewtu.be",
    "https://invidious.privacyredirect.com",
    "https://iv.ggtyler.dev",
    "https://invidious.jing.rocks",
)

/**
 * Renders either a "Trailer unavailable" label or a thumbnail card whose click hands the chosen
 * URL to onPlay; modifier sizes the card and thumbnailModifier goes to its content.
 */
@Composable
fun TrailerSection(
    movie: MovieDto,
    onPlay: (String) -> Unit,
    youtubeId: String?,
    modifier: Modifier,
    thumbnailModifier: Modifier
) {
    // The movie's own trailer wins over youtubeId, but a blank trailer falls through, so trailer "
    // " with youtubeId "abc" yields the watch URL for "abc".
    val playable = when {
        !movie.trailer.isNullOrBlank() -> movie.trailer
        !youtubeId.isNullOrBlank() -> "https://www.youtube.com/watch?v=$youtubeId"
        else -> null
    }
    // The label is focusable so D-pad focus can still land on the section when there is nothing to
    // play.
    if (playable == null) {
        Text(
            text = "Trailer unavailable",
            color = Color(0xFFCFD7E1),
            fontSize = 14.sp,
            modifier = modifier.focusable()
        )
        return
    }

    // A URL built from youtubeId takes its thumbnail straight from that id. Otherwise the id is
    // parsed out of the trailer URL, and if that fails the cover, thumbnail or stills image is
    // used, in that order.
    val thumbnail = when {
        playable != movie.trailer && !youtubeId.isNullOrBlank() ->
            "https://img.youtube.com/vi/$youtubeId/hqdefault.jpg"
        else -> youtubeThumbnailUrl(playable)
            ?: getImageUrlOrEmpty(movie.cover ?: movie.thumbnail ?: movie.stills)
    }
    TrailerThumbnailCard(
        thumbnailUrl = thumbnail,
        title = movie.title,
        modifier = modifier
            .fillMaxWidth()
            .height(160.dp),
        contentModifier = thumbnailModifier,
        onPlay = { onPlay(playable) }
    )
}

/**
 * Every piece of state is keyed on url, so a new url resets playback, search and overlays
 * together.
 */
@Composable
fun TrailerWebViewDialog(url: String, startSeconds: Float = 0f, onDismiss: () -> Unit) {
    val screenFocusRequester = remember { FocusRequester() }
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Null when url carries no direct id; loading then starts true and the search effect below
    // tries to fill it in.
    var videoId by remember(url) { mutableStateOf(extractYouTubeVideoId(url)) }
    var loading by remember(url) { mutableStateOf(videoId == null) }
    var playerError by remember(url) { mutableStateOf<String?>(null) }
    var isPlaying by remember(url) { mutableStateOf(false) }
    var currentSecond by remember(url) { mutableStateOf(0f) }
    var durationSecond by remember(url) { mutableStateOf(0f) }
    // Uptime of the last accepted seek, used to throttle left and right presses.
    var lastSeekAtMs by remember(url) { mutableStateOf(0L) }
    var controlsVisible by remember(url) { mutableStateOf(true) }
    // Uptime of the last key press; the auto-hide effect compares against it to tell whether a
    // press arrived during its wait.
    var lastActionAtMs by remember(url) { mutableStateOf(SystemClock.uptimeMillis()) }
    // Set only when the player reports ready; remote commands go through it and do nothing while
    // it is null.
    var playerRef by remember(url) { mutableStateOf<YouTubePlayer?>(null) }

    // Runs the network lookup only for URLs without a direct id, sending their search_query
    // parameter. loading is cleared on every path, so the dialog cannot stay on the loading text.
    LaunchedEffect(url) {
        if (videoId != null) return@LaunchedEffect
        val query = runCatching { Uri.parse(url).getQueryParameter("search_query") }.getOrNull()
        if (query == null) {
            loading = false
            return@LaunchedEffect
        }
        videoId = searchYouTubeVideoId(query)
        loading = false
    }

    // Rebuilt when videoId changes, e.g. from null to a searched id; a null or blank id gives no
    // view.
    val playerView = remember(videoId) {
        val id = videoId?.takeIf { it.isNotBlank() } ?: return@remember null
        YouTubePlayerView(context).apply {
            enableAutomaticInitialization = false
            // The view and its descendants are kept out of focus so remote keys reach the outer
            // Box's preview handler instead of the web content.
            isFocusable = false
            isFocusableInTouchMode = false
            descendantFocusability = android.view.ViewGroup.FOCUS_BLOCK_DESCENDANTS
            val options = IFramePlayerOptions.Builder()
                .controls(1)
                .autoplay(1)
                .mute(0)
                .rel(0)
                .ivLoadPolicy(3)
                .ccLoadPolicy(0)
                .build()
            initialize(
                object : AbstractYouTubePlayerListener() {
                    // Loads the video at startSeconds once ready and clears any earlier error.
                    override fun onReady(youTubePlayer: YouTubePlayer) {
                        playerRef = youTubePlayer
                        playerError = null
                        youTubePlayer.loadVideo(id, startSeconds)
                    }

                    override fun onStateChange(
                        youTubePlayer: YouTubePlayer,
                        state: PlayerConstants.PlayerState
                    ) {
                        // Any state other than PLAYING, including buffering or paused, counts as
                        // not playing, which also stops the auto-hide timer.
                        isPlaying = state == PlayerConstants.PlayerState.PLAYING
                    }

                    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
                        currentSecond = second
                    }

                    override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
                        durationSecond = duration
                    }

                    override fun onError(
                        youTubePlayer: YouTubePlayer,
                        error: PlayerConstants.PlayerError
                    ) {
                        // Shown as a banner over the player; only the next onReady clears it.
                        playerError = "Unable to play trailer ($error)"
                    }
                },
                options
            )
        }
    }

    // Auto-hide overlays after short inactivity.
    LaunchedEffect(isPlaying, controlsVisible, lastActionAtMs) {
        // The effect restarts whenever a key changes, so a new press cancels the pending wait and
        // starts a fresh 3 s one. A press at t=0 and another at t=2 s hide the controls at about
        // t=5 s if playback continues.
        if (!controlsVisible || !isPlaying) return@LaunchedEffect
        val checkpoint = lastActionAtMs
        delay(3000)
        // Rechecked after the delay in case playback paused or another press arrived.
        if (isPlaying && lastActionAtMs == checkpoint) {
            controlsVisible = false
        }
    }

    // Pauses before dismissing so audio stops even if disposal runs later.
    BackHandler(onBack = {
        playerRef?.pause()
        onDismiss()
    })

    // On replacement of the view or exit from composition: pause, drop the reference, detach from
    // the lifecycle and release the view. Each call is wrapped so one failure does not skip the
    // rest.
    DisposableEffect(playerView, lifecycleOwner) {
        onDispose {
            playerRef?.let { player -> runCatching { player.pause() } }
            playerRef = null
            playerView?.let { player ->
                runCatching { lifecycleOwner.lifecycle.removeObserver(player) }
                runCatching { player.release() }
            }
        }
    }

    // Focus is requested once so the key handler receives remote presses straight away.
    LaunchedEffect(Unit) {
        runCatching { screenFocusRequester.requestFocus() }
    }
    Box(
        Modifier
            .fillMaxSize()
            .background(Color(0xCC000000))
            .focusRequester(screenFocusRequester)
            .focusProperties { canFocus = true }
            .focusable()
            .onPreviewKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                // Any key-down shows the controls and restarts the auto-hide countdown, including
                // keys not handled below.
                controlsVisible = true
                lastActionAtMs = SystemClock.uptimeMillis()
                when (event.key) {
                    // Back and Escape are consumed here and dismiss the dialog.
                    Key.Back, Key.Escape -> {
                        onDismiss()
                        true
                    }
                    // Toggles based on the last state the player reported.
                    Key.DirectionCenter, Key.Enter -> {
                        playerRef?.let { player ->
                            if (isPlaying) player.pause() else player.play()
                        }
                        true
                    }
                    Key.DirectionLeft -> {
                        val now = SystemClock.uptimeMillis()
                        // Presses within 280 ms of the last accepted seek are consumed but
                        // ignored, so a held key does not queue many seeks.
                        if (now - lastSeekAtMs < 280L) return@onPreviewKeyEvent true
                        lastSeekAtMs = now
                        // Seeks back 10 s, clamped at 0: at 6 s the target is 0.
                        val nextAt = max(0f, currentSecond - 10f)
                        playerRef?.seekTo(nextAt)
                        true
                    }
                    Key.DirectionRight -> {
                        val now = SystemClock.uptimeMillis()
                        if (now - lastSeekAtMs < 280L) return@onPreviewKeyEvent true
                        lastSeekAtMs = now
                        // Seeks forward 10 s, clamped to a known duration: at 95 s of 100 s the
                        // target is 100. Before the duration is known there is no clamp.
                        val nextAt = if (durationSecond > 0f) {
                            min(currentSecond + 10f, durationSecond)
                        } else {
                            currentSecond + 10f
                        }
                        playerRef?.seekTo(nextAt)
                        true
                    }
                    // Up and Down are consumed so focus cannot leave the dialog.
                    Key.DirectionUp, Key.DirectionDown -> true
                    else -> false
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        Box(
            Modifier
                .fillMaxSize()
                .background(Color.Black),
            contentAlignment = Alignment.TopStart
        ) {
            // Loading text while the search runs, then a not-available message if no id was found,
            // otherwise the player view.
            if (loading) {
                Box(Modifier.fillMaxSize().background(Color.Black), contentAlignment = Alignment.Center) {
                    Text("Loading trailer…", color = Color.White, fontSize = 14.sp)
                }
            } else if (videoId.isNullOrBlank()) {
                Box(
                    Modifier.fillMaxSize().background(Color.Black).padding(12.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text("Trailer not available", color = Color.White, fontSize = 12.sp)
                }
            } else {
                if (playerView != null) {
                    // The factory returns the remembered view, so one YouTubePlayerView instance
                    // survives recomposition.
                    AndroidView(
                        factory = { playerView },
                        modifier = Modifier.fillMaxSize()
                    )
                }
            }
            if (!playerError.isNullOrBlank()) {
                Box(
                    Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .background(Color(0xD9000000))
                        .padding(12.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(playerError.orEmpty(), color = Color.White, fontSize = 12.sp)
                }
            }

            // Fraction filled by the progress bar: 30 s of 120 s gives 0.25. It is coerced into
            // 0..1 and stays 0 until the duration is known.
            val progress = if (durationSecond > 0f) {
                (currentSecond / durationSecond).coerceIn(0f, 1f)
            } else {
                0f
            }
            if (controlsVisible) {
                Box(
                    Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .height(4.dp)
                        .background(Color(0x66FFFFFF))
                ) {
                    Box(
                        Modifier
                            .fillMaxWidth(progress)
                            .height(4.dp)
                            .background(Color.White)
                    )
                }
            }

            if (controlsVisible) {
                Row(
                    Modifier
                        .align(Alignment.BottomStart)
                        .padding(start = 22.dp, bottom = 18.dp)
                        .background(Color(0xA6000000), RoundedCornerShape(10.dp))
                        .padding(horizontal = 16.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(14.dp)
                ) {
                    // The hints mirror the key bindings: left seeks back 10 s, center toggles
                    // play, right seeks forward 10 s.
                    Text("⟲10", color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                    Text(if (isPlaying) "❚❚" else "▶", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
                    Text("10⟳", color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                    Spacer(Modifier.width(4.dp))
                    Text(
                        "${formatTime(currentSecond)} / ${formatTime(durationSecond)}",
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
            if (controlsVisible) {
                Box(
                    Modifier
                        .align(Alignment.TopEnd)
                        .padding(16.dp)
                        .background(Color(0x99000000), RoundedCornerShape(8.dp))
                        .padding(horizontal = 10.dp, vertical = 6.dp)
                ) {
                    Text("Back to close", color = Color.White, fontSize = 11.sp)
                }
            }
        }
    }
}

/* -----------------------------------------------------------------------------
 * Helpers
 * -----------------------------------------------------------------------------*/

fun extractYouTubeVideoId(url: String): String? {
    val normalized = resolveVideoUrl(url)
    if (normalized.matches(Regex("^[A-Za-z0-9_-]{11}$"))) return normalized
    // The v value must itself match the id pattern before it is returned.
    val fromQ = runCatching { Uri.parse(normalized).getQueryParameter("v") }.getOrNull()
    if (!fromQ.isNullOrBlank() && fromQ.matches(Regex("^[A-Za-z0-9_-]{11}$"))) return fromQ
    return Regex("(?:youtube\\.com/(?:watch\\?v=|embed/|shorts/)|youtu\\.be/)([A-Za-z0-9_-]{11})", RegexOption.IGNORE_CASE)
        .find(normalized)
        ?.groupValues
        ?.getOrNull(1)
}

/**
 * Formats seconds as H:MM:SS when hours > 0, else MM:SS.
 */
private fun formatTime(seconds: Float): String {
    // Fractions are truncated and negatives become 0. 3725.9 s gives h=1, m=2, s=5, shown as
    // "1:02:05"; 65 s shows as "01:05".
    val total = seconds.toInt().coerceAtLeast(0)
    val h = total / 3600
    val m = (total % 3600) / 60
    val s = total % 60
    return if (h > 0) {
        "%d:%02d:%02d".format(h, m, s)
    } else {
        "%02d:%02d".format(m, s)
    }
}

/**
 * Normalises a URL or iframe snippet and may rebuild "playmovie" links. Such a link needs id and
 * name query parameters plus non-blank mode and apa to be passed to PlayUrlBuilder.build. If any
 * of these is missing, the normalised source is returned unchanged.
 */
fun resolveVideoUrl(url: String, mode: String? = null, apa: String? = null): String {
    val trimmed = url.trim().replace("\\/", "/")
    // Takes the first quoted src value, so an iframe snippet yields its embed URL.
    val fromIframeSrc = Regex("src\\s*=\\s*['\"]([^'\"]+)['\"]", RegexOption.IGNORE_CASE)
        .find(trimmed)
        ?.groupValues
        ?.getOrNull(1)
        ?.takeIf { it.isNotBlank() }

    // Decodes &amp; so query parameters parse as separate keys.
    val source0 = (fromIframeSrc ?: trimmed).replace("&amp;", "&")
    val source = when {
        source0.startsWith("//") -> "https:$source0"
        source0.startsWith("www.") -> "https://$source0"
        else -> source0
    }

    // A parse failure falls through to returning source.
    val uri = runCatching { Uri.parse(source) }.getOrNull()
    if (uri != null && uri.path.orEmpty().contains("playmovie")) {
        val id = uri.getQueryParameter("id") ?: return source
        val name = uri.getQueryParameter("name") ?: return source
        return if (mode.isNullOrBlank() || apa.isNullOrBlank()) source
        else PlayUrlBuilder.build(id, name, mode, apa)
    }
    return source
}

private val itagHeights = mapOf(
    "401" to 210, "400" to 200, "399" to 190, "398" to 180, "397" to 170,
    "266" to 165, "137" to 160, "22" to 120, "37" to 115, "18" to 80
)

private val preferredItags = listOf("37", "22", "18")

/**
 * Cuts the id out by substring without validating it, ending it at "?" for embed and youtu.be
 * links and at "&" for watch URLs: ".../watch?v=abc&t=1" gives "abc". Other URLs return null,
 * which lets the caller fall back to artwork.
 */
private fun youtubeThumbnailUrl(url: String): String? {
    val u = url.trim()
    val id = when {
        u.contains("youtube.com/embed/") -> u.substringAfter("embed/").substringBefore("?")
        u.contains("youtu.be/") -> u.substringAfter("youtu.be/").substringBefore("?")
        u.contains("watch?v=") -> u.substringAfter("watch?v=").substringBefore("&")
        else -> null
    }
    return id?.let { "https://img.youtube.com/vi/$it/hqdefault.jpg" }
}

/**
 * Tries each instance in list order and returns the videoId of the first result from the first
 * instance that gives one. A network error, non-2xx response, empty body, bad JSON or empty array
 * yields null for that instance and moves to the next; null if all fail.
 */
private suspend fun searchYouTubeVideoId(query: String): String? = withContext(Dispatchers.IO) {
    for (base in invidiousInstances) {
        // The query is URL-encoded, and fields=videoId asks for only that field.
        val url = "$base/api/v1/search?q=${Uri.encode(query)}&type=video&fields=videoId"
        val result = runCatching {
            val req = Request.Builder().url(url)
                .header("User-Agent", "Mozilla/5.0 (Android TV; RenleVel)")
                .header("Accept", "application/json")
                .build()
            // use closes the response on every path, including the early null returns.
            httpClient.newCall(req).execute().use { resp ->
                if (!resp.isSuccessful) return@use null
                val txt = resp.body?.string().orEmpty()
                if (txt.isBlank()) return@use null
                val arr = JSONArray(txt)
                if (arr.length() == 0) return@use null
                // optString gives an empty string for a missing field, which takeIf turns into
                // null.
                arr.getJSONObject(0).optString("videoId").takeIf { it.isNotBlank() }
            }
        }.getOrNull()
        if (!result.isNullOrBlank()) return@withContext result
    }
    null
}
