/*
 * Immutable state of the popular catchup widget, replaced whole by its view model.
 */
package com.renlevel.viewModels

import com.renlevel.data.catchup.CatchupProgram

/**
 * The defaults form the idle, empty state that clear() restores.
 */
data class PopularCatchupWidgetUiState(
    val isLoading: Boolean = false,
    val channelName: String = "",
    val programs: List<CatchupProgram> = emptyList(),
    val errorMessage: String? = null
)
