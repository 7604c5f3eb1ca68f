package com.renlevel.ui.navigation

import androidx.compose.runtime.DisposableEffectResult
import com.renlevel.data.trakt.TraktNavigationActions

/** Limpia el callback onMovieClick de Trakt al salir. */
internal class NavActionsDisposer(
    private val navigationActions: TraktNavigationActions,
) : DisposableEffectResult {
    override fun dispose() {
        // Nulling the callback stops clicks reaching a disposed screen's handler.
        navigationActions.onMovieClick = null
    }
}
