/*
 * Shows a one-line summary of the stream options: a no-match message when the list is empty, or
 * the count labelled AI-suggested or available, so three options without AI suggestions read "3
 * available streams · Choose a source".
 */
package com.renlevel.ui.screens.sports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.renlevel.viewModels.SportsUiState

internal class StreamCountItem(private val uiState: SportsUiState) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        SportsText(
            if (uiState.streamOptions.isEmpty()) {
                "No matching streams in your TV playlists."
            } else {
                "${uiState.streamOptions.size} ${if (uiState.aiChannelSuggestions) "AI-suggested" else "available"} streams · Choose a source"
            },
        )
    }
}
