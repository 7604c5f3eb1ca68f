/*
 * Wraps the view model's favourite toggle as a zero-argument callback for UI handlers.
 */
package com.renlevel.ui.screens.moviedetails

import com.renlevel.viewModels.MovieDetailsViewModel

private class ToggleFavouriteAction(private val viewModel: MovieDetailsViewModel) : () -> Unit {
    override fun invoke() { viewModel.toggleFavourite() }
}
