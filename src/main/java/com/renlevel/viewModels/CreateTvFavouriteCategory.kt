/*
 * Creates a named TV favourite category for the logged-in user through the favourites repository
 * and mirrors it in the view model's UI state. A blank username or a thrown repository error
 * becomes a failure result whose message goes into favouriteMessage. When the repository reports
 * success, the category is merged into the local list and favourite channels reload without a
 * loading indicator.
 */
package com.renlevel.viewModels

import com.renlevel.data.favourites.FavouriteActionResult
import com.renlevel.data.favourites.TvFavouriteCategory
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

internal suspend fun TelevisionViewModel.createTvFavouriteCategory(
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

    runCatching {
        favouritesRepository.createTvFavouriteCategory(
            username = username,
            categoryName = categoryName,
        )
    }.onSuccess { result ->
        if (result.success) {
            // The local entry uses the name as its id. distinctBy keeps the first match, so an
            // existing "Kids" wins over a new "kids". The list is then ordered by lowercase name,
            // descending: "Movies", "news" plus "Kids" gives news, Movies, Kids.
            val merged = (uiState.value.tvFavouriteCategories + TvFavouriteCategory(
                id = categoryName,
                name = categoryName,
                channelCount = 0,
            ))
                .distinctBy { it.name.lowercase(Locale.ROOT) }
                .sortedByDescending { it.name.lowercase(Locale.ROOT) }

            _uiState.update { it.copy(tvFavouriteCategories = merged) }
            refreshFavouriteChannels(showLoading = false)
        }
        // A reported failure reaches onComplete without setting favouriteMessage.
        onComplete(result)
    }.onFailure { error ->
        val result = FavouriteActionResult(
            success = false,
            message = error.message ?: "Unable to create category.",
        )
        _uiState.update { it.copy(favouriteMessage = result.message) }
        onComplete(result)
    }
}
