/*
 * Retries restoring focus to the last content item on the series screen, then falls back to the
 * general restore. If attempts is zero, run returns at once. Otherwise it clears the
 * navigated-away flag and the error message, waits 100 ms, and calls
 * restoreLastContentFocusDirectly up to ten times with 60 ms pauses, stopping at the first
 * success. If none succeeds, restoreFocusOrFallback runs with the same state objects, some of them
 * bound to parameters with other names.
 */
package com.renlevel.ui.screens.series

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import kotlinx.coroutines.delay

internal class SeriesFocusRetryLoop(
    private val attempts: Int,
    private val loadingState: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val seriesMap2: Map<SeriesItem, VodItem>,
    private val focusCoordinator2: HomeFocusCoordinator,
    private val progressMap2: SnapshotStateMap<String, Float>,
    private val backState: MutableState<String?>,
    private val retryState: MutableState<String>,
    private val pendingState: MutableState<SeriesItem?>,
    private val episodeState: MutableState<Int>,
    private val stateRef: State<SeriesBannerState>,
    private val visibleState2: MutableState<Int>,
    private val focusIndex2: MutableIntState,
    private val scrollIndex2: MutableIntState,
    private val focusRequester2: FocusRequester,
    private val watchedMap2: Map<SeriesEpisode, Boolean>,
    private val seriesList: List<SeriesItem>
) {
    suspend fun run() {
        // Only zero is checked here: any other value, including a negative one, goes on to the
        // retry loop below.
        if (attempts == 0) {
            return
        }
        setNavigatedAway(
            value = false,
            state = loadingState
        )
        errorMessage.value = null
        delay(100)
        // Try to restore the last focused content a few times before falling back
        var attempt = 0
        // A run that never succeeds spends 100 + 10 × 60 = 700 ms in delays before reaching the
        // fallback.
        while (attempt < 10) {
            val restored = restoreLastContentFocusDirectly(
                seriesMap = seriesMap2,
                focusCoordinator = focusCoordinator2,
                progressMap = progressMap2,
                backState = backState,
                retryState = retryState,
                pendingState = pendingState,
                episodeState = episodeState,
                stateRef = stateRef,
                visibleState = visibleState2,
                focusIndex = focusIndex2,
                scrollIndex = scrollIndex2,
                focusRequester = focusRequester2,
                watchedMap = watchedMap2
            )
            // A success returns right away, so the fallback below runs only after all ten attempts
            // have returned false.
            if (restored) {
                return
            }
            delay(60)
            attempt++
        }
        // Arguments are remapped here: retryState goes in as selectedSeason, pendingState as
        // focusedItem, episodeState as selectedEpisode, and backState as errorMessage. The
        // errorMessage field itself was only cleared above.
        restoreFocusOrFallback(
            seriesMap = seriesMap2,
            progressMap = progressMap2,
            focusCoordinator = focusCoordinator2,
            seriesList = seriesList,
            selectedSeason = retryState,
            selectedEpisode = episodeState,
            focusedItem = pendingState,
            isNavigatedAway = loadingState,
            bannerState = stateRef,
            visibleState = visibleState2,
            focusIndex = focusIndex2,
            scrollIndex = scrollIndex2,
            focusRequester = focusRequester2,
            watchedMap = watchedMap2,
            errorMessage = backState
        )
    }
}
