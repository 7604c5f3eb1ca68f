/*
 * Shows a single message item whose text depends only on whether the current preferences hold any
 * follows.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.renlevel.viewModels.SportsUiState

class NoGamesItem(
    private val uiState: State<SportsUiState>,
) {
    /**
     * Reading uiState.value inside the composable ties this text to the state, so it updates when
     * the follows change.
     */
    operator fun invoke(): @Composable LazyItemScope.() -> Unit = {
        EmptyMessage(
            text = if (uiState.value.preferences.hasFollows) {
                "No games available for your follows right now."
            } else {
                "Choose clubs, players, leagues or countries in Settings."
            },
        )
    }
}
