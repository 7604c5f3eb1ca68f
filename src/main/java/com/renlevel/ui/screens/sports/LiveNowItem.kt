/*
 * Builds the lazy-list item for the live section, fed by the events stored under the feed-live
 * key, with a message text that changes with the loading and follow state.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.renlevel.data.sports.SportsEvent
import com.renlevel.viewModels.SportsUiState
import com.renlevel.viewModels.SportsViewModel

class LiveNowItem(
    private val sections: LinkedHashMap<String, List<SportsEvent>>,
    private val viewModel: SportsViewModel,
    private val collapsed: Boolean,
    private val onSettings: () -> Unit,
    private val onItemClick: (SportsEvent) -> Unit,
    private val focusMemory: SportsFocusMemory,
    private val content: @Composable (SportsEvent) -> Unit,
    private val uiState: State<SportsUiState>,
) {
    /**
     * A missing feed-live entry becomes an empty list, and the same key string is reused as the
     * section's identifier passed along with focusMemory.
     */
    operator fun invoke(): @Composable LazyItemScope.() -> Unit = {
        val live = sections["feed-live"].orEmpty()
        SportsSection(
            "Live Now · Following",
            live,
            viewModel::editFavorites,
            false,
            !collapsed,
            onSettings,
            { viewModel.focusEvent(it) },
            onItemClick,
            when {
                // Loading is tested first, so while events load the loading text wins even when
                // the user has follows; only once loading ends does hasFollows choose between the
                // other two texts.
                uiState.value.isLoading -> "Checking live events for your follows…"
                uiState.value.preferences.hasFollows -> "No live events for your follows right now."
                else -> "Choose clubs, players, leagues or countries in Settings."
            },
            focusMemory,
            "feed-live",
            content,
        )
    }
}
