/*
 * Describes one paged row of series: its title, the loaded items, the query params, and its paging
 * position and size.
 */
package com.renlevel.viewModels

import com.renlevel.data.model.MovieDto
import com.renlevel.data.model.MoviesResponseDto
import com.renlevel.ui.screens.home.MovieParams

/**
 * Defaults to page 1 with 20 items per page and pagination switched off.
 */
data class SeriesRowState(
    val title: String,
    val items: List<MovieDto> = emptyList(),
    val isLoading: Boolean = false,
    val params: MovieParams = MovieParams(),
    val page: Int = 1,
    val perPage: Int = 20,
    val canPaginate: Boolean = false,
    val response: MoviesResponseDto? = null,
)
