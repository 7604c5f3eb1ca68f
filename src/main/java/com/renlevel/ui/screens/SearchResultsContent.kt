/*
 * Lays out search results in a full-size LazyColumn with 8 dp gaps, driven by the caller's list
 * state and a snap fling behavior tied to that same state.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior
import com.renlevel.viewModels.SearchResultItem
import com.renlevel.viewModels.SearchUiState

@Composable
private fun SearchResultsContent(
    listState: LazyListState,
    uiState: SearchUiState,
    itemContent: (Int, SearchResultItem) -> Unit,
    onSelect: (Int) -> Unit,
    onBack: () -> Unit,
    onPlay: (SearchResultItem) -> Unit,
    onRemove: (Int) -> Unit
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        flingBehavior = rememberAppleTvSnapFlingBehavior(listState),
        content = remember(uiState, onRemove, itemContent, onSelect, onBack, onPlay) {
            ScreenActionHandler2(uiState, onRemove, itemContent, onSelect, onBack, onPlay, 4)
        }
    )
}
