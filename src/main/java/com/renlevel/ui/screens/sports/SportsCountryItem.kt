/*
 * Draws one country follow as a full-width chip in a lazy list. When the follow's key is among the
 * draft countries, the chip shows a check mark and a selected semantics flag. Clicking the chip
 * toggles the follow through the view model.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import com.renlevel.data.sports.SportsCountryFollow
import com.renlevel.viewModels.SportsUiState
import com.renlevel.viewModels.SportsViewModel

internal class SportsCountryItem(
    private val follows: ArrayList<SportsCountryFollow>,
    private val state: SportsUiState,
    private val viewModel: SportsViewModel,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // index must lie within follows, or the lookup throws.
        val follow = follows[index]
        // Matched by key, so any draft entry with the same key marks this chip selected; an empty
        // draft selects none.
        val selected = state.draftCountries.any { it.key == follow.key }
        val selectedSemantics = remember(selected) { SportsCountrySelectedSemantics(selected) }
        // Remembered per viewModel and follow, so recomposition reuses the same click handler
        // until either changes.
        val onToggle = remember(viewModel, follow) { SportsCountryToggle(viewModel, follow) }
        SportsFollowChip(
            label = "${if (selected) "✓ " else ""}${follow.country} · ${follow.sport.label}",
            modifier = Modifier.Companion
                .fillMaxWidth()
                .testTag("sports-follow-country-${follow.key}")
                .semantics(properties = selectedSemantics),
            onClick = onToggle,
            scale = 1f,
        )
    }

}
