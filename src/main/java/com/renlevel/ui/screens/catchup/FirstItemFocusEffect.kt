/*
 * Moves focus to the first episode row once per screen. When the episode list changes and is
 * non-empty, it scrolls to index 0, waits until that item is laid out and visible, then asks its
 * requester for focus. It sets the shared flag afterwards so later list changes skip all of this.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.viewModels.PopularCatchupEpisodesUiState
import kotlinx.coroutines.flow.first

@Composable
fun focusFirstItemOnce(listState: LazyListState, focusRequesters: List<FocusRequester>, uiState: State<PopularCatchupEpisodesUiState>, focusRequested: MutableState<Boolean>) {
    LaunchedEffect(uiState.value.episodes) {
        if (uiState.value.episodes.isEmpty() || focusRequested.value) return@LaunchedEffect

        // 리스트 첫 아이템으로 스크롤
        listState.scrollToItem(0)

        // 첫 아이템이 화면에 나타날 때까지 기다림
        snapshotFlow {
            listState.layoutInfo.visibleItemsInfo.any { it.index == 0 }
        }
            .first { it }
        // The flag is still set when requestFocus throws, so a failed request is not retried.
        focusRequesters.getOrNull(0)?.let { req ->
            try { req.requestFocus() } catch (e: IllegalStateException) { }
        }
        focusRequested.value = true
    }
}
