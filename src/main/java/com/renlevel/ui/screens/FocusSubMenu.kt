/*
 * Waits briefly, then focuses the search requester for SearchMovies or the movies requester for
 * any other submenu.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun focusSubMenu(menu: AddMoviesSubMenu, searchRequester: FocusRequester, moviesRequester: FocusRequester) {
    delay(50)

    val target = if (menu == AddMoviesSubMenu.SearchMovies) {
        searchRequester
    } else {
        moviesRequester
    }
    // A failing requestFocus is caught and ignored, so the calling coroutine finishes normally.
    runCatching { target.requestFocus() }
}
