/*
 * Renders one Continue Watching entry as a poster card and routes its focus and remote-key events
 * to callbacks supplied by the caller. Content must run inside a LazyItemScope and is called once
 * per index of the same items list. The card's FocusRequester is reported to the caller through
 * onItemSelected and onItemDismissed. A per-card flag limits a held Menu key to one onMenuKey
 * call, and is cleared on key-up or when focus leaves the card.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.renlevel.data.watchlist.ContinueWatchItem
import com.renlevel.ui.components.TvPosterCard

// Item content for the Continue Watching row. Each card registers its
// FocusRequester with the parent while it is composed and unregisters it when
// it leaves the row.
internal class ContinueWatchingItemsContent(
    private val items: List<ContinueWatchItem>,
    private val onItemSelected: (index: Int, FocusRequester) -> Unit,
    private val onItemDismissed: (index: Int, FocusRequester) -> Unit,
    private val onDismiss: () -> Unit,
    private val onPlay: () -> Unit,
    private val onOpenDetails: () -> Unit,
    private val onMenuKey: (item: ContinueWatchItem, index: Int) -> Unit,
    private val onItemClick: (item: ContinueWatchItem, index: Int) -> Unit,
    private val onItemLongClick: (index: Int) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content(
        index: Int,
    ) {
        // The index must be within the items list, or this lookup throws.
        val item = items[index]
        // Keyed on movieId and title rather than index, so a different item landing in this slot
        // gets a new requester.
        val focusRequester = remember(item.movieId, item.title) { FocusRequester() }
        // If index or requester changes, onDispose first reports the old pair to onItemDismissed,
        // then the new pair is reported.
        DisposableEffect(index, focusRequester) {
            onItemSelected(index, focusRequester)
            onDispose { onItemDismissed(index, focusRequester) }
        }
        // Register the requester again after every successful recomposition.
        SideEffect { onItemSelected(index, focusRequester) }
        // Reset to false whenever a different item occupies this slot.
        val fromHome = remember(item.movieId, item.title) { mutableStateOf(false) }
        TvPosterCard(
            title = item.title,
            imageUrl = item.posterUrl.orEmpty(),
            progress = (item.progress / 100.0).toFloat(),
            contentScale = ContentScale.Crop,
            width = 152.dp,
            height = 216.dp,
            modifier = Modifier
                .focusRequester(focusRequester)
                .focusProperties { canFocus = true }
                .onFocusChanged { if (!it.hasFocus) fromHome.value = false }
                .onPreviewKeyEvent { event ->
                    when {
                        // Only the first Menu key-down calls onMenuKey; repeated key-downs while
                        // the key is held are consumed silently.
                        event.key == Key.Menu && event.type == KeyEventType.KeyDown -> {
                            if (!fromHome.value) {
                                fromHome.value = true
                                onMenuKey(item, index)
                            }
                            true
                        }
                        // Clearing the flag on release lets the next Menu press fire again.
                        event.key == Key.Menu && event.type == KeyEventType.KeyUp -> {
                            fromHome.value = false
                            true
                        }
                        // Back, Play and Info act only on key-down; their other events fall
                        // through unconsumed.
                        event.type != KeyEventType.KeyDown -> false
                        event.key == Key.Back -> {
                            onDismiss()
                            true
                        }
                        event.key == Key.MediaPlay || event.key == Key.MediaPlayPause -> {
                            onPlay()
                            true
                        }
                        event.key == Key.Info -> {
                            onOpenDetails()
                            true
                        }
                        else -> false
                    }
                },
            onClick = { onItemClick(item, index) },
            onLongClick = { onItemLongClick(index) },
        )
    }
}
