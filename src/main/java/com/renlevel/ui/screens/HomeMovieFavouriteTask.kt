/*
 * Adds or removes one movie or series favourite for the logged-in user. A successful change is
 * then mirrored into the matching in-memory id set. The username comes from the first emission of
 * the stored credentials. A blank user or item id stops with a toast before any repository call.
 * Repository exceptions turn into a failed result, so every path past validation shows exactly one
 * toast with the result message.
 */
package com.renlevel.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.renlevel.data.favourites.FavouriteActionResult
import com.renlevel.data.favourites.FavouriteType
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.prefs.AppPrefs
import kotlinx.coroutines.flow.first

internal class HomeMovieFavouriteTask(
    private val prefs: AppPrefs,
    private val context: Context,
    private val pendingAction: HomePendingMovieFavouriteAction,
    private val repository: FavouritesRepository,
    private val movieFavouritesState: MutableState<Set<String>>,
    private val seriesFavouritesState: MutableState<Set<String>>,
) {
    suspend operator fun invoke() {
        val movie = pendingAction.movie
        val type = pendingAction.type
        // This is the state before the action: true means remove and false means add.
        val isFavourite = pendingAction.isFavourite
        // Missing credentials or a missing username end up as an empty string, which the blank
        // check below catches.
        val userId = prefs.authCredentialsFlow.first()?.username.orEmpty().trim()
        val itemId = movie.id.trim()
        if (userId.isBlank()) {
            Toast.makeText(context, "Login required", Toast.LENGTH_SHORT).show()
            return
        }
        if (itemId.isBlank()) {
            Toast.makeText(context, "Item id missing", Toast.LENGTH_SHORT).show()
            return
        }

        val result = runCatching {
            if (isFavourite) {
                repository.removeFavourite(userId = userId, type = type, itemId = itemId)
            } else {
                repository.addFavourite(
                    userId = userId,
                    type = type,
                    itemId = itemId,
                    title = movie.title,
                    poster = favouritePosterUrl(movie, type),
                    thumbnail = movie.thumbnail ?: movie.cover ?: movie.stills,
                    rating = movie.tmdb_rating?.toDoubleOrNull()
                        ?: movie.imdb_rating?.toDoubleOrNull()
                        ?: movie.rating.toDoubleOrNull(),
                )
            }
        }.getOrElse {
            FavouriteActionResult(false, it.message ?: "Favourite update failed")
        }
        Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show()
        if (result.success) {
            if (isFavourite) {
                // Any type other than MOVIE updates the series set. Removing an id that is not in
                // the set leaves the set unchanged.
                if (type == FavouriteType.MOVIE) {
                    movieFavouritesState.value = movieFavouritesState.value - itemId
                } else {
                    seriesFavouritesState.value = seriesFavouritesState.value - itemId
                }
            } else {
                if (type == FavouriteType.MOVIE) {
                    movieFavouritesState.value = movieFavouritesState.value + itemId
                } else {
                    seriesFavouritesState.value = seriesFavouritesState.value + itemId
                }
            }
        }
    }
}
