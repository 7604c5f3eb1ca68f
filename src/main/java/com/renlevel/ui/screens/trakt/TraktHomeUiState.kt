package com.renlevel.ui.screens.trakt

/**
 * One list per home row; HomeSectionsBuilder leaves out any row whose list is empty, except the
 * watchlist.
 */
data class TraktHomeUiState(
    val isLoading: Boolean,
    val watchlist: List<HomeItemData>,
    val trending: List<HomeItemData>,
    val popular: List<HomeItemData>,
    val recommended: List<HomeItemData>,
    val streamingCharts: List<HomeItemData>,
    val anticipated: List<HomeItemData>,
    val favorited: List<HomeItemData>,
    val watched: List<HomeItemData>,
    val libraries: List<HomeItemData>,
    val boxOffice: List<HomeItemData>,
    val searchResults: List<HomeItemData>,
    val isSearchLoading: Boolean,
    val isTokenExpired: Boolean,
    val errorMessage: String?
)
