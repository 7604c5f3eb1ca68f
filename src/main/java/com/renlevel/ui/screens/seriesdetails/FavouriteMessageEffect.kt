/*
 * Shows a pending favourite message from the UI state as a short toast, then clears it in the view
 * model.
 */
package com.renlevel.ui.screens.seriesdetails

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.State
import com.renlevel.viewModels.SeriesDetailsUiState
import com.renlevel.viewModels.SeriesDetailsViewModel

internal class FavouriteMessageEffect(
    private val context: Context,
    private val viewModel: SeriesDetailsViewModel,
    private val uiState: State<SeriesDetailsUiState>
) {
    operator fun invoke() {
        val message = uiState.value.favouriteMessage ?: return
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        // Clearing after showing stops the same message from being shown again on the next call.
        viewModel.clearFavouriteMessage()
    }
}
