/*
 * A function object that forwards each category id to the view model's appendMoviesRowsSmart and
 * adds no logic of its own.
 */
package com.renlevel.ui.navigation

import com.renlevel.viewModels.MoviesViewModel

class MoviesRowsAppender(
    private val viewModel: MoviesViewModel,
) : (String) -> Unit {
    override fun invoke(categoryId: String) {
        viewModel.appendMoviesRowsSmart(categoryId)
    }
}
