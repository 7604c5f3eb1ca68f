/*
 * Shows the Hotstar catch-up channels on a TV screen as a header followed by one of three states:
 * a shimmer placeholder while loading, a "No channels found." message when the list is empty, or a
 * five-column grid of logo cards. Channels come from PopularCatchupChannelsViewModel, whose load
 * is started when the section first composes. Each card gets a FocusRequester stored in a map
 * under the channel id, or the name when the id is null. The same key is the grid item key and is
 * used by both paths that move focus to the first card. D-pad keys on a card either open the
 * channel or pass focus to the parent at the left and right edges, and focus changes are reported
 * upward through onFocused.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.renlevel.data.catchup.CatchupChannel
import com.renlevel.data.catchup.CatchupSection
import com.renlevel.theme.borderWidth
import com.renlevel.theme.whiteColor
import com.renlevel.ui.components.playTickOnFocus
import com.renlevel.ui.util.ImageUrl
import com.renlevel.viewModels.PopularCatchupChannelsViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun CatchupHotstarSection(
    autoFocus: Boolean,
    onRegisterFocusRequest: (() -> Unit) -> Unit,
    onLeftEdge: () -> Unit,
    onRightEdge: (() -> Unit)?,
    onChannelClick: (CatchupChannel) -> Unit,
    onFocused: (id: String?, focused: Boolean) -> Unit
) {
    val viewModel = koinViewModel<PopularCatchupChannelsViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    val gridState = rememberLazyGridState()
    // The grid items fill this map and the focus effects below read it. Entries are added with
    // getOrPut and never removed here, so a key that comes back after a reload reuses its old
    // requester.
    val focusRequesters = remember { mutableStateMapOf<String, FocusRequester>() }
    val scope = rememberCoroutineScope()
    // Lets the auto-focus effect move focus at most once while this section stays composed, even
    // if the channel count changes later.
    var hasFocus by remember { mutableStateOf(false) }

    // Keyed on Unit, so the load starts once when the section enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.loadChannels()
    }

    // Gives the parent a callback it can call later to move focus into this grid. The callback is
    // registered again each time the channel count changes.
    LaunchedEffect(uiState.channels.size) {
        onRegisterFocusRequest {
            // With an empty list the callback returns without doing anything. The key is the id,
            // falling back to the name, which matches the grid item key.
            val firstId = uiState.channels.firstOrNull()?.let { it.id ?: it.name } ?: return@onRegisterFocusRequest
            scope.launch {
                // Scrolling to index 0 first makes sure the first card is composed. For example,
                // after the user scrolls down to row 4, item 0 may be disposed, and its requester,
                // although still in the map, is then attached to no node.
                gridState.scrollToItem(0)
                // Waiting one frame lets the scrolled-in card attach its focusRequester modifier
                // before focus is requested.
                withFrameNanos { }
                focusRequesters[firstId]?.let { it.requestFocusSafely() }
            }
        }
    }

    LaunchedEffect(uiState.channels.size) {
        // Acts only when autoFocus is set, at least one channel exists and focus was not placed
        // yet. For example, when the count goes from 0 to 20 after loading, the first card gets
        // focus. If the count later becomes 25, hasFocus is already true and nothing happens.
        if (autoFocus && uiState.channels.isNotEmpty() && !hasFocus) {
            // A change in the count during this delay restarts the effect and cancels this
            // attempt, so only the latest count leads to a focus request.
            delay(100)
            val firstChannel = uiState.channels.first()
            gridState.scrollToItem(0)
            withFrameNanos { }
            focusRequesters[firstChannel.id ?: firstChannel.name]?.let { it.requestFocusSafely() }
            // Set once the request has been tried, whether or not focus actually moved.
            hasFocus = true
        }
    }

    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = CatchupSection.Hotstar.label,
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
        )

        // Loading comes first: while isLoading is true the shimmer is shown even if channels
        // already holds items.
        if (uiState.isLoading) {
            ShimmerPopularChannelsGrid()
        } else if (uiState.channels.isEmpty()) {
            Text(
                text = "No channels found.",
                color = Color.White.copy(alpha = 0.7f),
                fontSize = 12.sp
            )
        } else {
            // The modulo-5 edge checks in the key handler assume exactly this column count, so the
            // two must change together.
            LazyVerticalGrid(
                columns = GridCells.Fixed(5),
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 2.dp),
                state = gridState,
                contentPadding = PaddingValues(top = 12.dp, end = 24.dp, bottom = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(15.dp),
                verticalArrangement = Arrangement.spacedBy(15.dp)
            ) {
                // Keys must be unique across the list, because lazy grids reject duplicate keys.
                // The focus map uses the same id-or-name key, so the effects above and each card
                // agree on which requester belongs to which channel.
                itemsIndexed(uiState.channels, key = { _, channel -> channel.id ?: channel.name }) { index, channel ->
                    val requester = focusRequesters.getOrPut(channel.id ?: channel.name) { FocusRequester() }
                    // Remembered inside the item scope, so the flag stays with the item key while
                    // the grid scrolls.
                    var isFocused by remember { mutableStateOf(false) }
                    PopularCatchupCard(
                        imageUrl = channel.logo,
                        isFocused = isFocused,
                        modifier = Modifier
                            .aspectRatio(16f / 9f)
                            .focusRequester(requester)
                            .onFocusChanged {
                                isFocused = it.isFocused
                                // Reports the raw id rather than the id-or-name key, so a channel
                                // without an id is reported as null.
                                onFocused(channel.id, it.isFocused)
                            }
                            .onKeyEvent { event ->
                                if (event.type != KeyEventType.KeyDown) {
                                    // Only KeyDown is handled. Key-up and other event types return
                                    // false and pass on unconsumed.
                                    false
                                } else {
                                    when (event.key) {
                                        Key.Enter, Key.DirectionCenter -> {
                                            onChannelClick(channel)
                                            true
                                        }
                                        // Leaving the grid only from the outer columns
                                        Key.DirectionLeft -> if (index % 5 == 0) {
                                            // index % 5 == 0 marks the first column. For example,
                                            // index 10 calls onLeftEdge and consumes the key,
                                            // while index 7 (column 2) returns false and normal
                                            // focus search moves left.
                                            onLeftEdge()
                                            true
                                        } else {
                                            false
                                        }
                                        // index % 5 == 4 marks the last column, handled only when
                                        // the parent supplies onRightEdge. A partial last row
                                        // never reaches column 4: with 12 channels, index 11 sits
                                        // in column 1.
                                        Key.DirectionRight -> if (index % 5 == 4 && onRightEdge != null) {
                                            onRightEdge()
                                            true
                                        } else {
                                            false
                                        }
                                        else -> false
                                    }
                                }
                            }
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = LocalIndication.current,
                                onClick = { onChannelClick(channel) }
                            )
                    )
                }
            }
        }
    }
}

/**
 * Renders one logo card whose look depends only on isFocused: the scale, border colour and
 * background each animate toward their focused or unfocused targets. Focus, key and click handling
 * all come in through the caller's modifier.
 */
@Composable
fun PopularCatchupCard(
    imageUrl: String?,
    isFocused: Boolean,
    modifier: Modifier
) {
    // Grows the card by 4% when focused. The scale is applied in graphicsLayer at draw time, so
    // neighbouring cards are not laid out again.
    val scale by animateFloatAsState(
        targetValue = if (isFocused) 1.04f else 1.0f,
        label = "popularScale"
    )
    val border by animateColorAsState(
        targetValue = if (isFocused) whiteColor else Color.Transparent,
        animationSpec = tween(150),
        label = "popularBorder"
    )
    val background by animateColorAsState(
        targetValue = if (isFocused) Color(0xFF151A21) else Color(0xFF12161C),
        animationSpec = tween(150),
        label = "popularBg"
    )

    Box(
        modifier = modifier
            .playTickOnFocus()
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            },
        contentAlignment = Alignment.TopStart
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .border(if (isFocused) borderWidth else 0.dp, border, RoundedCornerShape(16.dp))
                .padding(3.dp)
                .clip(RoundedCornerShape(13.dp))
                .background(background)
        ) {
            val normalizedImageUrl = ImageUrl.normalizeUrl(imageUrl)
            val context = LocalContext.current
            // When the normalized URL is null or blank no image is requested, and only the
            // background colour fills the card.
            if (!normalizedImageUrl.isNullOrBlank()) {
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(normalizedImageUrl)
                        .build(),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(12.dp)),
                    contentScale = ContentScale.Fit
                )
            }
        }
        // A 32 dp scrim that fades from transparent into a dark tint along the bottom edge of the
        // card.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(32.dp)
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color.Transparent,
                            Color(0xC9121720)
                        )
                    )
                )
        )

        Text(
            text = "",
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(10.dp),
            color = Color.White,
            fontSize = 12.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

@Composable
fun ShimmerPopularChannelsGrid() {
    // The placeholder uses the same five columns, padding and spacing as the real grid, so the
    // layout does not jump when the channels arrive.
    val infiniteTransition = rememberInfiniteTransition(label = "popularShimmer")
    val progress by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(900, easing = LinearEasing)
        ),
        label = "popularShift"
    )
    // The gradient's end point slides from the origin to (420, 240) px over 900 ms and then
    // restarts. At progress 0.5 it is at (210, 120).
    val brush = Brush.linearGradient(
        colors = listOf(
            Color(0xFF1A2027),
            Color(0xFF2B3340),
            Color(0xFF1A2027)
        ),
        start = Offset(0f, 0f),
        end = Offset(420f * progress, 240f * progress)
    )

    LazyVerticalGrid(
        columns = GridCells.Fixed(5),
        contentPadding = PaddingValues(top = 12.dp, end = 24.dp, bottom = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(15.dp),
        verticalArrangement = Arrangement.spacedBy(15.dp)
    ) {
        // Twelve placeholder tiles fill two full rows of five plus two tiles in a third row.
        items(12) {
            Box(
                modifier = Modifier
                    .aspectRatio(16f / 9f)
                    .background(
                        brush = brush,
                        shape = RoundedCornerShape(12.dp)
                    )
            )
        }
    }
}

// Requests focus, ignoring any failure.
fun FocusRequester.requestFocusSafely() {
    // runCatching swallows the IllegalStateException that requestFocus throws when the requester
    // is not attached to any composed node.
    runCatching { requestFocus() }
}
