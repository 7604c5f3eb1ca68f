/*
 * Click handler that sends its stored team to the view model's toggleTeam each time it runs.
 */
package com.renlevel.ui.screens.sports

import com.renlevel.data.sports.SportsTeam
import com.renlevel.viewModels.SportsViewModel

internal class SportsTeamToggle(
    private val viewModel: SportsViewModel,
    private val team: SportsTeam,
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleTeam(team)
    }

}
