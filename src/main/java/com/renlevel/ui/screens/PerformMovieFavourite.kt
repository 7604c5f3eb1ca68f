/*
 * Applies a favourite toggle that was queued earlier for a movie, with its login and empty-id
 * checks repeated at the moment it runs. The action's isFavourite value chooses the repository
 * call: false adds the movie and true removes it. The result message is shown as a toast in every
 * case, and exceptions from the repository become a failed result carrying the exception's
 * message. Only when the result succeeds is the shared set of favourite ids updated to match.
 */
package com.renlevel.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.renlevel.data.favourites.FavouriteActionResult
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.prefs.AppPrefs
import kotlinx.coroutines.flow.first

internal suspend fun performMovieFavourite(
    prefs: AppPrefs,
    context: Context,
    action: MoviesPendingMovieFavouriteAction,
    repository: FavouritesRepository,
    favouriteIdsState: MutableState<Set<String>>
) {
    val movie = action.movie
    val isFavourite = action.isFavourite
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

    val result = runCatching {
        if (!isFavourite) {
            // The image is the first non-null of thumbnail, cover and stills. The rating is the
            // first of tmdb_rating, imdb_rating and rating that parses as a double, or null if
            // none does.
            repository.addFavourite(
                username = username,
                type = action.type,
                itemId = itemId,
                title = movie.title,
                subtitle = movieTitle(movie),
                image = movie.thumbnail ?: movie.cover ?: movie.stills,
                rating = movie.tmdb_rating?.toDoubleOrNull()
                    ?: movie.imdb_rating?.toDoubleOrNull()
                    ?: movie.rating.toDoubleOrNull()
            )
        } else {
            repository.removeFavourite(
                username = username,
                type = action.type,
                itemId = itemId
            )
        }
    }.getOrElse {
        FavouriteActionResult(success = false, message = it.message ?: "Favourite update failed")
    }

    Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show()
    if (result.success) {
        val cleanId = movie.id.trim()
        // The set is replaced with a new one so that MutableState readers see the change. Removing
        // an id that is absent, or adding one that is present, yields an equal set.
        if (isFavourite) favouriteIdsState.value = favouriteIdsState.value - cleanId
        else favouriteIdsState.value = favouriteIdsState.value + cleanId
    }
}
