/*
 * Builds the lazy-list item for the spotlight section, passing the given event list straight
 * through rather than looking it up in a keyed map, with a fixed message text.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.renlevel.data.sports.SportsEvent
import com.renlevel.viewModels.SportsViewModel

class SpotlightItem(
    private val events: ArrayList<SportsEvent>,
    private val viewModel: SportsViewModel,
    private val collapsed: Boolean,
    private val onSettings: () -> Unit,
    private val onItemClick: (SportsEvent) -> Unit,
    private val focusMemory: SportsFocusMemory,
    private val content: @Composable (SportsEvent) -> Unit,
) {
    /**
     * Favorites go through a method reference and focus through a wrapping lambda; the collapsed
     * flag is inverted before it is handed to the section.
     */
    operator fun invoke(): @Composable LazyItemScope.() -> Unit = {
        SportsSection(
            "Club & Player Spotlight",
            events,
            viewModel::editFavorites,
            false,
            !collapsed,
            onSettings,
            { viewModel.focusEvent(it) },
            onItemClick,
            "No upcoming matches announced for your clubs or players.",
            focusMemory,
            "spotlight",
            content,
        )
    }
}
