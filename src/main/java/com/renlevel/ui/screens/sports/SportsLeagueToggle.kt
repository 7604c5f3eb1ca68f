/*
 * Click handler that hands its stored league to the view model's toggleLeague on every invocation.
 */
package com.renlevel.ui.screens.sports

import com.renlevel.data.sports.SportsLeague
import com.renlevel.viewModels.SportsViewModel

internal class SportsLeagueToggle(
    private val viewModel: SportsViewModel,
    private val league: SportsLeague,
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleLeague(league)
    }

}
