/*
 * Holds one snapshot of everything the Trakt home rows and the search results row read.
 */
package com.renlevel.ui.screens.trakt

import com.renlevel.data.trakt.TraktMovie

/**
 * An empty list hides its home row, except watchlist, whose row is always added; errorMessage is
 * the only nullable field.
 */
data class TraktHomeUiState(
    val isLoading: Boolean,
    val watchlist: List<TraktMovie>,
    val trending: List<TraktMovie>,
    val popular: List<TraktMovie>,
    val recommended: List<TraktMovie>,
    val streamingCharts: List<TraktMovie>,
    val anticipated: List<TraktMovie>,
    val favorited: List<TraktMovie>,
    val watched: List<TraktMovie>,
    val libraries: List<TraktMovie>,
    val boxOffice: List<TraktMovie>,
    val searchResults: List<TraktMovie>,
    val isSearching: Boolean,
    val isTokenExpired: Boolean,
    val errorMessage: String?
)
