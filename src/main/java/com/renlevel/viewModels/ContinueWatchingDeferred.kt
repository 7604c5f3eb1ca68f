/*
 * Loads the user's watchlist, keeping at most 11 entries, with the username taken from the first
 * emitted credentials.
 */
package com.renlevel.viewModels

import kotlinx.coroutines.flow.first

internal suspend fun HomeViewModel.loadContinueWatching() = runCatching {
        val userId = appPrefs.authCredentialsFlow.first()?.username.orEmpty()
        // Missing credentials or a blank username give a successful empty list without calling the
        // repository.
        if (userId.isBlank()) return@runCatching emptyList()
        continueWatchingRepository.getWatchlist(userId).take(11)
    }
