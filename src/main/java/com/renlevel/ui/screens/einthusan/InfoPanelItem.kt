/*
 * Shows the movie info section from the current UI state and, while a playback error is visible,
 * clears it through the view model after a timer.
 */
package com.renlevel.ui.screens.einthusan

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State

import com.renlevel.data.einthusan.EinthusanMovie
import com.renlevel.data.einthusan.EinthusanMovieDetails
import com.renlevel.viewModels.EinthusanDetailsUiState
import com.renlevel.viewModels.EinthusanDetailsViewModel

import kotlinx.coroutines.delay

internal class InfoPanelItem(
    private val movie: EinthusanMovie,
    private val movieDetails: EinthusanMovieDetails,
    private val viewModel: EinthusanDetailsViewModel,
    private val uiState: State<EinthusanDetailsUiState>
) {
    @Composable
    fun LazyItemScope.Content() {
        MovieInfoSection(
            movie,
            movieDetails,
            uiState.value.isLoading,
            uiState.value.errorMessage,
            uiState.value.playbackError
        )
        val playbackError = uiState.value.playbackError
        // Because the effect sits inside this if, a blank or cleared error removes it from
        // composition and cancels any pending delay.
        if (!playbackError.isNullOrBlank()) {
            // Dismiss the playback error after a short delay.
            LaunchedEffect(uiState.value.playbackError) {
                delay(2600L)
                viewModel.dismissPlaybackError()
            }
        }
    }
}
