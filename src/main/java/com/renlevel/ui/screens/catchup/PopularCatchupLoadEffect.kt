/*
 * Starts the episode and program loads, first clearing the caller's flag. The composable reruns
 * only when channelId or date changes, setting loadingState to false before loadEpisodes. The
 * plain function sets refreshing to false and calls loadPrograms on every call.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import com.renlevel.viewModels.PopularCatchupEpisodesViewModel
import com.renlevel.viewModels.PopularCatchupProgramsViewModel

@Composable
fun loadPopularEpisodes(viewModel: PopularCatchupEpisodesViewModel, channelId: String, date: String, loadingState: MutableState<Boolean>) {
    LaunchedEffect(channelId, date) {
        loadingState.value = false
        viewModel.loadEpisodes(channelId, date)
    }
}

internal fun popularCatchupLoadEffect(
    viewModel: PopularCatchupProgramsViewModel,
    category: String,
    refreshing: MutableState<Boolean>
) {
    refreshing.value = false
    viewModel.loadPrograms(category)
}
