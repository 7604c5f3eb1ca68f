/*
 * Runs an endless suspend loop that waits 30 seconds, then every 30 seconds passes a section
 * filter key to the latest callback. A tick is skipped while the loop is disabled, the screen is
 * loading or refreshing, or the UI state reports loading. Every input is read through a State
 * holder on each tick, so the loop sees current values without restarting. It stops only when its
 * coroutine is cancelled, because delay throws on cancellation.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.movies.MoviesUiState
import kotlinx.coroutines.delay

// Periodically reports the focused section's filter, or else the first visible one.
private class MoviesKeepAliveLoop(
    private val listState: LazyListState,
    private val enabledState: State<Boolean>,
    private val loadingState: State<Boolean>,
    private val refreshingState: State<Boolean>,
    private val uiState: State<MoviesUiState>,
    private val sectionsState: State<List<ContentSection>>,
    private val focusKeyState: State<FocusKey>,
    private val callbackState: State<(String?) -> Unit>,
) {
    suspend fun run() {
        val keepAliveIntervalMs = 30_000L
        delay(keepAliveIntervalMs)
        while (true) {
            if (enabledState.value && !loadingState.value && !refreshingState.value && !uiState.value.isLoading) {
                val sections = sectionsState.value
                // Sections before firstVisibleItemIndex are dropped, and the first non-null filter
                // from there is taken. If none is found, the whole list is searched. Example: with
                // index 3 and only section 1 having a filter, the dropped view yields nothing, so
                // section 1's filter is used.
                val visibleTabKey = sections
                    .drop(listState.firstVisibleItemIndex.coerceAtLeast(0))
                    .firstNotNullOfOrNull { it.sectionFilter() }
                    ?: sections.firstNotNullOfOrNull { it.sectionFilter() }
                val focusTabKey = focusKeyState.value.section.sectionFilter()
                // The focused section's filter wins over the visible one. If neither yields a
                // filter, the callback receives null.
                callbackState.value((focusTabKey ?: visibleTabKey))
            }
            delay(keepAliveIntervalMs)
        }
    }
}
