/*
 * Puts focus on the grid once, after loading, when items exist and no movie is pending or
 * selected: it scrolls to the top, then retries the focus request.
 */
package com.renlevel.ui.screens.continueWatchingGrid

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.watchlist.ContinueWatchItem
import com.renlevel.viewModels.ContinueWatchingGridUiState
import kotlinx.coroutines.delay

/**
 * 进入页面时只把焦点放入网格首个卡片，不主动选中。
 */
suspend fun focusFirstItem(
    items: List<ContinueWatchItem>,
    uiState: State<ContinueWatchingGridUiState>,
    initialFocusDone: MutableState<Boolean>,
    pendingMovieId: MutableState<Long?>,
    selectedMovieId: MutableState<Long?>,
    gridState: LazyGridState,
    gridFocusRequester: FocusRequester,
) {
    if (uiState.value.isLoading) return
    if (items.isEmpty()) return
    if (initialFocusDone.value) return
    if (pendingMovieId.value != null || selectedMovieId.value != null) return

    // Set before suspending, so a call made during the scroll or the retries returns at the check
    // above.
    initialFocusDone.value = true
    fun isFocusRequested(): Boolean {
        return runCatching {
            gridFocusRequester.requestFocus()
        }.isSuccess
    }

    try {
        gridState.animateScrollToItem(0)
    } catch (_: Throwable) {
    }

    // 焦点请求可能在布局完成前失败，按固定间隔重试
    var frame = 0
    // At most 10 attempts 35 ms apart; if all fail, focus stays unset and the flag remains true.
    while (frame < 10) {
        if (isFocusRequested()) return
        delay(35L)
        frame++
    }
}
