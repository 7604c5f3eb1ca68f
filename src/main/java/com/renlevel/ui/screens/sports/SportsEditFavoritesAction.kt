/*
 * Adapts the view model's favorites-editing call into a plain no-argument callback object.
 */
package com.renlevel.ui.screens.sports

import com.renlevel.viewModels.SportsViewModel

private class SportsEditFavoritesAction(
    private val viewModel: SportsViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.editFavorites()
    }
}
