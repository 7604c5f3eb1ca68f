/*
 * Runs the series screen's startup. It calls the view model's initialize, then, if an onLoaded
 * callback is given, bundles the screen's shared state into a SeriesSectionAction and passes it
 * on. Because the steps run in order inside one suspend function, the callback is reached only
 * after initialize returns. If initialize throws, onLoaded is never called.
 */
package com.renlevel.ui.screens.series

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.viewModels.SeriesHubViewModel
import kotlinx.coroutines.CoroutineScope

internal class SeriesScreenInit(
    private val viewModel: SeriesHubViewModel,
    private val onLoaded: ((SeriesSectionAction) -> Unit)?,
    private val scope: CoroutineScope,
    private val backState: MutableState<SeriesBackState>,
    private val retryState: MutableState<Int>,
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
        // Called before the action is built, so whoever receives onLoaded finds the view model
        // already initialized.
        viewModel.initialize()
        // When onLoaded is null, the safe call skips building the SeriesSectionAction, and run
        // only initializes the view model.
        onLoaded?.invoke(
            SeriesSectionAction(
                scope = scope,
                backState = backState,
                retryState = retryState,
                seriesMap = seriesMap,
                progressMap = progressMap,
                focusCoordinator = focusCoordinator,
                seriesList = seriesList,
                selectedSeason = selectedSeason,
                selectedEpisode = selectedEpisode,
                focusedItem = focusedItem,
                bannerState = bannerState,
                visibleState = visibleState,
                focusIndex = focusIndex,
                scrollIndex = scrollIndex,
                focusRequester = focusRequester,
                watchedMap = watchedMap,
                errorMessage = errorMessage
            )
        )
    }
}
