/*
 * Immutable search-screen snapshot: the query, kind, year, genre and language filters with their
 * options, two result lists, and loading and error status.
 */
package com.renlevel.viewModels

/**
 * No field has a default, so every value must be supplied.
 */
data class SearchUiState(
    val isLoading: Boolean,
    val errorMessage: String?,
    val query: String,
    val selectedKind: SearchKind,
    val years: List<Int>,
    val selectedYear: Int?,
    val genres: List<SearchOption>,
    val selectedGenre: SearchOption?,
    val languages: List<SearchOption>,
    val selectedLanguage: SearchOption?,
    val results: List<SearchResultItem>,
    val traktResults: List<SearchResultItem>,
    val focusToken: String,
)
