/*
 * Forwards a favourite toggle to the view model, adding no logic.
 */
package com.renlevel.ui.screens.seriesdetails

import com.renlevel.viewModels.SeriesDetailsViewModel

internal class ToggleFavouriteAction(
    private val viewModel: SeriesDetailsViewModel
) {
    operator fun invoke() {
        viewModel.toggleFavourite()
    }
}
