/*
 * Restores focus on the television screen according to the selected category in the uiState held
 * since construction. Ordinals 0, 2 and 3 delegate to restoreContentFocus with part of the
 * captures, while ordinal 1 passes nearly all of them to restoreRememberedFocus. Ordinal 4
 * requests the list focus and ordinal 5 the retry focus. Any other ordinal throws
 * NoWhenBranchMatchedException. The retry requester is used only by ordinal 5, and the focus
 * memory, coroutine scope, lazy list state and row state map only by ordinal 1.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester

import com.renlevel.viewModels.TelevisionUiState

import kotlinx.coroutines.CoroutineScope

import kotlin.NoWhenBranchMatchedException

/** Moves focus according to the currently selected television category. */
class TelevisionCategoryAction(
    private val uiState: TelevisionUiState,
    private val listFocus: FocusRequester,
    private val retryFocus: FocusRequester,
    private val selectedState: State<Any?>,
    private val pendingState: MutableState<Any?>,
    private val topFocus: FocusRequester,
    private val scope: CoroutineScope,
    private val itemsState: State<Any?>,
    private val keyMap: Map<Any?, Any?>,
    private val sections: List<Any?>,
    private val loadingState: State<Any?>,
    private val queryState: MutableState<Any?>,
    private val focusMap: SnapshotStateMap<Any?, Any?>,
    private val channelState: MutableState<Any?>,
    private val scrollState: State<Any?>,
    private val filterState: MutableState<Any?>,
    private val bottomFocus: FocusRequester,
    private val selectionState: State<Any?>,
    private val modeState: MutableState<Any?>,
    private val sortState: MutableState<Any?>,
    private val searchState: MutableState<Any?>,
    private val flagState: MutableState<Any?>,
    private val toggleState: MutableState<Any?>,
    private val countState: MutableState<Any?>,
    private val sizeState: MutableState<Any?>,
    private val visibleState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
    private val dialogState: MutableState<Any?>,
    private val focusMemory: TelevisionFocusMemory,
    private val gridState: State<Any?>,
    private val lazyState: LazyListState,
    private val footerState: State<Any?>,
    private val rowStateMap: SnapshotStateMap<Any?, Any?>,
    private val columnStateMap: SnapshotStateMap<Any?, Any?>,
    private val fallbackFocus: FocusRequester
) : () -> Unit {
    override fun invoke() {
        // Dispatch uses the enum ordinal, so reordering the category enum's constants changes
        // which branch runs.
        when (uiState.selectedCategory.ordinal) {
            0, 2, 3 -> {
                // The content categories share one restore path that gets neither the pending
                // state, the section list nor the bottom requester.
                restoreContentFocus(uiState, listFocus, topFocus, columnStateMap, fallbackFocus, itemsState, keyMap, loadingState, queryState, focusMap, selectedState, scrollState, filterState, selectionState, modeState)
                return
            }
            1 -> {
                // Arguments are positional, and several neighbours share the type
                // MutableState<Any?> or State<Any?>. A swapped pair would still compile, so the
                // order must match the helper's parameters exactly; false fills one fixed slot.
                restoreRememberedFocus(selectedState, pendingState, uiState, topFocus, scope, listFocus, itemsState, keyMap, sections, loadingState, queryState, focusMap, channelState, scrollState, filterState, false, bottomFocus, selectionState, modeState, sortState, searchState, flagState, toggleState, countState, sizeState, visibleState, errorState, dialogState, focusMemory, gridState, lazyState, footerState, rowStateMap, columnStateMap)
                return
            }
            // Unlike the retry branch, this call is not guarded, so an exception from requestFocus
            // reaches the caller.
            4 -> listFocus.requestFocus()
            5 -> {
                try {
                    retryFocus.requestFocus()
                } catch (e: Exception) {
                    // Ignored; focus stays where it is.
                }
                return
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
