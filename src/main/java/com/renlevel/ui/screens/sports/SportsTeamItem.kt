/*
 * Draws one team as a full-width focusable row in a lazy list, made of a 30 dp badge followed by a
 * white label. The row is marked selected, in both its text and its semantics, when the team's id
 * is among the draft teams. Clicking the row toggles the team through the view model.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.renlevel.data.sports.SportsTeam
import com.renlevel.viewModels.SportsUiState
import com.renlevel.viewModels.SportsViewModel

internal class SportsTeamItem(
    private val teams: ArrayList<SportsTeam>,
    private val state: SportsUiState,
    private val viewModel: SportsViewModel,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val team = teams[index]
        // Compared by id, so any draft team with the same id selects this row; an empty draft
        // selects none.
        val selected = state.draftTeams.any { it.id == team.id }
        // Both lambdas are remembered by their inputs, so recomposition reuses them until the
        // selection, the view model or the team changes.
        val selectedSemantics = remember(selected) { SportsTeamSelectedSemantics(selected) }
        val onToggle = remember(viewModel, team) { SportsTeamToggle(viewModel, team) }
        // Modifier order matters here: the semantics and the row's focus modifier wrap the
        // padding, so the 10 dp inset lies inside the focusable, clickable area.
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .testTag("sports-follow-team-${team.id}")
                .semantics(properties = selectedSemantics)
                .sportsFollowRowFocus(
                    selected = selected,
                    onClick = onToggle,
                    scale = 1f,
                )
                .padding(10.dp)
        ) {
            SportsTeamBadge(
                badge = team.badge,
                modifier = Modifier.Companion.size(30.dp),
                contentScale = ContentScale.Fit,
            )
            // For example, a selected team gives a label of "✓ ", then the team name, " · " and
            // the sport label; an unselected team drops the check mark.
            Text(
                text = "${if (selected) "✓ " else ""}${team.name} · ${team.sport.label}",
                color = Color.White,
                fontSize = 14.sp,
            )
        }
    }

}
