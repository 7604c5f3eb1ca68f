/*
 * Builds a horizontal TV rail of catch-up channel cards followed by a trailing "More" card.
 * HomeCatchupChannelsRow places one CatchupChannelCard per channel in a LazyRow and then one
 * CatchupMoreCard. Each item hands its FocusRequester to the caller through onRequestFocus, keyed
 * by its position; the More card uses channels.size, one past the last channel. Channel cards
 * report focus gains by index and send rail-edge key presses to the caller. Both card types share
 * the same size, corner shape, gradient and border, and widen the border while focused.
 */
package com.renlevel.ui.screens.home

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import com.renlevel.data.catchup.CatchupChannel
import com.renlevel.theme.PosterFocus
import com.renlevel.theme.borderWidth
import com.renlevel.theme.whiteColor
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior

/**
 * A focus-driven card: when focused, the inner box's inset animates to 0, its border widens to
 * borderWidth and its shadow rises to PosterFocus.posterFocusSize, so the card seems to grow into
 * its full 152×216 slot.
 */
@Composable
fun CatchupMoreCard(
    onClick: () -> Unit,
    modifier: Modifier,
) {
    var focused by remember { mutableStateOf(false) }
    // The distance the inner card sits inside the outer box while unfocused; it animates to 0 when
    // the card gains focus.
    val idleInset = remember { 9.913041f.dp }
    val restInset by animateDpAsState(targetValue = if (focused) 0.dp else idleInset, label = "catchupMoreInset")
    val strokeWidth by animateDpAsState(targetValue = if (focused) borderWidth else 1.dp, label = "catchupMoreBorder")
    val elevation by animateDpAsState(targetValue = if (focused) PosterFocus.posterFocusSize else 0.dp, label = "catchupMoreShadow")
    val interactionSource = remember { MutableInteractionSource() }
    val cardShape = RoundedCornerShape(14.dp)
    // The outer box keeps a fixed size and owns focus and click handling. With indication = null
    // there is no ripple, so the inner box's changes are the only visible focus feedback.
    Box(
        modifier = modifier
            .width(152.dp)
            .height(216.dp)
            .onFocusChanged { focused = it.isFocused }
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                role = Role.Button,
                onClick = onClick
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Modifier order matters here: padding comes first so the shadow follows the inset card,
        // and shadow comes before clip so the shadow is not cut away. The border comes after the
        // background so it is drawn on top of the gradient.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(all = restInset)
                .shadow(
                    elevation = elevation,
                    shape = cardShape
                )
                .clip(shape = cardShape)
                .background(
                    brush = Brush.verticalGradient(
                        listOf(Color(4279902763L), Color(4279244317L))
                    )
                )
                .border(
                    width = strokeWidth,
                    color = if (focused) whiteColor else Color(4282799718L),
                    shape = cardShape
                ),
            contentAlignment = Alignment.Center
        ) {

            Text(
                text = "More",
                color = Color.White,
                fontSize = 16.sp
            )
        }
    }
}

/** One channel of the Home catch-up rail: the channel logo on the same card as [CatchupMoreCard]. */
@Composable
fun CatchupChannelCard(
    channel: CatchupChannel,
    modifier: Modifier,
    onClick: () -> Unit,
    onFocusChanged: (Boolean) -> Unit,
) {
    // Unlike the More card, this card has no inset or shadow; only the border width and colour
    // change with focus.
    var focused by remember { mutableStateOf(false) }
    val strokeWidth by animateDpAsState(targetValue = if (focused) borderWidth else 1.dp, label = "catchupChannelBorder")
    val cardShape = RoundedCornerShape(14.dp)
    Box(
        modifier = modifier
            .width(152.dp)
            .height(216.dp)
            .onFocusChanged {
                focused = it.isFocused
                // Both gaining and losing focus are forwarded; the row acts only on gains.
                onFocusChanged(it.isFocused)
            }
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, role = Role.Button, onClick = onClick)
            .clip(cardShape)
            .background(Brush.verticalGradient(listOf(Color(4279902763L), Color(4279244317L))))
            .border(width = strokeWidth, color = if (focused) whiteColor else Color(4282799718L), shape = cardShape),
        contentAlignment = Alignment.Center
    ) {
        // Without a logo the card shows the channel name.
        if (channel.logo.isNullOrBlank()) {
            Text(text = channel.name, color = Color.White, fontSize = 16.sp)
        } else {
            // The 16dp padding is applied inside the full-size area, so the logo keeps a margin.
            // ContentScale.Fit keeps the logo's aspect ratio inside that margin.
            AsyncImage(model = channel.logo, contentDescription = channel.name, contentScale = ContentScale.Fit, modifier = Modifier.fillMaxSize().padding(16.dp))
        }
    }
}

@Composable
fun HomeCatchupChannelsRow(
    channels: List<CatchupChannel>,
    onChannelClick: (CatchupChannel) -> Unit,
    onSeeAllClick: () -> Unit,
    listState: LazyListState?,
    onFocusCallback: ((Int) -> Unit)?,
    onRequestFocus: ((Int, FocusRequester) -> Unit)?,
    onLeftAtRailStart: (() -> Unit)?,
    onUpAtRailStart: (() -> Boolean)?,
    onDownAtRailStart: (() -> Boolean)?,
) {
    // Without a caller-supplied state, the scroll position is held only by this composition.
    val state = listState ?: rememberLazyListState()
    LazyRow(
        state = state,
        contentPadding = PaddingValues(start = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(11.dp),
        flingBehavior = rememberAppleTvSnapFlingBehavior(state),
    ) {
        // Channels take indices 0 to size−1; with three channels they get 0, 1 and 2, and the More
        // card registers as 3.
        itemsIndexed(channels) { index, channel ->
            val focusRequester = remember { FocusRequester() }
            // Hands this item's focus requester to the caller so it can move focus here
            LaunchedEffect(index) {
                // Keyed on index, so the requester is registered again if this item's position
                // changes.
                onRequestFocus?.invoke(index, focusRequester)
            }
            CatchupChannelCard(
                channel = channel,
                modifier = Modifier
                    .focusRequester(focusRequester)
                    .onKeyEvent { event ->
                        // Left on the first item leaves the rail; up/down are delegated to the caller
                        if (index == 0 && event.type == KeyEventType.KeyDown && event.key == Key.DirectionLeft) {
                            // The event is consumed even when onLeftAtRailStart is null, so Left
                            // on the first card never falls through to default focus search. On
                            // any other card Left returns false, and default navigation moves
                            // focus left.
                            onLeftAtRailStart?.invoke()
                            true
                        } else if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionUp && onUpAtRailStart != null) {
                            // Up and Down are checked on every channel card, not just the first.
                            // The callback's result decides whether the event is consumed. A null
                            // callback falls through to false, leaving default navigation to
                            // handle the key.
                            onUpAtRailStart()
                        } else if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionDown && onDownAtRailStart != null) {
                            onDownAtRailStart()
                        } else {
                            false
                        }
                    },
                onClick = { onChannelClick(channel) },
                onFocusChanged = { isFocused ->
                    if (isFocused) {
                        // Focus losses are ignored, so the caller hears only the index of the card
                        // that gained focus.
                        onFocusCallback?.invoke(index)
                    }
                }
            )
        }
        // The More card is added even when channels is empty; in that case it registers at index
        // 0. It has no key handler, so arrow keys from it use default navigation.
        item {
            val focusRequester = remember { FocusRequester() }
            // Keyed on the channel count, so the requester is registered again under the new
            // trailing index when the list grows or shrinks.
            LaunchedEffect(channels.size) {
                onRequestFocus?.invoke(channels.size, focusRequester)
            }
            CatchupMoreCard(
                onClick = onSeeAllClick,
                modifier = Modifier.focusRequester(focusRequester)
            )
        }
    }
}
