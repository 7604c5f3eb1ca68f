package com.renlevel.viewModels

import com.renlevel.data.catchup.CatchupEpisode

/**
 * watchedEpisodeKeys holds "name|date" keys; continueEpisodeKeys holds prefixed "title:",
 * "title_date:" or "url_name:" keys.
 */
data class PopularCatchupEpisodesUiState(val isLoading: Boolean = true, val channelName: String = "", val programTitle: String = "", val episodes: List<CatchupEpisode> = emptyList(), val watchedEpisodeKeys: Set<String> = emptySet(), val continueEpisodeKeys: Set<String> = emptySet())
