/*
 * Loads the home hero items, turning any thrown exception into a failed Result.
 */
package com.renlevel.viewModels

internal suspend fun HomeViewModel.loadHero() = runCatching {
        heroBannerRepository.loadHomeHeroItems()
    }
