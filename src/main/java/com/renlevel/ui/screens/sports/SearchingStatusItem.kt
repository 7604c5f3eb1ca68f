/*
 * Shows a small spinner next to a line saying what is being searched: the AI channel lookup when
 * aiChannelsSearching is set, and the stream search otherwise.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.renlevel.viewModels.SportsUiState

internal class SearchingStatusItem(private val uiState: SportsUiState) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The 20 dp spinner uses the subtitle colour and a thin 2 dp stroke, and the row
            // centres it vertically against the single text line beside it.
            CircularProgressIndicator(Modifier.size(20.dp), color = subtitleColor, strokeWidth = 2.dp)
            SportsText(
                if (uiState.aiChannelsSearching) "Finding channels using AI…" else "Finding available streams…",
            )
        }
    }
}
