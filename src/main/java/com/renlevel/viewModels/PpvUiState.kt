/*
 * Immutable snapshot of event loading, with an optional error and the last refresh time.
 */
package com.renlevel.viewModels

data class PpvUiState(
    val isLoading: Boolean,
    val error: String?,
    val events: List<PpvDisplayEvent>,
    val lastRefreshedMs: Long,
)
