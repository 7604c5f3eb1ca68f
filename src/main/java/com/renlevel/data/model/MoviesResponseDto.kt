/*
 * Pairs one page of movies with the pagination data that comes with it.
 */
package com.renlevel.data.model

data class MoviesResponseDto(
    val pagination: PaginationDto,
    val data: List<MovieDto>,
)
