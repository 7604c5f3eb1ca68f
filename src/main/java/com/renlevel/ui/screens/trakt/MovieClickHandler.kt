/*
 * Wraps the shared onMovieClick helper as a (TraktMovie) -> Unit function object. It captures the
 * keyboard controller, navigation actions and UI state, so a caller supplies only the clicked
 * movie.
 */
package com.renlevel.ui.screens.trakt

import androidx.compose.runtime.State
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.renlevel.data.trakt.TraktMovie
import com.renlevel.data.trakt.TraktNavigationActions

class MovieClickHandler(private val keyboardController: SoftwareKeyboardController?, private val navigationActions: TraktNavigationActions?, private val uiState: State<TraktHomeUiState>) : Function1<TraktMovie, Unit> {
    override operator fun invoke(movie: TraktMovie) {
                                onMovieClick(keyboardController, navigationActions, uiState, movie)
    }
}
