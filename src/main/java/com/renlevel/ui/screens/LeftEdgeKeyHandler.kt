/*
 * Handles focus leaving a grid cell through its edges. A left press from the first column calls
 * onLeftEdge, and an up press from the top row sends focus to the top control. Each handler
 * instance is built for one cell index, so the edge checks use that fixed index rather than
 * looking up focus.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.renlevel.data.ondemand.OnDemandMovieItem
import kotlinx.coroutines.CoroutineScope

class LeftEdgeKeyHandler(
    private val index: Int,
    private val onLeftEdge: () -> Unit,
    private val keyboardController: SoftwareKeyboardController?,
    private val selectedMovie: androidx.compose.runtime.MutableState<OnDemandMovieItem?>,
    private val tabState: androidx.compose.runtime.MutableState<OnDemandTab>,
    private val selectedSeries: androidx.compose.runtime.MutableState<OnDemandSeriesItem?>,
    private val selectedEpisode: androidx.compose.runtime.MutableState<OnDemandEpisodeItem?>,
    private val scope: CoroutineScope,
    private val items: List<OnDemandCard>,
    private val pendingScroll: androidx.compose.runtime.MutableState<FocusRequester?>
) : Function1<KeyEvent, Boolean> {

    override fun invoke(event: KeyEvent): Boolean {
        // Only key-down events are checked, so the matching key-up is not consumed.
        if (event.type != KeyEventType.KeyDown) return false
        // The grid has 5 columns: index % 5 == 0 is the left column, index < 5 the top row.
        return when {
            // For example, index 10 gives 10 % 5 == 0, so a left press there leaves the grid,
            // while index 11 returns false and lets normal focus movement take over.
            event.key == Key.DirectionLeft && index % 5 == 0 -> {
                onLeftEdge()
                true
            }
            // Indices 0 through 4 are the top row; index 7 fails the test and Up falls through
            // unconsumed.
            event.key == Key.DirectionUp && index < 5 -> {
                focusTopControl(
                    keyboardController,
                    selectedMovie,
                    tabState,
                    selectedSeries,
                    selectedEpisode,
                    scope,
                    items,
                    pendingScroll
                )
                // Focus is handed to the top control, and the event is consumed so the default
                // focus search does not also move.
                true
            }
            else -> false
        }
    }
}
