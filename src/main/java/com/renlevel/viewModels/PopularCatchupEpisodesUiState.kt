package com.renlevel.viewModels

import com.renlevel.data.catchup.CatchupEpisode

/**
 * watchedEpisodeKeys holds "name|date" keys; continueEpisodeKeys holds normalizeEpisodeCode
 * output. Both key sets are empty when no user is signed in.
 */
data class PopularCatchupEpisodesUiState(
    val isLoading: Boolean,
    val channelName: String,
    val programTitle: String,
    val episodes: List<CatchupEpisode>,
    val watchedEpisodeKeys: Set<String>,
    val continueEpisodeKeys: Set<String>,
    val errorMessage: String?
)
