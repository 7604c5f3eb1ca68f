/*
 * Deletes a TV favourite category chosen by name for the logged-in user, failing early with a
 * favouriteMessage when there is no login or no matching category. After the repository call, the
 * category list is reloaded from the server, and that list decides the outcome ahead of the
 * repository's own result.
 */
package com.renlevel.viewModels

import com.renlevel.data.favourites.FavouriteActionResult
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

internal suspend fun TelevisionViewModel.deleteTvFavouriteCategory(
    categoryName: String,
    onComplete: (FavouriteActionResult) -> Unit,
) {
    val username = appPrefs.authCredentialsFlow.first()?.username.orEmpty().trim()
    if (username.isBlank()) {
        val result = FavouriteActionResult(
            success = false,
            message = "Login required to manage favourites.",
        )
        _uiState.update { it.copy(favouriteMessage = result.message) }
        onComplete(result)
        return
    }

    // Matches the first category whose name equals the input, ignoring case. A missing category or
    // a null id gives an empty string, which fails the check below.
    val categoryId = uiState.value.tvFavouriteCategories
        .firstOrNull { it.name.equals(categoryName, ignoreCase = true) }
        ?.id
        ?.trim()
        .orEmpty()

    if (categoryId.isBlank()) {
        val result = FavouriteActionResult(
            success = false,
            message = "Unable to find the selected category.",
        )
        _uiState.update { it.copy(favouriteMessage = result.message) }
        onComplete(result)
        return
    }

    runCatching {
        favouritesRepository.deleteTvFavouriteCategory(
            username = username,
            categoryId = categoryId,
        )
    }.onSuccess { deleteResult ->
        val refreshed = refreshTvFavouriteCategories(
            username = username,
            showLoading = false,
            refreshChannels = false,
        )
        // A refreshed list without the category means the deletion went through.
        val removedFromServer = refreshed != null && refreshed.none {
            it.name.equals(categoryName, ignoreCase = true)
        }
        // If the reload returns null or still contains the name, the repository result stands. If
        // the repository reports failure but the reloaded list lacks the name, the result becomes
        // a success.
        val result = if (removedFromServer) {
            FavouriteActionResult(
                success = true,
                message = "Category deleted",
            )
        } else {
            deleteResult
        }

        // Channels reload only here, because the category refresh above was called with
        // refreshChannels set to false.
        if (result.success) refreshFavouriteChannels(showLoading = false)
        // A failed deleteResult is passed on without setting favouriteMessage.
        onComplete(result)
    }.onFailure { error ->
        val result = FavouriteActionResult(
            success = false,
            message = error.message ?: "Unable to delete category.",
        )
        _uiState.update { it.copy(favouriteMessage = result.message) }
        onComplete(result)
    }
}
