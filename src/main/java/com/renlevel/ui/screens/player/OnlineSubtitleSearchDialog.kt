/*
 * Shows online subtitle search results for the player and lets the remote pick one. The dialog
 * shows the search content only while it is visible. The result list builds one focus requester
 * per result, focuses the first row when a new list arrives and tracks the focused index. Each row
 * draws a card whose colours switch with focus.
 */
@file:JvmName("OnlineSubtitleSearchDialogKt")
@file:JvmMultifileClass

package com.renlevel.ui.screens.player

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import app.player.callbacks.SubtitleCallback
import com.renlevel.data.opensubtitles.OpenSubtitlesSubtitleItem
import com.renlevel.data.opensubtitles.OpenSubtitlesUserQuotaInfo

/**
 * The player's online subtitle search modal: [OnlineSubtitleSearchContent] shown while [visible].
 */
@Composable
fun onlineSubtitleSearchDialog(
    visible: Boolean,
    uiState: OnlineSubtitleUiState,
    quotaInfo: OpenSubtitlesUserQuotaInfo?,
    context: Context,
    resultsHolder: SubtitleCallback,
    onResultSelected: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier,
) {
    // AnimatedVisibility animates the content in and out, and after the exit animation the content
    // leaves composition, so its remembered state is dropped.
    AnimatedVisibility(visible = visible, modifier = modifier) {
        OnlineSubtitleSearchContent(uiState, onDismiss, resultsHolder, onResultSelected, context, quotaInfo)
    }
}

/**
 * Focusable result rows; picking one hands it to [resultsHolder], Back calls [onResultSelected].
 */
@Composable
fun SubtitleResultList(
    searchResults: List<OpenSubtitlesSubtitleItem>,
    resultsHolder: SubtitleCallback,
    onResultSelected: () -> Unit,
    context: Context?,
    modifier: Modifier,
) {
    val listState = rememberLazyListState()
    // Keyed on searchResults, so a new result list gets a fresh requester per row, and the
    // LaunchedEffect keyed on this list then runs again.
    val focusRequesters = remember(searchResults) { List(searchResults.size) { FocusRequester() } }
    // Starts at 0 for each new list, which matches the first row receiving focus.
    val focusedIndex = remember(searchResults) { mutableIntStateOf(0) }
    // The first row takes focus when new results arrive, so the remote can pick at once.
    LaunchedEffect(focusRequesters) { focusRequesters.firstOrNull()?.requestFocus() }
    // The content receives the shared list state, requesters and focused index, and calls
    // resultsHolder with the chosen item.
    SubtitleResultListContent(
        listState, modifier, searchResults, context, focusRequesters,
        { item -> resultsHolder(item) }, onResultSelected, focusedIndex,
    )
}

/**
 * One result as a rounded card: title up to two lines, then a single details line.
 */
@Composable
internal fun SubtitleResultRow(
    item: OpenSubtitlesSubtitleItem,
    isCached: Boolean,
    isFocused: Boolean,
    modifier: Modifier,
) {
    val shape = RoundedCornerShape(12.dp)
    Column(
        modifier = modifier
            .background(if (isFocused) Color(0xFF003722) else Color(0xFF111111), shape)
            .border(1.5.dp, if (isFocused) Color(0xFF00E676) else Color(0xFF333333), shape)
            .padding(horizontal = 16.dp, vertical = 10.dp)
    ) {
        Text(
            text = item.displayTitle,
            color = if (isFocused) Color(0xFF00E676) else Color.White,
            fontSize = 14.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
        // listOfNotNull drops missing parts; for example, language "en", blank release, year 2020,
        // trusted and 15 downloads gives "EN · 2020 · Trusted · 15 downloads".
        val details = listOfNotNull(
            item.language.uppercase(),
            item.release?.takeIf { it.isNotBlank() },
            item.year?.toString(),
            "HI".takeIf { item.hearingImpaired },
            "Trusted".takeIf { item.fromTrusted },
            "${item.downloadCount} downloads",
            "Cached".takeIf { isCached },
        )
        // The joined details stay on one line and are cut with an ellipsis when too long.
        Text(
            text = details.joinToString(" · "),
            color = Color(0xFF7A92A8),
            fontSize = 11.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
