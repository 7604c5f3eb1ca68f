/*
 * Runs one online subtitle search and reports it through shared UI state: Searching while it runs,
 * then Results, NoResults or Error. The query title, season and episode come from the displayed
 * title, the file title or the watch item, depending on which of them carries episode numbers.
 * Cancellation restores the earlier UI state and is rethrown, and an auth-required failure turns
 * searching off instead of showing an error.
 */
package com.renlevel.ui.screens.player

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.renlevel.data.opensubtitles.OpenSubtitlesAuthRequiredException
import com.renlevel.data.opensubtitles.OpenSubtitlesRepository
import com.renlevel.data.opensubtitles.OpenSubtitlesUserQuotaInfo
import com.renlevel.data.opensubtitles.parseOpenSubtitlesTitle
import com.renlevel.data.watchlist.ContinueWatchItem
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun searchOnlineSubtitles(
    repository: OpenSubtitlesRepository,
    searchEnabledState: MutableState<Boolean>,
    uiState: MutableState<OnlineSubtitleUiState>,
    quotaState: MutableState<OpenSubtitlesUserQuotaInfo?>,
    titleState: State<String>,
    fileTitleState: MutableState<String>,
    watchItemState: MutableState<ContinueWatchItem?>
) {
    if (!searchEnabledState.value) return
    // Skips while a search is running or results are already shown, so repeated calls don't start
    // duplicate searches.
    if (uiState.value is OnlineSubtitleUiState.Results || uiState.value is OnlineSubtitleUiState.Searching) return

    quotaState.value = repository.getUserQuotaInfo()
    // Kept so that cancellation can undo the Searching state.
    val previousUiState = uiState.value
    uiState.value = OnlineSubtitleUiState.Searching
    val result = runCatching {
        val parsed = parseOpenSubtitlesTitle(titleState.value)
        val fileTitleParsed = parseOpenSubtitlesTitle(fileTitleState.value)
        val hasEpisodeInfo = parsed.seasonNumber != null || parsed.episodeNumber != null
        val isSeries = watchItemState.value?.mediaKind.equals("series", ignoreCase = true)
        // Example: in a series whose displayed title has no season or episode, the numbers come
        // from the file title; outside a series, both are null.
        val fallbackSeason = if (hasEpisodeInfo) parsed.seasonNumber else if (isSeries) fileTitleParsed.seasonNumber else null
        val fallbackEpisode = if (hasEpisodeInfo) parsed.episodeNumber else if (isSeries) fileTitleParsed.episodeNumber else null
        val fallbackTitle = if (hasEpisodeInfo) {
            // Each ifBlank falls through to the next source only when the one before it is blank.
            parsed.queryTitle.ifBlank { fileTitleParsed.queryTitle }.ifBlank { watchItemState.value?.title.orEmpty() }.ifBlank { fileTitleState.value }
        } else if (isSeries) {
            watchItemState.value?.title?.trim()?.ifBlank { fileTitleParsed.queryTitle }?.ifBlank { fileTitleState.value }
                ?: fileTitleState.value
        } else {
            fileTitleState.value
        }
        repository.searchSubtitlesByTitle(
            rawTitle = fallbackTitle,
            seasonNumber = fallbackSeason,
            episodeNumber = fallbackEpisode
        ) { searchEnabledState.value }
    }
    result.getOrNull()?.let { items ->
        uiState.value = if (items.isEmpty()) {
            OnlineSubtitleUiState.NoResults
        } else {
            OnlineSubtitleUiState.Results(items)
        }
    }
    result.exceptionOrNull()?.let { error ->
        if (error is CancellationException) {
            // Without this, the UI would stay on Searching after the cancellation.
            uiState.value = previousUiState
            throw error
        }
        if (error is OpenSubtitlesAuthRequiredException) {
            searchEnabledState.value = false
        } else {
            uiState.value = OnlineSubtitleUiState.Error(error.message?.ifBlank { null } ?: "Search failed")
        }
    }
}
