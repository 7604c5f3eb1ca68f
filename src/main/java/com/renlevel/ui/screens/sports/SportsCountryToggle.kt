/*
 * Click handler that passes its stored country follow to the view model's toggleCountry each time
 * it is invoked.
 */
package com.renlevel.ui.screens.sports

import com.renlevel.data.sports.SportsCountryFollow
import com.renlevel.viewModels.SportsViewModel

internal class SportsCountryToggle(
    private val viewModel: SportsViewModel,
    private val country: SportsCountryFollow,
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleCountry(country)
    }

}
