/*
 * Restores focus on the series screen. run clears the navigated-away flag held in loadingState
 * through setNavigatedAway and drops any pending selection. It then passes the screen's shared
 * state to restoreFocusOrFallback, using loadingState as that call's isNavigatedAway.
 */
package com.renlevel.ui.screens.series

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.home.HomeFocusCoordinator

internal class SeriesFocusRestore(
    private val loadingState: MutableState<Boolean>,
    private val pendingSelection: MutableState<SeriesItem?>,
    private val seriesMap: Map<SeriesItem, VodItem>,
    private val progressMap: SnapshotStateMap<String, Float>,
    private val focusCoordinator: HomeFocusCoordinator,
    private val seriesList: List<SeriesItem>,
    private val selectedSeason: MutableState<String>,
    private val selectedEpisode: MutableState<Int>,
    private val focusedItem: MutableState<SeriesItem?>,
    private val bannerState: State<SeriesBannerState>,
    private val visibleState: MutableState<Int>,
    private val focusIndex: MutableIntState,
    private val scrollIndex: MutableIntState,
    private val focusRequester: FocusRequester,
    private val watchedMap: Map<SeriesEpisode, Boolean>,
    private val errorMessage: MutableState<String?>
) {
    suspend fun run() {
        // This is reset first because the same loadingState object is handed to the restore below
        // as isNavigatedAway, so the restore reads it as false.
        setNavigatedAway(
            value = false,
            state = loadingState
        )
        // Cleared before the restore call, so no earlier pending selection is still set while
        // restoreFocusOrFallback runs.
        pendingSelection.value = null
        restoreFocusOrFallback(
            seriesMap = seriesMap,
            progressMap = progressMap,
            focusCoordinator = focusCoordinator,
            seriesList = seriesList,
            selectedSeason = selectedSeason,
            selectedEpisode = selectedEpisode,
            focusedItem = focusedItem,
            isNavigatedAway = loadingState,
            bannerState = bannerState,
            visibleState = visibleState,
            focusIndex = focusIndex,
            scrollIndex = scrollIndex,
            focusRequester = focusRequester,
            watchedMap = watchedMap,
            errorMessage = errorMessage
        )
    }
}
