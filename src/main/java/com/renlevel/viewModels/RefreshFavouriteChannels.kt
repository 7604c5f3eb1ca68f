/*
 * Reloads the signed-in user's TV favourites and builds channel entries for them in UI state. The
 * username comes from the stored auth credentials; without one, the favourites are cleared and
 * nothing is fetched. Fetched favourites are turned into channels using the stored television
 * credentials, and their item ids become favouriteTvgIds. The "No favourite channels found."
 * message appears only while the Favourites category is selected and the list is empty.
 */
package com.renlevel.viewModels

import com.renlevel.data.favourites.FavouriteType
import com.renlevel.data.television.TelevisionCategory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

internal suspend fun CoroutineScope.refreshFavouriteChannels(
    viewModel: TelevisionViewModel,
    force: Boolean,
    query: String
): Unit = with(viewModel) {
    // Missing credentials, a null username and whitespace-only names all become "" and count as
    // signed out.
    val username = appPrefs.authCredentialsFlow.first()?.username.orEmpty().trim()
    if (username.isBlank()) {
        _uiState.update {
            it.copy(
                favouriteChannels = emptyList(),
                favouriteTvgIds = emptySet()
            )
        }
        return
    }
    // The loading indicator is shown only for a forced refresh with no favourites on screen, so
    // refreshing a visible list doesn't show it.
    if (force && uiState.value.favouriteChannels.isEmpty()) {
        _uiState.update { it.copy(isLoading = true, errorMessage = null) }
    }

    val result = runCatching {
        favouritesRepository.getFavourites(username, FavouriteType.TV, query)
    }
    result.onSuccess { favourites ->
        val credentials = appPrefs.televisionCredentialsFlow.first()
        val favouriteChannels = buildFavouriteChannels(favourites, query, credentials)
        // Ids go into a set, so duplicate favourites with the same itemId collapse into one entry.
        val favouriteTvgIds = favourites.map { it.itemId }.toSet()
        _uiState.update { state ->
            state.copy(
                isLoading = false,
                favouriteChannels = favouriteChannels,
                favouriteTvgIds = favouriteTvgIds,
                errorMessage = if (
                    state.selectedCategory == TelevisionCategory.Favourites &&
                        favouriteChannels.isEmpty()
                ) {
                    "No favourite channels found."
                } else {
                    // Outside that case, only a stale "no favourites" message is removed; any
                    // other error already in state is kept.
                    state.errorMessage.takeUnless { it == "No favourite channels found." }
                }
            )
        }
    }
    // A failure leaves the favourites unchanged and reports an error only while the Favourites
    // category is selected and shows no channels; otherwise the existing error stays.
    result.onFailure { error ->
        _uiState.update { state ->
            state.copy(
                isLoading = false,
                errorMessage = if (
                    state.selectedCategory == TelevisionCategory.Favourites &&
                        state.favouriteChannels.isEmpty()
                ) {
                    error.message ?: "Unable to load favourite channels."
                } else {
                    state.errorMessage
                }
            )
        }
    }
}
