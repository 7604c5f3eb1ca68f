/*
 * Bundles two MovieDto lists, two optional responses and capturedAtMs, which
 * HomeSnapshotCache.load compares with the clock to expire snapshots.
 */
package com.renlevel.data.cache

import com.renlevel.data.model.MovieDto
import com.renlevel.data.model.MoviesResponseDto

data class HomeSnapshot(
    val heroItems: List<MovieDto> = emptyList(),
    val seriesHeroItems: List<MovieDto> = emptyList(),
    val latestMoviesResponse: MoviesResponseDto? = null,
    val seriesResponse: MoviesResponseDto? = null,
    val capturedAtMs: Long = 0L
)
