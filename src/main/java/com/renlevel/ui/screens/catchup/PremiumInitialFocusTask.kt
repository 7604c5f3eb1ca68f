/*
 * Restores focus to a remembered item once. This happens only when a nonzero category is selected
 * and both list flags are set. The task reads the plain items or the search results, depending on
 * whether the UI search query is blank. It finds the entry whose itemKey matches the stored key,
 * scrolls the matching list to it and polls that item's focus requester once per frame. On success
 * it records Programme as the focus area and the key as selected. It then clears the stored key
 * and both flags.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.viewModels.PremiumCatchupUiState
import kotlinx.coroutines.CoroutineScope

private class PremiumInitialFocusTask(
    private val channelListState: LazyListState,
    private val searchListState: LazyListState,
    private val channelRequesters: SnapshotStateMap<String, FocusRequester>,
    private val searchRequesters: SnapshotStateMap<String, FocusRequester>,
    private val selectedCategory: MutableIntState,
    private val hasChannelList: MutableState<Boolean>,
    private val hasSearchList: MutableState<Boolean>,
    private val searchQuery: MutableState<String?>,
    private val uiState: State<PremiumCatchupUiState>,
    private val initialFocusArea: MutableState<PremiumFocusArea?>,
    private val initialSelectedKey: MutableState<String?>
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (selectedCategory.intValue != 0 && hasChannelList.value && hasSearchList.value) {
            // searchQuery is compared against item keys here; if it is null, the task returns
            // without doing anything.
            val key = searchQuery.value ?: return
            val query = uiState.value.searchQuery
            val items = if (query.isBlank()) uiState.value.items else uiState.value.searchResults
            if (items.isEmpty()) return
            // itemKey receives both the item and its position. For example, a stored key that
            // matches items[4] gives index 4. No match gives -1, and the task returns.
            val index = items.indices.firstOrNull { itemKey(items[it], it) == key } ?: -1
            if (index < 0) return
            // The list state and the requester map follow the same blank-query choice as items, so
            // index and key point into the same list.
            val listState = if (query.isBlank()) channelListState else searchListState
            val requesters = if (query.isBlank()) channelRequesters else searchRequesters
            // A failed scroll is ignored; focusing is still attempted.
            runCatching { listState.scrollToItem(index, 0) }
            // Give the item up to 12 frames to be composed and take focus.
            val focused = (0 until 12).any {
                withFrameNanos { }
                // A missing requester counts as a failed try for that frame, so a row that is not
                // yet composed gets another chance on the next frame.
                requesters[key]?.requestFocusSafely() == true
            }
            // If all frames fail, no state changes, and a later run can retry.
            if (focused) {
                initialFocusArea.value = PremiumFocusArea.Programme
                initialSelectedKey.value = key
                // Clearing the key and both flags makes the guard above fail on later runs, so
                // focus is restored only once.
                searchQuery.value = null
                hasChannelList.value = false
                hasSearchList.value = false
            }
        }
    }
}
