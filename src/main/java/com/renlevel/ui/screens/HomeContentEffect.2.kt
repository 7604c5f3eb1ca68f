/*
 * Moves focus on the home screen to a continue-watching item once the screen is ready, visible and
 * not loading, then hands off to restoreHomeFocusOnly. run publishes the chosen item's movie id,
 * trimmed title and focus keys into the shared state holders before asking for focus. restore
 * returns a Boolean telling run whether focus was placed. After a success, or when there are no
 * items, run sets isReady to false and focusIndex to 0, so later calls return at the first guard
 * until the caller sets isReady again.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.watchlist.ContinueWatchItem
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.home.HomeUiState
import kotlinx.coroutines.delay

class HomeContentEffect(
    private val skipHome: Boolean,
    private val homeState: HomeUiState,
    private val isReady: MutableState<Boolean>,
    private val isVisible: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val focusIndex: MutableState<Int>,
    private val focusCoordinator: HomeFocusCoordinator,
    private val keyState: MutableState<FocusKey?>,
    private val focusedRowState: MutableState<String?>,
    private val sectionState: MutableState<String?>,
    private val focusKeyState: MutableState<FocusKey?>,
    private val activeKeyState: MutableState<FocusKey?>,
    private val continueFocusRequester: FocusRequester,
    private val continueItems: List<ContinueWatchItem>,
    private val selectedMovieId: MutableState<Long?>,
    private val rowIndex: MutableIntState,
    private val colIndex: MutableIntState,
    private val sectionItems: List<Map<String, Any?>>,
    private val rowScroll: LazyListState,
    private val rowFocusRequester: FocusRequester,
    private val pageScrollMap: SnapshotStateMap<String, Int>,
    private val loadMoreState: MutableState<String?>,
    private val gridScroll: LazyListState,
    private val movieIdState: MutableState<Long?>,
    private val titleState: MutableState<String?>
) {
    /**
     * Forwards the constructor's state holders unchanged.
     */
    private suspend fun restore() = restoreHomeFocusOnly(
        skipHome = skipHome,
        focusCoordinator = focusCoordinator,
        keyState = keyState,
        focusedRowState = focusedRowState,
        sectionState = sectionState,
        focusKeyState = focusKeyState,
        activeKeyState = activeKeyState,
        isLoading = isLoading,
        continueFocusRequester = continueFocusRequester,
        continueItems = continueItems,
        selectedMovieId = selectedMovieId,
        rowIndex = rowIndex,
        colIndex = colIndex,
        sectionItems = sectionItems,
        rowScroll = rowScroll,
        rowFocusRequester = rowFocusRequester,
        homeState = homeState,
        pageScrollMap = pageScrollMap,
        loadMoreState = loadMoreState,
        gridScroll = gridScroll
    )

    suspend fun run() {
        // Both flags must be true, otherwise nothing changes.
        if (!isReady.value || !isVisible.value) return
        if (skipHome || isLoading.value) return
        val items = homeState.continueWatching
        // With no items there is nothing to select, so it resets, waits 80 ms and calls restore
        // once, ignoring its result.
        if (items.isEmpty()) {
            isReady.value = false
            focusIndex.value = 0
            delay(80L)
            restore()
            return
        }

        // Clamps a stale index into the list, for example 5 with three items becomes 2 and -1
        // becomes 0.
        val index = focusIndex.value.coerceIn(0, items.lastIndex)
        // Falls back to the first item, and then to the same reset as the empty case.
        val first = items.getOrNull(index) ?: items.firstOrNull() ?: run {
            isReady.value = false
            focusIndex.value = 0
            restore()
            return
        }

        val initialKey = FocusKey(ContentSection.CONTINUE, index)
        movieIdState.value = first.movieId
        // A title of only whitespace is stored as null rather than as an empty string.
        titleState.value = first.title.trim().ifBlank { null }
        focusKeyState.value = initialKey
        activeKeyState.value = initialKey
        sectionState.value = "Content"

        // Retry focus restoration up to 8 times, stopping once it succeeds.
        repeat(8) {
            // The first try waits 100 ms and the later ones 70 ms, so all eight tries take about
            // 590 ms. If none succeeds, isReady and focusIndex are left as they were.
            delay(if (it == 0) 100L else 70L)
            if (restore()) {
                isReady.value = false
                focusIndex.value = 0
                return
            }
        }
    }
}
