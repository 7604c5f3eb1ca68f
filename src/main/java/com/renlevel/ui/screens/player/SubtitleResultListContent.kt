/*
 * Lays out subtitle search results in a LazyColumn with 6 dp spacing and a snap fling behaviour
 * bound to the caller's list state. Each row is keyed by its fileId, so a row keeps its remembered
 * state when the list reorders, and all rows share one content type. Rows receive the full list
 * plus their index, and focusRequesters must hold at least items.size entries because each row
 * indexes into it by position.
 */
package com.renlevel.ui.screens.player

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.renlevel.data.opensubtitles.OpenSubtitlesSubtitleItem
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior

@Composable
internal fun SubtitleResultListContent(
    listState: LazyListState,
    modifier: Modifier,
    items: List<OpenSubtitlesSubtitleItem>,
    context: Context?,
    focusRequesters: List<FocusRequester>,
    onItemClick: (OpenSubtitlesSubtitleItem) -> Unit,
    onDismiss: () -> Unit,
    focusedIndex: MutableIntState,
) {
    val subtitleListFlingBehavior = rememberAppleTvSnapFlingBehavior(listState)
    LazyColumn(
        modifier = modifier.fillMaxWidth(),
        state = listState,
        flingBehavior = subtitleListFlingBehavior,
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        items(
            count = items.size,
            key = SubtitleItemKey({ _, item -> item.fileId }, items),
            contentType = SubtitleItemContentType(items),
        ) { index ->
            SubtitleResultItem(
                index = index,
                items = items,
                context = context,
                focusRequesters = focusRequesters,
                onItemClick = onItemClick,
                onDismiss = onDismiss,
                focusedIndex = focusedIndex,
            )
        }
    }
}
