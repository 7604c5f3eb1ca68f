/*
 * Bundles a loading flag, an optional error message, and personal and group movie lists into one
 * value.
 */
package com.renlevel.viewModels

import com.renlevel.data.ondemand.OnDemandMovieItem

data class OnDemandUiState(
    val isLoading: Boolean,
    val errorMessage: String?,
    val personalMovies: List<OnDemandMovieItem>,
    val groupMovies: List<OnDemandMovieItem>,
)
