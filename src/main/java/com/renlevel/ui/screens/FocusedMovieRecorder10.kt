/*
 * Wraps the view model as a (String) -> Unit callback that passes each focused movie link to
 * recordFocusedMovie.
 */
package com.renlevel.ui.screens

import com.renlevel.viewModels.EinthusanViewModel

private class FocusedMovieRecorder10(
    private val viewModel: EinthusanViewModel
) : (String) -> Unit {
    override fun invoke(link: String) {
        viewModel.recordFocusedMovie(link)
    }
}
