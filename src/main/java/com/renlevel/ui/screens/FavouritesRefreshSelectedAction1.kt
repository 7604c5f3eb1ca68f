/*
 * Wraps the view model's refreshSelected call as a no-argument function object.
 */
package com.renlevel.ui.screens

import com.renlevel.viewModels.FavouritesViewModel

private class FavouritesRefreshSelectedAction1(private val viewModel: FavouritesViewModel) : Function0<Unit> {
    override fun invoke(): Unit = viewModel.refreshSelected()
}
