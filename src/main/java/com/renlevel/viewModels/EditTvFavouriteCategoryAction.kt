/*
 * Renames a TV favourite category for the logged-in user. It reads the username once from the
 * stored credentials and looks up the category's id by name in the current UI state. It then asks
 * the favourites repository to rename it and, on success, mirrors the rename in the local category
 * list before reloading favourite channels. Every path ends by passing a FavouriteActionResult to
 * onResult.
 */
package com.renlevel.viewModels

import com.renlevel.data.favourites.FavouriteActionResult
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import java.util.Locale

internal suspend fun TelevisionViewModel.editTvFavouriteCategory(
    oldName: String,
    newName: String,
    onResult: (FavouriteActionResult) -> Unit
) {
    // A missing credentials object and a username of only spaces both count as not logged in.
    val username = appPrefs.authCredentialsFlow.first()?.username.orEmpty().trim()
    if (username.isBlank()) {
        val result = FavouriteActionResult(false, "Login required to manage favourites.")
        _uiState.update { it.copy(errorMessage = result.message) }
        onResult.invoke(result)
        return
    }
    // The lookup ignores case and takes the first match, so the category id comes from whichever
    // case variant is listed first.
    val category = uiState.value.tvFavouriteCategories
        .firstOrNull { it.name.equals(oldName, ignoreCase = true) }
    val categoryId = category?.id?.trim().orEmpty()
    if (categoryId.isBlank()) {
        val result = FavouriteActionResult(false, "Unable to find the selected category.")
        _uiState.update { it.copy(errorMessage = result.message) }
        onResult.invoke(result)
        return
    }

    // Only thrown exceptions reach onFailure; a result with success false goes through onSuccess
    // and is handed to onResult without setting errorMessage.
    runCatching {
        favouritesRepository.editTvFavouriteCategory(
            username = username,
            categoryId = categoryId,
            newName = newName
        )
    }.onSuccess { result ->
        if (result.success) {
            // Rename locally, then drop case-insensitive duplicates before sorting.
            val updated = uiState.value.tvFavouriteCategories
                .map { item ->
                    if (item.name.equals(oldName, ignoreCase = true)) item.copy(name = newName) else item
                }
                .distinctBy { it.name.lowercase(Locale.ROOT) }
                .sortedByDescending { it.name.lowercase(Locale.ROOT) }
            // With [Sports (id 1), News (id 2)] and News renamed to "sports", the map yields
            // [Sports, sports]; distinctBy keeps only Sports with id 1, and the descending sort
            // lists later letters first.
            _uiState.update { it.copy(tvFavouriteCategories = updated) }
            refreshFavouriteChannels(showLoading = false)
        }
        onResult.invoke(result)
    }.onFailure { throwable ->
        val result = FavouriteActionResult(false, throwable.message ?: "Unable to update category.")
        _uiState.update { it.copy(errorMessage = result.message) }
        onResult.invoke(result)
    }
}
