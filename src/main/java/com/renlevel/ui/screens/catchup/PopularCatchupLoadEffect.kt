package com.renlevel.ui.screens.catchup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import com.renlevel.viewModels.PopularCatchupEpisodesViewModel

@Composable
fun loadPopularEpisodes(viewModel: PopularCatchupEpisodesViewModel, channelId: String, date: String, loadingState: MutableState<Boolean>) {
    LaunchedEffect(channelId, date) {
        // Reruns whenever channelId or date changes, cancelling any earlier run, and clears the
        // flag before each load.
        loadingState.value = false
        viewModel.loadEpisodes(channelId = channelId, date = date)
    }
}
