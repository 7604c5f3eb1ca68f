/*
 * Checks whether a series item is already a favourite, then either queues it as pending with that
 * flag or reports an error and restores focus.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import com.renlevel.data.favourites.FavouriteType
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.model.MovieDto
import com.renlevel.viewModels.FocusMemory
import kotlinx.coroutines.CoroutineScope

private suspend fun requestSeriesFavourite(
    dto: MovieDto,
    index: Int,
    favouritesRepository: FavouritesRepository,
    favouritePath: String,
    username: String,
    catchupErrorState: MutableState<String?>,
    coroutineScope: CoroutineScope,
    focusMemory: MutableState<FocusMemory>,
    pendingSeriesFavourite: MutableState<PendingCatchupSeriesFavourite?>
) {
    runCatching {
        favouritesRepository.isFavourite(username, FavouriteType.SERIES, favouritePath)
    }.onSuccess { isFavourite ->
        pendingSeriesFavourite.value = PendingCatchupSeriesFavourite(dto, index, isFavourite)
    }.onFailure { error ->
        catchupErrorState.value = error.message ?: "Unable to check favourite state"
        // No pending favourite is set on failure, so focus is restored for the item at this index
        // using the saved focus memory.
        restoreSeriesFocusAfterFavourite(coroutineScope, focusMemory, index)
    }
}
