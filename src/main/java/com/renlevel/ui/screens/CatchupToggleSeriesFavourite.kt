/*
 * Flips a series between favourite and not favourite for one profile and stores the resulting
 * message for display. It then calls restoreSeriesFocusAfterFavourite to put focus back on the
 * shelf item at the pending favourite's index. The isFavourite flag chooses between remove and
 * add. Any exception becomes a non-added result, so the message update and focus restore still
 * run.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import com.renlevel.data.favourites.FavouriteActionResult
import com.renlevel.data.favourites.FavouriteType
import com.renlevel.data.favourites.FavouritesRepository
import kotlinx.coroutines.CoroutineScope

@Suppress("LongParameterList")
suspend fun toggleSeriesFavourite(
    favourite: PendingCatchupSeriesFavourite,
    repository: FavouritesRepository,
    profileId: String,
    seriesId: String,
    messageState: MutableState<String>,
    focusScope: CoroutineScope,
    shelfTransitionSequence: MutableState<Int>,
) {
    val result = runCatching {
        if (favourite.isFavourite) {
            repository.removeFavourite(profileId, FavouriteType.SERIES, seriesId)
        } else {
            val series = favourite.series
            repository.addFavourite(
                profileId = profileId,
                type = FavouriteType.SERIES,
                itemId = seriesId,
                title = series.title,
                sourceUrl = "series:$seriesId",
                poster = series.thumbnail ?: series.cover ?: series.stills,
                rating = series.tmdb_rating?.toDoubleOrNull()
                    ?: series.imdb_rating?.toDoubleOrNull()
                    ?: series.rating.toDoubleOrNull(),
            )
        }
    }.getOrElse { error ->
        FavouriteActionResult(
            added = false,
            message = error.message ?: "Favourite update failed",
        )
    }
    messageState.value = result.message
    // Runs after the message is set, on success and failure alike.
    restoreSeriesFocusAfterFavourite(
        focusScope = focusScope,
        shelfTransitionSequence = shelfTransitionSequence,
        preferredIndex = favourite.index,
    )
}
