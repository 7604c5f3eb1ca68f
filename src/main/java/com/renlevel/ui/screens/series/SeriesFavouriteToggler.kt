/*
 * Adds or removes a series favourite for the signed-in user, depending on action.wasFavourite, and
 * reports the outcome in a toast. On success it updates the local favourite-id set. Every path,
 * including the early exit for a missing user or id, ends by calling restoreSeriesFocus with the
 * action's index.
 */
package com.renlevel.ui.screens.series

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.renlevel.data.favourites.FavouriteActionResult
import com.renlevel.data.favourites.FavouriteType
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.prefs.AppPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

private class SeriesFavouriteToggler(
    private val prefs: AppPrefs,
    private val action: PendingSeriesFavouriteAction,
    private val context: Context,
    private val scope: CoroutineScope,
    private val busyState: MutableState<Boolean>,
    private val repository: FavouritesRepository,
    private val favouriteIdsState: MutableState<Set<String>>,
) {
    suspend fun run() {
        val movie = action.movie
        val fallbackIndex = action.index
        val wasFavourite = action.wasFavourite
        // Only the first emitted credentials are read; null credentials give an empty username,
        // which takes the early exit.
        val username = prefs.authCredentialsFlow.first()?.username.orEmpty().trim()
        val seriesKey = movie.id.trim()
        if (username.isBlank() || seriesKey.isBlank()) {
            Toast.makeText(context, "Unable to update favourite", Toast.LENGTH_SHORT).show()
            restoreSeriesFocus(scope, busyState, fallbackIndex)
            return
        }
        // For movie id " 42 ", the remote id is "series:42", while the local set stores the bare
        // key "42".
        val favouriteId = "series:$seriesKey"
        // Any exception from either repository call becomes an unsuccessful result carrying its
        // message, so a toast still shows and focus is still restored. The rating is the first
        // value that parses, from tmdb, then imdb, then rating; tmdb "N/A" with imdb "7.1" gives
        // 7.1.
        val result = runCatching {
            if (!wasFavourite) {
                repository.addFavourite(
                    username = username,
                    contentType = FavouriteType.SERIES,
                    contentId = seriesKey,
                    title = movie.title,
                    favouriteId = favouriteId,
                    posterUrl = movie.thumbnail ?: movie.cover ?: movie.stills,
                    rating = movie.tmdb_rating?.toDoubleOrNull()
                        ?: movie.imdb_rating?.toDoubleOrNull()
                        ?: movie.rating.toDoubleOrNull(),
                )
            } else {
                repository.removeFavourite(username, FavouriteType.SERIES, seriesKey)
            }
        }.getOrElse { throwable ->
            FavouriteActionResult(false, throwable.message ?: "Favourite update failed")
        }
        Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show()
        // The set changes only on success, and the direction follows wasFavourite rather than
        // current membership.
        if (result.success) {
            favouriteIdsState.value = if (wasFavourite) {
                favouriteIdsState.value - seriesKey
            } else {
                favouriteIdsState.value + seriesKey
            }
        }
        restoreSeriesFocus(scope, busyState, fallbackIndex)
    }
}
