/*
 * Asks the view model to load a movie, waits 120 ms, then requests focus. Any exception from
 * requestFocus is caught and dropped.
 */
package com.renlevel.ui.screens.einthusan

import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.einthusan.EinthusanMovie
import com.renlevel.viewModels.EinthusanDetailsViewModel
import kotlinx.coroutines.delay

private suspend fun loadMovieThenFocus(
    viewModel: EinthusanDetailsViewModel,
    movie: EinthusanMovie,
    focusRequester: FocusRequester,
) {
    viewModel.load(movie)
    delay(120)
    runCatching { focusRequester.requestFocus() }
}
