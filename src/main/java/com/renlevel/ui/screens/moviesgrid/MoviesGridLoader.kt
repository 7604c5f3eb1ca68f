/*
 * Starts the view model's load for one category with the given movie parameters, and is invoked
 * from a coroutine.
 */
package com.renlevel.ui.screens.moviesgrid

import com.renlevel.ui.screens.home.MovieParams
import com.renlevel.viewModels.MoviesGridViewModel

internal class MoviesGridLoader(
    private val viewModel: MoviesGridViewModel,
    private val categoryId: String,
    private val params: MovieParams,
) {
    suspend operator fun invoke() {
        viewModel.load(categoryId, params)
    }
}
