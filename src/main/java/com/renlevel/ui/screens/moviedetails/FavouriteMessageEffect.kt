/*
 * Shows the pending favourite message from the details UI state as a short toast, then asks the
 * view model to clear it.
 */
package com.renlevel.ui.screens.moviedetails

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.State

import com.renlevel.ui.screens.uiStates.MovieDetailsUiState
import com.renlevel.viewModels.MovieDetailsViewModel

private suspend fun showFavouriteMessage(
    context: Context,
    viewModel: MovieDetailsViewModel,
    uiState: State<MovieDetailsUiState>,
) {
    // When no message is pending, this returns without showing a toast or clearing anything.
    val message = uiState.value.favouriteMessage ?: return
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    viewModel.clearFavouriteMessage()
}
