/*
 * Removes a TV channel from the logged-in user's favourites, either one source's entry or every
 * entry for the channel, then updates the UI state and refreshes the favourite list; errors go to
 * errorMessage.
 */
package com.renlevel.viewModels

import com.renlevel.data.favourites.FavouriteActionResult
import com.renlevel.data.favourites.FavouriteType
import com.renlevel.data.television.TelevisionChannel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

internal suspend fun TelevisionViewModel.toggleFavouriteAsync(
    sourceKey: String?,
    channel: TelevisionChannel,
    favouriteTvgId: String
) {
    val username = appPrefs.authCredentialsFlow.first()?.username.orEmpty().trim()
    if (username.isBlank()) {
        _uiState.update { state -> state.copy(errorMessage = "Login required to manage favourites.") }
        return
    }

    val idsToRemove = if (sourceKey != null) {
        // Picks the index of the requested source, else of the default source, else 0; for
        // example, keys [a, b] with "b" give 1.
        val selectedIndex = channel.sources
            .indexOfFirst { it.sourceKey == (channel.sources.firstOrNull { s -> s.sourceKey == sourceKey }?.sourceKey ?: channel.defaultSource.sourceKey) }
            .takeIf { it >= 0 } ?: 0
        // Single-source channels use the bare id, so "x" rather than "x:0".
        val sourceId = if (channel.sourceCount > 1) "$favouriteTvgId:$selectedIndex" else favouriteTvgId
        listOf(sourceId)
    } else {
        // Without a source, every form of the id is targeted; for example, two sources give [x:0,
        // x:1, x].
        channel.sources.mapIndexed { index, _ -> "$favouriteTvgId:$index" }
            .plus(favouriteTvgId)
            .distinct()
    }

    val removeResult = runCatching {
        var finalResult: FavouriteActionResult? = null
        idsToRemove.forEach { id ->
            if (uiState.value.favouriteTvgIds.contains(id)) {
                finalResult = favouritesRepository.removeFavourite(username, FavouriteType.TV, id)
            }
        }
        (finalResult ?: favouritesRepository.removeFavourite(username, FavouriteType.TV, favouriteTvgId))
            ?: FavouriteActionResult(true, "Removed from favourites")
    }

    removeResult.onSuccess { result ->
        _uiState.update { state ->
            state.copy(
                favouriteTvgIds = state.favouriteTvgIds - idsToRemove,
                favouriteMessage = result.message.ifBlank { "Favourite updated." }
            )
        }
        refreshFavouriteChannels(false)
    }
    removeResult.onFailure { error ->
        _uiState.update { state -> state.copy(errorMessage = error.message ?: "Unable to update favourites.") }
    }
}
