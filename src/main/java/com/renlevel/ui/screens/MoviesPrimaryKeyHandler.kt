package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.renlevel.ui.screens.home.MovieParams

// ════════════════════════════════════════════════════════════════════════════════
// TV D-PAD navigation (Movies screen)
//
//  • Up   → return focus to the top-row tab (Latest/Language/Year)
//  • Down → handled by onDownKey
//  • OK   → open the list for the focused sub-tab
// ════════════════════════════════════════════════════════════════════════════════
private class MoviesPrimaryKeyHandler(
    private val onDownKey: () -> Boolean,
    private val onSelect: (String, MovieParams) -> Unit,
    private val subTab: MoviesPrimarySubTab,
    private val focusRequesterFor: (MoviesTopButton) -> FocusRequester
) : (KeyEvent) -> Boolean {
    /**
     * Acts only on KeyDown. Other event types return false, so the release is not consumed and
     * each press fires once.
     */
    override fun invoke(keyEvent: KeyEvent): Boolean {
        if (keyEvent.type != KeyEventType.KeyDown) return false

        return if (keyEvent.key == Key.DirectionUp) {
            // Return to Latest Movies tab
            runCatching { focusRequesterFor(MoviesTopButton.Latest).requestFocus() }
            // Up is reported as handled even if requestFocus throws, because runCatching swallows
            // the failure. Focus then stays put instead of moving by default traversal.
            true
        } else if (keyEvent.key == Key.DirectionDown) {
            // Whether Down is consumed is left entirely to onDownKey's result.
            onDownKey()
        } else if (keyEvent.key == Key.DirectionCenter || keyEvent.key == Key.Enter || keyEvent.key == Key.NumPadEnter) {
            // This when is exhaustive over the sub-tabs, so each new sub-tab needs its own title
            // and params here. Every entry sorts by "added,DESC", and only LatestMovies sends no
            // category.
            val (title, params) = when (subTab) {
                MoviesPrimarySubTab.LatestMovies -> "Latest Movies" to MovieParams(sort = "added,DESC")
                MoviesPrimarySubTab.EnglishMovies -> "English Movies" to MovieParams(category = 122, sort = "added,DESC")
                MoviesPrimarySubTab.KidsMovies -> "Kids Movies" to MovieParams(category = 63, sort = "added,DESC")
                MoviesPrimarySubTab.DubbedMovies -> "Dubbed Movies" to MovieParams(category = 300, sort = "added,DESC")
                MoviesPrimarySubTab.Documentary -> "Documentary" to MovieParams(category = 36, sort = "added,DESC")
                MoviesPrimarySubTab.True4K -> "True 4K" to MovieParams(category = 301, sort = "added,DESC")
                MoviesPrimarySubTab.FourKMovies -> "4K Movies" to MovieParams(category = 202, sort = "added,DESC")
            }
            onSelect(title, params)
            true
        } else false
    }

}
