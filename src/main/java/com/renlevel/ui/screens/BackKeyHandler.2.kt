/*
 * Handles the Back key for the on-demand screen. When Back is enabled, it either clears a pending
 * search or sends focus to the top control, and it stamps a short debounce deadline before doing
 * either. Every other key, including Escape, and every key-up event is left unconsumed.
 */
package com.renlevel.ui.screens

import android.os.SystemClock
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.renlevel.data.ondemand.OnDemandMovieItem
import kotlinx.coroutines.CoroutineScope

class BackKeyHandler(
    private val backDisabled: Boolean,
    private val onClearSearch: () -> Unit,
    private val tabState: androidx.compose.runtime.MutableState<OnDemandTab>,
    private val searchText: androidx.compose.runtime.MutableState<String>,
    private val filterText: androidx.compose.runtime.MutableState<String>,
    private val backDebounceUntil: androidx.compose.runtime.MutableLongState,
    private val keyboardController: SoftwareKeyboardController?,
    private val selectedMovie: androidx.compose.runtime.MutableState<OnDemandMovieItem?>,
    private val selectedSeries: androidx.compose.runtime.MutableState<OnDemandSeriesItem?>,
    private val selectedEpisode: androidx.compose.runtime.MutableState<OnDemandEpisodeItem?>,
    private val scope: CoroutineScope,
    private val items: List<OnDemandCard>,
    private val pendingScroll: androidx.compose.runtime.MutableState<FocusRequester?>
) : Function1<KeyEvent, Boolean> {

    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.Back -> {
                // While Back is disabled, the handler returns before any state is touched,
                // including the debounce deadline.
                if (backDisabled) return false
                // On the AddMovies tab with neither pending check true, there is nothing for Back
                // to undo, so the event is passed on.
                if (tabState.value == OnDemandTab.AddMovies &&
                    !isMoviesTabPending(searchText) &&
                    !isSeriesTabPending(filterText)
                ) return false

                // The debounce deadline is 300 ms past the monotonic clock, so a press at 10_000
                // ms stores 10_300; it is set before either branch runs.
                backDebounceUntil.longValue = SystemClock.elapsedRealtime() + 300L
                // The movies check is tested first, so when both checks are true, Back only clears
                // the search.
                if (isMoviesTabPending(searchText)) {
                    onClearSearch()
                } else if (isSeriesTabPending(filterText)) {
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
                } else {
                    // Any Back that gets past the guards and has no pending check, which only
                    // happens off the AddMovies tab, also moves focus to the top control.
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
                }
                // Back is consumed on every path that reaches here.
                true
            }
            // Escape is not treated as Back.
            Key.Escape -> false
            else -> false
        }
    }
}
