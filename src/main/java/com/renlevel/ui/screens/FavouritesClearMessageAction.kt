/*
 * Wraps the view model's favourite-message clearing call as a no-argument function object.
 */
package com.renlevel.ui.screens

import com.renlevel.viewModels.FavouritesViewModel

private class FavouritesClearMessageAction(private val viewModel: FavouritesViewModel) : Function0<Unit> {
    override fun invoke(): Unit = viewModel.clearFavouriteMessage()
}
