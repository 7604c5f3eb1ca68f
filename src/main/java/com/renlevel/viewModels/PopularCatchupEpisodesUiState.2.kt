package com.renlevel.viewModels

/**
 * continueEpisodeKeys holds normalizeEpisodeCode output. Both key sets are empty when no user is
 * signed in.
 */
data class PopularCatchupEpisodesUiState(
    val isLoading: Boolean,
    val channelName: String,
    val programTitle: String,
    val episodes: List<Any?>,
    val watchedEpisodeKeys: Set<Any?>,
    val continueEpisodeKeys: Set<Any?>,
    val errorMessage: String?
)
