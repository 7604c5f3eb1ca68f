/*
 * Checks that a user is logged in and that the series has an id before the favourite request is
 * launched. Both values are trimmed first. A blank user writes "Login required" and a blank id
 * writes "Series id missing", and either case calls restoreSeriesFocusAfterFavourite on the scope
 * with the focus index. Only when both checks pass does it launch requestSeriesFavourite on the
 * scope, passing along the same message, focus and error states.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.model.MovieDto
import com.renlevel.data.prefs.AuthCredentials
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Validates the login and series id before requesting a series favourite toggle. */
class SeriesFavouriteAction(
    private val scope: CoroutineScope,
    private val authState: State<AuthCredentials?>,
    private val messageState: MutableState<String?>,
    private val retryState: MutableState<String>,
    private val favouritesRepository: FavouritesRepository,
    private val busyState: MutableState<Boolean>
) : (MovieDto, Int) -> Unit {
    override fun invoke(movie: MovieDto, focusIndex: Int) {
        val userId = (authState.value?.username ?: "").trim()
        val sId = movie.id.trim();
        // The login check runs first, so when both the user and the id are blank, only the login
        // message is shown.
        if (userId.isBlank()) {
            messageState.value = "Login required"; scope.restoreSeriesFocusAfterFavourite(
                retryState,
                focusIndex
            ); return
        }; if (sId.isBlank()) {
            messageState.value =
                "Series id missing"; scope.restoreSeriesFocusAfterFavourite(retryState, focusIndex)
        } else scope.launch {
            requestSeriesFavourite(
                movie,
                focusIndex,
                repository = favouritesRepository,
                userId = userId,
                sId = sId,
                message = messageState,
                uiScope = scope,
                focusTarget = retryState,
                favouriteError = busyState
            )
        }; return
    }
}
