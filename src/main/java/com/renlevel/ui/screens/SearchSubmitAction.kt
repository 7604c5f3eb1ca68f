/*
 * Suspend block that moves focus to its requester, waits 50 ms, then calls onSearch with
 * SearchMovies and finally onDone.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class SearchSubmitAction(
    private val onSearch: (AddMoviesSubMenu) -> Unit,
    private val onDone: () -> Unit,
    private val focusRequester: FocusRequester,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A focus failure is swallowed, so the search still runs.
        runCatching {
            focusRequester.requestFocus()
        }
        delay(50)
        onSearch(AddMoviesSubMenu.SearchMovies)
        onDone()
    }
}
