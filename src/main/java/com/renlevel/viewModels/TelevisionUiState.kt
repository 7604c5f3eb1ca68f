package com.renlevel.viewModels

import com.renlevel.data.television.TelevisionCategory
import com.renlevel.data.television.TelevisionLanguage

/**
 * Data class: equality compares every field, so a state with identical contents counts as
 * unchanged; copy() keeps unnamed fields. The epg map is star-typed, so reads need casts.
 */
data class TelevisionUiState(
    val isLoading: Boolean,
    val selectedCategory: TelevisionCategory,
    val selectedLanguage: TelevisionLanguage,
    val premiumCode: String,
    val customCode: String,
    val languageChannels: Map<TelevisionLanguage, List<IPTVChannel>>,
    val currentlyWatchingChannels: List<IPTVChannel>,
    val favouriteChannels: List<IPTVFavouriteChannel>,
    val favouriteTvgIds: Set<String>,
    val premiumChannels: List<IPTVChannel>,
    val customChannels: List<IPTVChannel>,
    val tvFavouriteCategories: List<String>,
    val tvFavouriteCategoriesLoading: Boolean,
    val loadedPremiumCode: String,
    val loadedCustomCode: String,
    val epg: Map<*, *>,
    val epgLoading: Boolean,
    val syncProgress: Int?,
    val syncMessage: String?,
    val syncEtaSeconds: Int?,
    val errorMessage: String?,
    val favouriteMessage: String?
)
