package com.renlevel.viewModels

/**
 * An immutable snapshot whose data class equality makes unchanged states compare equal.
 */
data class OnDemandUiState(
    val isLoading: Boolean,
    val errorMessage: String?,
    val personalMovies: List<OnDemandSeasonGroup>,
    val groupMovies: List<OnDemandSeasonGroup>,
)
