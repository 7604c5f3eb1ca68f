/*
 * Draws one catch-up channel as a poster card in a lazy row and connects its focus and remote keys
 * to the caller's callbacks. Each card keeps a FocusRequester and hands it to onInitialFocus with
 * its index, so the parent can move focus to a given position. A click passes the channel and a
 * focus change passes the index. The play, info and menu keys fire the row's actions.
 */
package com.renlevel.ui.screens.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.renlevel.data.catchup.CatchupChannel
import com.renlevel.ui.components.TvPosterCard
import com.renlevel.ui.util.ImageUrl

@Composable
private fun LazyItemScope.CatchupItemContent(
    index: Int,
    items: List<CatchupChannel>,
    onInitialFocus: (Int, FocusRequester) -> Unit,
    onPlay: () -> Unit,
    onDetails: () -> Unit,
    onLongPress: () -> Unit,
    onChannelClick: (CatchupChannel) -> Unit,
    onItemFocus: (Int) -> Unit
) {
    // Indexing throws if index is outside items, so callers must pass a position inside the list.
    val item = items[index]
    // The requester is keyed on id and name, so a different channel arriving at this slot gets a
    // new requester instead of reusing the previous channel's one.
    val requester =
        remember(item.id, item.name) {
            FocusRequester()
        }
    // This runs again whenever index or requester changes, so the parent always holds the current
    // requester for each position.
    LaunchedEffect(index, requester) {
        onInitialFocus(index, requester)
    }

    // A null result from normalizeUrl becomes an empty string.
    TvPosterCard(
        title = item.name,
        imageUrl = ImageUrl.normalizeUrl(item.logo) ?: "",
        modifier = Modifier
            .focusRequester(requester)
            // Remote keys on a card trigger the row's actions for this position
            .onPreviewKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                // Only KeyDown reaches here, so a press fires its action once and not again on
                // release. Returning true consumes the key; false lets it travel on to normal
                // handling.
                when (event.key) {
                    Key.MediaPlay, Key.MediaPlayPause -> {
                        onPlay()
                        true
                    }
                    Key.Info -> {
                        onDetails()
                        true
                    }
                    Key.Menu -> {
                        onLongPress()
                        true
                    }
                    else -> false
                }
            },
        itemWidth = 152.dp,
        itemHeight = 216.dp,
        imageContentScale = ContentScale.Fit,
        placeholderPortrait = true,
        onClick = { onChannelClick(item) },
        onFocus = { onItemFocus(index) }
    )
}
