/*
 * Turns each league context into a lazy-list section: the item index picks the context, whose name
 * and events feed the section, while favorites and focus changes go to the view model.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.renlevel.data.sports.SportsContext
import com.renlevel.data.sports.SportsEvent
import com.renlevel.viewModels.SportsViewModel

class ContextItem(
    private val contexts: ArrayList<SportsContext>,
    private val viewModel: SportsViewModel,
    private val collapsed: Boolean,
    private val onSettings: () -> Unit,
    private val onItemClick: (SportsEvent) -> Unit,
    private val focusMemory: SportsFocusMemory,
    private val content: @Composable (SportsEvent) -> Unit,
) {
    /**
     * The index must lie within contexts or the lookup throws; the league id gives each league its
     * own section string, and the message slot gets an empty string.
     */
    operator fun invoke(): @Composable LazyItemScope.(Int) -> Unit = { index ->
        val context = contexts[index]
        SportsSection(
            context.league.name,
            context.events,
            viewModel::editFavorites,
            true,
            !collapsed,
            onSettings,
            { viewModel.focusEvent(it) },
            onItemClick,
            "",
            focusMemory,
            "context-${context.league.id}",
            content,
        )
    }
}
