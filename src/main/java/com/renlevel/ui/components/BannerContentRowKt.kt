/*
 * Renders a horizontal row of focusable banner cards for D-pad navigation, where the focused card
 * can replace its still image with an inline YouTube trailer preview. bannerContentSection lays
 * out an optional title and a LazyRow. It creates one FocusRequester per item and reports it to
 * the caller by index, and it gives edge callbacks only to the first and last cards.
 * BannerContentCard tracks focus, sends select and arrow keys to those callbacks, and shows
 * TrailerPreviewOverlay only while it is focused, has a trailer URL and the autoplay preference is
 * on. The overlay hosts a player driven by TrailerYouTubeListener and reports playing state and
 * seconds back up, so the card can hide its text and pass the current position to onTrailerPlay.
 */
@file:JvmName("BannerContentRowKt")

package com.renlevel.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import com.renlevel.data.banners.BannerContentItem
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import kotlinx.coroutines.delay
import org.koin.compose.koinInject

/**
 * The direction callbacks return true when they consume the key. A null callback leaves that
 * direction to normal focus movement.
 */
@Composable
fun BannerContentCard(
    item: BannerContentItem,
    width: Dp,
    height: Dp,
    requester: FocusRequester,
    onSelect: () -> Unit,
    onTrailerPlay: (String, Float) -> Unit,
    onFocus: () -> Unit,
    onLeft: (() -> Unit)?,
    onRight: (() -> Boolean)?,
    onUpFallback: (() -> Boolean)?,
    onUp: ((Boolean) -> Boolean)?,
    onDown: (() -> Boolean)?,
    prefs: AppPrefs = koinInject(),
) {
    // These values are remembered per item.id, so a slot that starts showing a different item
    // begins unfocused, with no active trailer and zero progress.
    var focused by remember(item.id) { mutableStateOf(false) }
    var trailerActive by remember(item.id) { mutableStateOf(false) }
    var progress by remember(item.id) { mutableStateOf(0f) }
    // Until the preference flow emits, autoplay counts as on, so a trailer can start on the very
    // first focus.
    val autoPlayTrailerEnabled by prefs.autoPlayTrailerEnabledFlow.collectAsState(initial = true)
    val trailerYoutubeUrl = item.trailerYoutubeUrl?.takeIf { it.isNotBlank() }
    // All three conditions are required. Losing focus removes the overlay from composition, which
    // disposes its player.
    val inlinePlayback = focused && trailerYoutubeUrl != null && autoPlayTrailerEnabled
    // showTrailer also waits for the overlay to report that the player is playing, so the labels
    // stay over the image until video actually runs.
    val showTrailer = inlinePlayback && trailerActive
    val borderColor by animateColorAsState(
        if (focused) Color.White else Color.Transparent,
        animationSpec = tween(durationMillis = 180, easing = FastOutSlowInEasing),
        label = "bannerCardBorder",
    )
    val interactionSource = remember { MutableInteractionSource() }
    val cardShape = RoundedCornerShape(14.dp)
    Box(
        modifier = Modifier
            .width(width)
            .height(height)
            .clip(cardShape)
            .background(Color(0xFF101820), cardShape)
            .border(2.dp, borderColor, cardShape)
            .focusRequester(requester)
            .focusProperties {
                // When a callback exists for a direction, Cancel stops the default focus search
                // even if that callback returns false. For example, an onDown that declines the
                // key still leaves focus on this card. Left is never cancelled.
                if (onUp != null || onUpFallback != null) up = FocusRequester.Cancel
                if (onDown != null) down = FocusRequester.Cancel
                if (onRight != null) right = FocusRequester.Cancel
            }
            .onKeyEvent { event ->
                if (event.type == KeyEventType.KeyUp && event.key == Key.DirectionUp) return@onKeyEvent false
                // Actions fire only on key-down, so each press is handled once and every key-up
                // returns false.
                if (event.type != KeyEventType.KeyDown) return@onKeyEvent false
                when (event.key) {
                    Key.DirectionCenter, Key.Enter, Key.NumPadEnter -> {
                        // While the trailer plays inline, selecting opens it at the current position.
                        if (inlinePlayback && trailerYoutubeUrl != null) {
                            // progress is the last second the player reported, such as 12.5f, so
                            // the caller can continue from that point.
                            onTrailerPlay(trailerYoutubeUrl, progress)
                        } else {
                            onSelect()
                        }
                        true
                    }
                    Key.DirectionLeft -> {
                        onLeft?.invoke()
                        // Left reports the key as consumed whenever a callback exists, whatever
                        // that callback does.
                        onLeft != null
                    }
                    Key.DirectionRight -> onRight?.invoke() == true
                    // onUp receives true for auto-repeated presses (repeatCount > 0), so a held
                    // key can be told apart from a single press. onUpFallback runs only when onUp
                    // is null.
                    Key.DirectionUp -> onUp?.invoke(event.nativeKeyEvent.repeatCount > 0)
                        ?: (onUpFallback?.invoke() == true)
                    Key.DirectionDown -> onDown?.invoke() == true
                    else -> false
                }
            }
            .onFocusChanged { focusState ->
                focused = focusState.isFocused
                // Losing focus clears trailerActive, so when the card is focused again the text
                // overlay shows until the player reports playing again.
                if (focusState.isFocused) {
                    onFocus()
                } else {
                    trailerActive = false
                }
            }
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                role = Role.Button,
                onClick = onSelect,
            )
            .focusable(interactionSource = interactionSource),
    ) {
        // The image falls back to posterUrl when backdropUrl is blank. The overlay shows that
        // image until playback starts.
        if (inlinePlayback) {
            TrailerPreviewOverlay(
                trailerUrl = trailerYoutubeUrl,
                imageUrl = item.backdropUrl.ifBlank { item.posterUrl },
                title = item.title,
                onPlayingChanged = { trailerActive = it },
                onProgress = { progress = it },
            )
        } else {
            AsyncImage(
                model = item.backdropUrl.ifBlank { item.posterUrl },
                contentDescription = item.title,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
        // The gradient, date chip and titles are hidden only while the trailer is actually
        // playing.
        if (!showTrailer) {
            // The gradient stays clear over the top 55% and then darkens to 82% black at the
            // bottom edge, so the white title stays readable.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(
                            0f to Color.Transparent,
                            0.55f to Color.Transparent,
                            1f to Color.Black.copy(alpha = 0.82f),
                        ),
                    ),
            )
            // A blank date label is treated as absent, the same way as null.
            val dateLabel = item.dateLabel?.takeIf { it.isNotBlank() }
            if (dateLabel != null) {
                Text(
                    text = dateLabel,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(10.dp)
                        .background(Color.Black.copy(alpha = 0.64f), RoundedCornerShape(999.dp))
                        .padding(horizontal = 9.dp, vertical = 5.dp),
                    color = Color.White,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
            Column(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .fillMaxWidth()
                    .padding(14.dp),
            ) {
                Text(
                    text = item.title,
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // A blank episode label also drops its 3dp spacer, so the title sits alone at the
                // bottom.
                val episodeLabel = item.episodeLabel?.takeIf { it.isNotBlank() }
                if (episodeLabel != null) {
                    Spacer(modifier = Modifier.height(3.dp))
                    Text(
                        text = episodeLabel,
                        color = Color(0xFFD9E5F2),
                        fontSize = 10.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
    }
}

/**
 * Items are keyed by id in the LazyRow, so ids must be unique within the list, because LazyRow
 * rejects duplicate keys.
 */
@Composable
fun bannerContentSection(
    title: String,
    items: List<BannerContentItem>,
    cardWidth: Dp,
    cardHeight: Dp,
    listState: LazyListState,
    onItemClick: (BannerContentItem) -> Unit,
    onTrailerPlay: (BannerContentItem, String, Float) -> Unit = { _, _, _ -> },
    onItemFocus: (Int) -> Unit,
    onRegisterRequester: (Int, FocusRequester) -> Unit,
    onUnregisterRequester: (Int, FocusRequester) -> Unit,
    onFirstItemLeft: (() -> Unit)?,
    onLastItemRight: (() -> Boolean)? = null,
    onUp: ((Boolean) -> Boolean)? = null,
    onDown: (() -> Boolean)?,
    onUpFallback: (() -> Boolean)? = null,
) {
    // An empty list renders nothing, not even the title.
    if (items.isEmpty()) return
    Column {
        if (title.isNotBlank()) {
            Text(
                text = "| $title",
                modifier = Modifier.padding(start = 4.dp, bottom = 10.dp),
                color = Color.White,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        // Scrolling uses the caller's listState with a snapping fling behavior, so the caller owns
        // the scroll position and can restore it.
        val flingBehavior = rememberAppleTvSnapFlingBehavior(listState)
        LazyRow(
            state = listState,
            contentPadding = PaddingValues(start = 20.dp, end = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(18.dp),
            flingBehavior = flingBehavior,
        ) {
            itemsIndexed(items, key = { _, item -> item.id }) { index, item ->
                val requester = remember(item.id, item.title) { FocusRequester() }
                // The requester is registered on entry and unregistered on dispose. Because the
                // effect is keyed on index and requester, a moved item unregisters its old index
                // before it registers the new one.
                DisposableEffect(index, requester) {
                    onRegisterRequester(index, requester)
                    onDispose { onUnregisterRequester(index, requester) }
                }
                // SideEffect registers again after every successful recomposition, so the caller's
                // entry for this index keeps pointing at this requester.
                SideEffect { onRegisterRequester(index, requester) }
                // Only index 0 gets onFirstItemLeft and only the last index gets onLastItemRight.
                // Inner cards get null, so left and right fall through to normal focus movement.
                // With a single item, the one card gets both callbacks.
                BannerContentCard(
                    item = item,
                    width = cardWidth,
                    height = cardHeight,
                    requester = requester,
                    onSelect = { onItemClick(item) },
                    onTrailerPlay = { trailerUrl, position -> onTrailerPlay(item, trailerUrl, position) },
                    onFocus = { onItemFocus(index) },
                    onLeft = if (index == 0) onFirstItemLeft else null,
                    onRight = if (index == items.lastIndex) onLastItemRight else null,
                    onUpFallback = onUpFallback,
                    onUp = onUp,
                    onDown = onDown,
                )
            }
        }
    }
}

/**
 * Shows the still image and, when a video id can be extracted, an embedded player on top of it. It
 * reports playing state through onPlayingChanged and playback seconds through onProgress.
 */
@Composable
fun TrailerPreviewOverlay(
    trailerUrl: String?,
    imageUrl: String?,
    title: String,
    onPlayingChanged: (Boolean) -> Unit,
    onProgress: (Float) -> Unit,
) {
    // The id is the text after "youtu.be/" up to the first "?", or the text after "v=" up to the
    // first "&" (so "v=abc&t=5" gives "abc"). Blank or other input gives null.
    val videoId = remember(trailerUrl) {
        when {
            trailerUrl.isNullOrBlank() -> null
            trailerUrl.contains("youtu.be/") ->
                trailerUrl.substringAfter("youtu.be/").substringBefore("?").takeIf { it.isNotBlank() }
            trailerUrl.contains("youtube.com") ->
                trailerUrl.substringAfter("v=").substringBefore("&").takeIf { it.isNotBlank() }
            else -> null
        }
    }
    // All player state is remembered per videoId, so a new trailer starts with fresh flags and no
    // player references.
    val ready = remember(videoId) { mutableStateOf(false) }
    val overlayVisible = remember(videoId) { mutableStateOf(true) }
    val playerView = remember(videoId) { mutableStateOf<YouTubePlayerView?>(null) }
    val youtubePlayer = remember(videoId) { mutableStateOf<YouTubePlayer?>(null) }
    val currentSecond = remember(videoId) { mutableStateOf(0f) }
    // Without a usable id, only the still image is shown and no player is created.
    if (videoId.isNullOrBlank()) {
        AsyncImage(
            model = imageUrl,
            contentDescription = title,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        return
    }
    // This runs whenever ready changes and reports the value to the card. Once playback starts,
    // the black masking bars stay for 4 seconds and are then removed. If ready drops back to
    // false, the effect restarts and the bars return.
    LaunchedEffect(videoId, ready.value) {
        onPlayingChanged(ready.value)
        if (!ready.value) {
            overlayVisible.value = true
            return@LaunchedEffect
        }
        // Keep the player chrome masked for the first seconds of playback.
        overlayVisible.value = true
        delay(4000L)
        overlayVisible.value = false
    }
    // When the overlay leaves composition or the id changes, the player is paused and the view
    // released, with any exception swallowed. The references and the ready flag are then cleared.
    DisposableEffect(videoId) {
        onDispose {
            youtubePlayer.value?.let { player -> runCatching { player.pause() } }
            playerView.value?.let { view -> runCatching { view.release() } }
            youtubePlayer.value = null
            playerView.value = null
            ready.value = false
        }
    }
    Box(modifier = Modifier.fillMaxSize()) {
        AndroidView(
            factory = { context ->
                YouTubePlayerView(context).apply {
                    // Automatic initialization is off so that initialize can attach the listener.
                    // The listener then publishes the view and player and sets ready from the
                    // player state.
                    enableAutomaticInitialization = false
                    initialize(
                        TrailerYouTubeListener(
                            this,
                            videoId,
                            playerView,
                            youtubePlayer,
                            ready,
                            onProgress,
                            currentSecond,
                        ),
                    )
                }
            },
            modifier = Modifier.fillMaxSize(),
            update = { view -> playerView.value = view },
        )
        // Until the player reports playing, the image covers it. Afterwards, while overlayVisible
        // is true, black bars cover the top 1dp and the bottom 44dp.
        if (!ready.value) {
            AsyncImage(
                model = imageUrl,
                contentDescription = title,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        } else if (overlayVisible.value) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(Color.Black),
            )
            Box(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .fillMaxWidth()
                    .height(44.dp)
                    .background(Color.Black),
            )
        }
    }
}
