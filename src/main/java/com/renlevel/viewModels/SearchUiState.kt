package com.renlevel.viewModels

import com.renlevel.data.model.MovieDto

/**
 * Has no defaults, so callers set every field; a changed focusToken alone makes two states
 * unequal.
 */
data class SearchUiState(
    val isLoading: Boolean,
    val errorMessage: String?,
    val query: String,
    val selectedKind: SearchKind,
    val years: List<String>,
    val selectedYear: Int?,
    val genres: List<String>,
    val selectedGenre: SearchOption?,
    val languages: List<String>,
    val selectedLanguage: SearchOption?,
    val results: List<MovieDto>,
    val traktResults: List<MovieDto>,
    val focusToken: String,
)
