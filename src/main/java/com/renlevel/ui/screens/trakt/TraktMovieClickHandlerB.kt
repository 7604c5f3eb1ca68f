/*
 * Acts the same as TraktMovieClickHandler: each invoke passes the stored keyboard controller,
 * navigation actions and UI state, plus the chosen movie, to onTraktMovieSelected.
 */
package com.renlevel.ui.screens.trakt

import androidx.compose.runtime.State
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.renlevel.data.trakt.TraktMovie
import com.renlevel.data.trakt.TraktNavigationActions

internal class TraktMovieClickHandlerB(
    private val keyboardController: SoftwareKeyboardController?,
    private val navigationActions: TraktNavigationActions,
    private val uiState: State<TraktHomeUiState>,
) : (TraktMovie) -> Unit {

    override fun invoke(movie: TraktMovie) {
        onTraktMovieSelected(
            keyboardController,
            navigationActions,
            uiState,
            movie,
        )
    }
}
