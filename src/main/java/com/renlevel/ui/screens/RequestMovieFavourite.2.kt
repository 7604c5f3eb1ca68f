/*
 * Checks whether a movie is already a favourite for the logged-in user and stores the answer as a
 * pending action of the type that performMovieFavourite takes. Favourites themselves are not
 * changed here.
 */
package com.renlevel.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.renlevel.data.favourites.FavouriteType
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.model.MovieDto
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.movies.MoviesUiState
import kotlinx.coroutines.flow.first

internal suspend fun requestMovieFavourite(
    prefs: AppPrefs,
    context: Context,
    movie: MovieDto,
    uiState: MoviesUiState,
    focusKeyState: MutableState<FocusKey?>,
    repository: FavouritesRepository,
    pendingActionState: MutableState<MoviesPendingMovieFavouriteAction?>
) {
    val username = prefs.authCredentialsFlow.first()?.username.orEmpty().trim()
    if (username.isBlank()) {
        Toast.makeText(context, "Login required", Toast.LENGTH_SHORT).show()
        return
    }
    val itemId = movie.id.trim()
    if (itemId.isBlank()) {
        Toast.makeText(context, "Movie id missing", Toast.LENGTH_SHORT).show()
        return
    }
    // The focus key is read before the suspending repository call, so later focus moves do not
    // alter the key stored in the action.
    val returnFocusKey = focusKeyState.value
    val favourite = runCatching {
        repository.isFavourite(username, FavouriteType.MOVIE, itemId)
    }.getOrElse {
        Toast.makeText(context, it.message ?: "Unable to check favourite state", Toast.LENGTH_SHORT).show()
        // This return leaves requestMovieFavourite itself, so when the check fails
        // pendingActionState keeps its previous value.
        return
    }
    // hasResume is true only if the trimmed id is in watchedMovieIds.
    val hasResume = uiState.watchedMovieIds.contains(itemId)
    pendingActionState.value = MoviesPendingMovieFavouriteAction(
        movie = movie,
        isFavourite = favourite,
        hasResume = hasResume,
        type = FavouriteType.MOVIE,
        returnFocusKey = returnFocusKey
    )
}
