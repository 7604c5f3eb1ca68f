/*
 * Builds the lazy-list item for the timeline section, taking its events from the sections map
 * under the timeline key and showing them with a fixed message.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.renlevel.data.sports.SportsEvent
import com.renlevel.viewModels.SportsViewModel

class TimelineItem(
    private val sections: LinkedHashMap<String, List<SportsEvent>>,
    private val viewModel: SportsViewModel,
    private val collapsed: Boolean,
    private val onSettings: () -> Unit,
    private val onItemClick: (SportsEvent) -> Unit,
    private val focusMemory: SportsFocusMemory,
    private val content: @Composable (SportsEvent) -> Unit,
) {
    /**
     * If the map has no timeline entry, orEmpty supplies an empty list, so the section receives no
     * events rather than null.
     */
    operator fun invoke(): @Composable LazyItemScope.() -> Unit = {
        val timelineEvents = sections["timeline"].orEmpty()
        SportsSection(
            "Matchday Timeline",
            timelineEvents,
            viewModel::editFavorites,
            false,
            !collapsed,
            onSettings,
            { viewModel.focusEvent(it) },
            onItemClick,
            "Upcoming events for your follows will appear here.",
            focusMemory,
            "timeline",
            content,
        )
    }
}
