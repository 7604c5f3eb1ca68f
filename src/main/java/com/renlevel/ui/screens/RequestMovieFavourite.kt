/*
 * Prepares a favourite toggle for a movie. It reads the stored credentials, checks the username
 * and movie id, picks the focus key to restore later and the favourite type, then asks the
 * repository whether the item is already a favourite. On success it puts a pending action into
 * pendingActionState for the UI to act on. Missing login, a missing id or a repository error only
 * show a short toast and leave that state unchanged.
 */
package com.renlevel.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.renlevel.data.favourites.FavouriteType
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.model.MovieDto
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.home.HomeUiState
import kotlinx.coroutines.flow.first

private suspend fun requestMovieFavourite(
    prefs: AppPrefs,
    context: Context,
    movie: MovieDto,
    uiState: HomeUiState,
    focusState: State<FocusKey>,
    fallbackFocusState: State<FocusKey>,
    favouritesRepository: FavouritesRepository,
    pendingActionState: MutableState<HomePendingMovieFavouriteAction?>
) {
    // first() suspends until the credentials flow emits once; null credentials become an empty
    // username and lead to the login toast.
    val credentials = prefs.authCredentialsFlow.first()
    val username = credentials?.username.orEmpty().trim()

    if (username.isBlank()) {
        Toast.makeText(context, "Login required", Toast.LENGTH_SHORT).show()
        return
    }

    val movieId = movie.id.trim()

    if (movieId.isBlank()) {
        Toast.makeText(context, "Item id missing", Toast.LENGTH_SHORT).show()
        return
    }

    // When focus sits on the HERO section the fallback key is used instead, so the restore target
    // is never a hero key.
    val restoreKey = focusState
        .value
        .takeIf { it.section != ContentSection.HERO }
        ?: fallbackFocusState.value

    // Ordinals of the sections that list series
    val favouriteType = when (focusState.value.section.ordinal) {
        // Every other ordinal falls back to MOVIE, so a new series section needs its ordinal added
        // here.
        7, 9, 10 -> FavouriteType.SERIES

        else -> FavouriteType.MOVIE
    }

    // Only one branch runs: either the pending action is set or the error toast shows.
    runCatching {
        favouritesRepository.isFavourite(
            username,
            favouriteType,
            movieId
        )
    }.onSuccess { isFavourite ->
        val isWatched = uiState.watchedMovieIds.contains(movieId)

        // isWatched comes from the current UI state snapshot, not from the repository.
        pendingActionState.value = HomePendingMovieFavouriteAction(
            movie,
            favouriteType,
            isFavourite,
            isWatched,
            restoreKey
        )
    }.onFailure { throwable ->
        Toast.makeText(
            context,
            throwable.message ?: "Unable to check favourite state",
            Toast.LENGTH_SHORT
        ).show()
    }
}
