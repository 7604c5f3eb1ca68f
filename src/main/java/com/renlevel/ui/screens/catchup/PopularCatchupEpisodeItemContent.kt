/*
 * Renders one focusable row of the popular catch-up episode list and handles its D-pad keys.
 * Content reads the episode and the focus requester at the same index, so episodes and
 * focusRequesters are expected to line up. It marks the row watched or continue-watching by
 * matching derived keys against the sets in the shared UI state. Keys play the episode, call
 * onLeft, or move focus to the neighbouring rows' requesters.
 */
package com.renlevel.ui.screens.catchup

import android.net.Uri
import android.util.Log
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp
import com.renlevel.data.catchup.CatchupEpisode
import com.renlevel.viewModels.PopularCatchupEpisodesUiState
import java.util.Locale

class PopularCatchupEpisodeItemContent(private val episodes: List<CatchupEpisode>, private val focusRequesters: List<FocusRequester>, private val title: String, private val onPlay: (CatchupEpisode, List<CatchupEpisode>) -> Unit, private val uiState: State<PopularCatchupEpisodesUiState>, private val onLeft: () -> Unit) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        val ep = episodes[index]
        // A fresh requester is used when the list has no entry at this index, so Up/Down from
        // other rows cannot reach this row.
        val rowFocus = focusRequesters.getOrNull(index) ?: FocusRequester()
        val isFocused = remember { mutableStateOf(false) }
        // The watched key is the trimmed name and date joined by a bar, with a missing date giving
        // an empty part, e.g. name " Ep 3 " and a null date give "Ep 3|".
        val episodeKey = "${ep.name.trim()}|${ep.date?.trim().orEmpty()}"
        // Keys matched against the continue-watching set
        val episodeMatchKeys = buildSet { val normalizedName = ep.name.normalizeEpisodeTitle(); val trimmedDate = ep.date.orEmpty().trim(); val normalizedDate = if (trimmedDate.length >= 10 && trimmedDate[4] == '-' && trimmedDate[7] == '-') trimmedDate.substring(0, 10) else trimmedDate.lowercase(Locale.ROOT); if (normalizedName.isNotBlank()) { add("title:$normalizedName"); if (normalizedDate.isNotBlank()) add("title_date:$normalizedName|$normalizedDate") }; val playUrl = ep.playUrl?.takeIf { it.isNotBlank() }; if (playUrl != null) { val urlTitle = runCatching { Uri.parse(playUrl) }.getOrNull()?.getQueryParameter("name")?.takeIf { it.isNotBlank() }; val normalizedUrlTitle = urlTitle?.normalizeEpisodeTitle()?.takeIf { it.isNotBlank() }; if (normalizedUrlTitle != null) { add("title:$normalizedUrlTitle"); add("url_name:$normalizedUrlTitle") } } }
        // Continue is hinted if any match key is in the set. From the normalized name come title:
        // and title_date: keys, where a date shaped yyyy-MM-dd… is cut to its first ten characters
        // and any other date is lowercased. A non-blank name query parameter in playUrl adds
        // title: and url_name: keys.
        val hasContinueHint = episodeMatchKeys.any { it in uiState.value.continueEpisodeKeys }
        if (isFocused.value) Log.d("PopularCatchupContinue", "row title=${ep.name} continue=$hasContinueHint watched=${uiState.value.watchedEpisodeKeys.contains(episodeKey)} continueKeys=${episodeMatchKeys.take(4)}")
        val isSeen = uiState.value.watchedEpisodeKeys.contains(episodeKey)
        val isCurrentFocused = isFocused.value
        popularCatchupEpisodeRow(ep = ep, channelName = title, isSeen = isSeen, isContinueWatching = hasContinueHint, isFocused = isCurrentFocused, modifier = Modifier.fillMaxWidth().height(80.dp).focusRequester(rowFocus).onKeyEvent { event ->
            if (event.type != KeyEventType.KeyDown) return@onKeyEvent false
            when (event.key) {
                // Enter or center plays only when playUrl is non-blank and passes the whole
                // current episode list, but the key is consumed even when nothing plays.
                Key.Enter, Key.DirectionCenter -> { val playUrl = ep.playUrl; if (!playUrl.isNullOrBlank()) onPlay(ep, uiState.value.episodes) }
                Key.DirectionLeft -> onLeft()
                // On the first row Up returns false so the key propagates. A requester that throws
                // also leaves the key unhandled.
                Key.DirectionUp -> { val next = index - 1; if (next < 0) return@onKeyEvent false; focusRequesters.getOrNull(next)?.let { req -> try { req.requestFocus() } catch (e: IllegalStateException) { return@onKeyEvent false } } }
                // Down stops at the last requester. Past it, or when the request throws, the event
                // is left for the parent.
                Key.DirectionDown -> { val next = index + 1; if (next >= focusRequesters.size) return@onKeyEvent false; focusRequesters.getOrNull(next)?.let { req -> try { req.requestFocus() } catch (e: IllegalStateException) { return@onKeyEvent false } } }
                else -> return@onKeyEvent false
            }
            true
        }.onFocusChanged { isFocused.value = it.isFocused }.focusable())
    }
}
