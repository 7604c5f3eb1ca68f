/*
 * Watches the lazy list's scroll flag and first visible index and, once the list has been idle for
 * 3.5 seconds, reports a section query value through onFocusChanged. collectLatest cancels a
 * pending wait on every new emission, so each scroll or index change restarts the timer. The other
 * inputs are State holders read only when the timer ends, so they give current values, and run
 * keeps collecting until its coroutine is cancelled.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.home.HomeUiState
import com.renlevel.ui.screens.home.ContentSection
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

internal class HomeAutoScrollLoop(
    private val listState: LazyListState,
    private val isDialogOpen: State<Boolean>,
    private val canAutoScroll: State<Boolean>,
    private val hasOverlay: State<Boolean>,
    private val isPlaying: State<Boolean>,
    private val uiStateHolder: State<HomeUiState>,
    private val sectionsState: State<List<ContentSection>>,
    private val focusKeyState: State<FocusKey>,
    private val onFocusChanged: State<((String?) -> Unit)>
) {
    suspend fun run() {
        snapshotFlow {
            val scrolling = listState.isScrollInProgress
            scrolling to listState.firstVisibleItemIndex
        }.collectLatest { (scrolling, _) ->
            if (scrolling) {
                return@collectLatest
            }
            // Wait for the list to settle before resolving the focused section
            delay(3500L)
            // A scroll or dialog that began during the wait stops this round without reporting.
            if (listState.isScrollInProgress || isDialogOpen.value) {
                return@collectLatest
            }
            if (canAutoScroll.value && !hasOverlay.value && !isPlaying.value && !uiStateHolder.value.isLoading) {
                val firstVisibleId = listState.firstVisibleItemIndex.coerceAtLeast(0)
                // Skips as many sections as the first visible index, then takes the first section
                // with a query value, falling back to the first such section in the whole list;
                // with index 2 and sections A, B, C (no value), D, the result is D.
                val rowId = sectionsState.value
                    .drop(firstVisibleId)
                    .firstNotNullOfOrNull { section ->
                        section.sectionToQueryValue()
                    } ?: sectionsState.value.firstNotNullOfOrNull { section ->
                    section.sectionToQueryValue()
                }
                val fromFocus = focusKeyState.value.section.sectionToQueryValue()
                // The focused section's value wins over the scroll position, and the reported
                // value may be null when neither has one.
                val resolved = fromFocus ?: rowId
                onFocusChanged.value(resolved)
            }
        }
    }
}
