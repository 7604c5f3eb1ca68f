/*
 * Draws the sports screen's featured event card as one lazy list item, with Refresh and Settings
 * buttons laid over its top-right corner. Three focus requesters link the card, Refresh and
 * Settings so the D-pad moves right from card to Refresh to Settings, and up or left leads back.
 * Each focus target is registered with the shared focus memory under its own key ("hero",
 * "refresh", "edit"). Key handlers on the card and on Refresh turn Left into the onBack callback.
 * Down on the card jumps to the first section.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.renlevel.data.sports.SportsEvent
import com.renlevel.viewModels.SportsUiState
import com.renlevel.viewModels.SportsViewModel

private class SportsHeroItem(
    private val event: SportsEvent,
    private val memory: SportsFocusMemory,
    private val heroRequester: FocusRequester,
    private val onBack: () -> Unit,
    private val isPinned: Boolean,
    private val sections: LinkedHashMap<String, List<SportsEvent>>,
    private val onSelect: (String, Int, Int) -> Unit,
    private val isWide: Boolean,
    private val onEvent: (SportsEvent) -> Unit,
    private val viewModel: SportsViewModel,
    private val uiState: State<SportsUiState>,
    private val refreshRequester: FocusRequester,
    private val editRequester: FocusRequester,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Box {
            val heroSpacing = sportsHeroSpacing
            // Reading uiState.value during composition subscribes this item, so the card and
            // button label recompose when follows or loading state change.
            val noFollows = !uiState.value.preferences.hasFollows
            val heroFocusable = Modifier
                .sportsFocusTarget(memory, "hero")
                .focusRequester(heroRequester)
                .focusProperties { right = refreshRequester }
                .onPreviewKeyEvent { keyEvent ->
                    if (keyEvent.type != KeyEventType.KeyDown)
                        // Only key-down events are handled; key-up events return false and pass on
                        // unconsumed, so each press runs its action once.
                        return@onPreviewKeyEvent false
                    when (keyEvent.key) {
                        Key.DirectionLeft -> {
                            onBack()
                            true
                        }
                        Key.DirectionDown -> {
                            // Down is always consumed, even when pinned or when sections is empty,
                            // so focus never leaves the card downward by default traversal.
                            // Otherwise it selects the first key in the LinkedHashMap's insertion
                            // order, at indices 0 and 0.
                            if (!isPinned)
                                sections.keys.firstOrNull()?.let { onSelect(it, 0, 0) }
                            true
                        }
                        else -> false
                    }
                }
            sportsHeroCard(
                event = event,
                noFollows = noFollows,
                modifier = heroFocusable,
                isWide = isWide,
                isPinned = isPinned,
                isLoading = uiState.value.isLoading,
                onEvent = { if (!isPinned) onEvent(event) },
            )
            Row(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(12.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                sportsActionButton(
                    text = if (uiState.value.isLoading) "Refreshing…" else "Refresh",
                    modifier = Modifier
                        .sportsFocusTarget(memory, "refresh")
                        .focusRequester(refreshRequester)
                        .testTag("sports-refresh")
                        .focusProperties {
                            // Left is also caught by the key handler below before any focus move
                            // happens, so on Refresh, as on the card, Left calls onBack.
                            up = heroRequester; left = heroRequester; right = editRequester
                        }
                        .onPreviewKeyEvent { event ->
                            if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                            when (event.key) {
                                Key.DirectionLeft -> {
                                    onBack()
                                    true
                                }
                                else -> false
                            }
                        },
                    isWide = isWide,
                    onClick = viewModel::refresh,
                )
                // Settings has no key handler of its own, so Left follows the focus property back
                // to Refresh and Up returns to the card; no right edge is set.
                sportsActionButton(
                    text = "Settings",
                    modifier = Modifier
                        .sportsFocusTarget(memory, "edit")
                        .focusRequester(editRequester)
                        .focusProperties { up = heroRequester; left = refreshRequester }
                        .testTag("sports-settings"),
                    isWide = isWide,
                    onClick = viewModel::editFavorites,
                    icon = { Icon(Icons.Filled.Settings, contentDescription = null) },
                )
            }
        }
    }
}
