/*
 * Reports the current program count from the widget state to an optional callback; a null callback
 * makes run do nothing.
 */
package com.renlevel.ui.screens.home

import androidx.compose.runtime.State
import com.renlevel.viewModels.PopularCatchupWidgetUiState

class PopularCatchupCountEffect(
    private val onCountChanged: ((Int) -> Unit)?,
    private val uiState: State<PopularCatchupWidgetUiState>,
) {
    fun run() {
        onCountChanged?.invoke(uiState.value.programs.size)
    }
}
