/*
 * Asks the view model to load the series with the given id.
 */
package com.renlevel.ui.screens.seriesdetails

import com.renlevel.viewModels.SeriesDetailsViewModel

internal class SeriesLoadEffect(
    private val viewModel: SeriesDetailsViewModel,
    private val seriesId: String
) {
    operator fun invoke() {
        viewModel.load(seriesId)
    }
}
