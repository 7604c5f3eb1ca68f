/*
 * Renders one subtitle search result as a focusable row for D-pad navigation. It attaches the
 * row's FocusRequester, a focus listener that mirrors focus into local and shared state, and a
 * preview key handler that moves focus, selects or dismisses. Whether the file is already cached
 * is checked once for each fileId and context.
 */
package com.renlevel.ui.screens.player

import android.content.Context
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onPreviewKeyEvent
import com.renlevel.data.opensubtitles.OpenSubtitlesSubtitleItem

@Composable
internal fun SubtitleResultItem(
    index: Int,
    items: List<OpenSubtitlesSubtitleItem>,
    context: Context?,
    focusRequesters: List<FocusRequester>,
    onItemClick: (OpenSubtitlesSubtitleItem) -> Unit,
    onDismiss: () -> Unit,
    focusedIndex: MutableIntState,
) {
    val item = items[index]
    val rowFocused = remember { mutableStateOf(false) }
    // Recomputed only when fileId or context changes; a null context counts as not cached.
    val isCached = remember(item.fileId, context) {
        context?.let { SubtitleFileCache.findCachedSubtitleFile(it, item.fileId) != null } == true
    }

    val rowModifier = Modifier
        .fillMaxWidth()
        .focusRequester(focusRequesters[index])
    val focusListener = remember(index) {
        SubtitleRowFocusListener(index, rowFocused, focusedIndex)
    }
    val focusSyncModifier = rowModifier.onFocusChanged(focusListener)

    // Rebuilt whenever any captured value changes, so the handler never acts on a stale item or
    // callback.
    val keyHandler = remember(focusRequesters, index, onItemClick, item, onDismiss) {
        SubtitleRowKeyHandler(index, focusRequesters, onItemClick, item, onDismiss)
    }

    SubtitleResultRow(
        item = item,
        isCached = isCached,
        isFocused = rowFocused.value,
        modifier = focusSyncModifier
            .onPreviewKeyEvent(keyHandler)
            .focusable(),
    )
}
