/*
 * Immutable snapshot of a movie grid screen, replaced by copying on every state change.
 */
package com.renlevel.viewModels

import com.renlevel.data.model.MovieDto
import com.renlevel.ui.screens.home.MovieParams

/**
 * Defaults describe a grid still loading, with no error, query or items yet.
 */
data class MoviesGridUiState(
    val isLoading: Boolean = true,
    val errorMessage: String? = null,
    val label: String = "",
    val params: MovieParams = MovieParams(),
    val query: String = "",
    val items: List<MovieDto> = emptyList(),
)
