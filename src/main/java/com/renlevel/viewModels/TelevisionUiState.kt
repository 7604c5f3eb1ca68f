package com.renlevel.viewModels

import com.renlevel.data.favourites.TvFavouriteCategory
import com.renlevel.data.television.TelevisionCategory
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.data.television.TelevisionChannelEpg
import com.renlevel.data.television.TelevisionLanguage

/**
 * Data class: equality compares every field, so a state with identical contents counts as
 * unchanged; copy() keeps unnamed fields.
 */
data class TelevisionUiState(
    val isLoading: Boolean,
    val selectedCategory: TelevisionCategory,
    val selectedLanguage: TelevisionLanguage,
    val premiumCode: String,
    val customCode: String,
    val languageChannels: Map<TelevisionLanguage, List<TelevisionChannel>>,
    val currentlyWatchingChannels: List<TelevisionChannel>,
    val favouriteChannels: List<TelevisionChannel>,
    val favouriteTvgIds: Set<String>,
    val premiumChannels: List<TelevisionChannel>,
    val customChannels: List<TelevisionChannel>,
    val tvFavouriteCategories: List<TvFavouriteCategory>,
    val tvFavouriteCategoriesLoading: Boolean,
    val loadedPremiumCode: String,
    val loadedCustomCode: String,
    val epg: Map<String, TelevisionChannelEpg>,
    val epgLoading: Boolean,
    val syncProgress: Int?,
    val syncMessage: String?,
    val syncEtaSeconds: Int?,
    val errorMessage: String?,
    val favouriteMessage: String?
)
