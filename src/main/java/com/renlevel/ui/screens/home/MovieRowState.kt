/*
 * Holds one titled movie row's paging state and exposes the loaded response as a movie list.
 */
package com.renlevel.ui.screens.home

import com.renlevel.data.model.MovieDto
import com.renlevel.data.model.MoviesResponseDto

data class MovieRowState(
    val title: String,
    val params: MovieParams,
    val page: Int,
    val perPage: Int,
    val isLoading: Boolean,
    val canPaginate: Boolean,
    val response: MoviesResponseDto?,
) {
    /**
     * A new row starts on page 1, not loading, able to paginate and with no response.
     */
    constructor(title: String, params: MovieParams, perPage: Int) : this(
        title = title,
        params = params,
        page = 1,
        perPage = perPage,
        isLoading = false,
        canPaginate = true,
        response = null,
    )

    /**
     * Empty when the response or its data is null; it is set at construction, so copy() with a new
     * response recomputes it.
     */
    val movies: List<MovieDto> = response?.data.orEmpty()
}
