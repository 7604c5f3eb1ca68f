/*
 * Suspends while the details view model loads the movie with the given id.
 */
package com.renlevel.ui.screens.moviedetails

import com.renlevel.viewModels.MovieDetailsViewModel

private suspend fun loadMovie(viewModel: MovieDetailsViewModel, movieId: String) {
    viewModel.load(movieId)
}
