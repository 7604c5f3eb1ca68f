/*
 * Suspends until the date at targetIndex takes focus or the attempts run out. It scrolls the list
 * to the date, then on each frame looks up or creates the date's FocusRequester in the shared map
 * and requests focus.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.viewModels.PremiumCatchupUiState
import kotlinx.coroutines.CoroutineScope

private class RequestSelectedDateFocus(
    private val targetIndex: Int,
    private val uiState: State<PremiumCatchupUiState>,
    private val listState: LazyListState,
    private val focusRequesters: SnapshotStateMap<Int, FocusRequester>
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        uiState.value.days.size

        // A failed scroll is swallowed so the focus attempts still run.
        runCatching {
            listState.scrollToItem(targetIndex)
        }

        // Try to focus the selected date for up to 10 frames, scrolling to it again on attempts 3 and 6.
        repeat(10) { attempt ->
            withFrameNanos { }

            val requester = focusRequesters[targetIndex] ?: FocusRequester().also {
                // A new requester is stored so later attempts reuse it instead of creating
                // another.
                focusRequesters[targetIndex] = it
            }

            if (requestFocusSafely(requester)) {
                return
            }

            if (attempt == 3 || attempt == 6) {
                runCatching { listState.scrollToItem(targetIndex) }
            }
        }
    }
}
