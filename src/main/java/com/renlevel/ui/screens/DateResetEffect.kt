/*
 * Moves the Channels section back to its first date when a later date is selected; other sections
 * and an empty date list are left alone.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.State
import com.renlevel.data.catchup.CatchupSection
import com.renlevel.viewModels.CatchupUiState
import com.renlevel.viewModels.CatchupViewModel

private data class DateResetEffect(
    val model: CatchupViewModel,
    val uiState: State<CatchupUiState>
) {
    suspend fun execute() {
        if (uiState.value.selectedSection != CatchupSection.Channels) {
            return
        }
        if (uiState.value.dates.isNotEmpty() && uiState.value.selectedDateIndex != 0) {
            model.selectDate(0)
        }
    }
}
