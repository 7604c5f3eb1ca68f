/*
 * Focuses the requester at the ordinal of the UI state's selected category. Every caseIndex,
 * whether 0 to 7 or any other value, leads to that same call.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester
import com.renlevel.viewModels.TelevisionUiState

internal class TelevisionFocusRequester(
    private val requesters: List<FocusRequester>,
    private val uiState: TelevisionUiState,
    private val caseIndex: Int,
) : () -> Unit {
    override fun invoke() {
        when (caseIndex) {
            0, 1, 2, 3, 4, 5, 6, 7 -> requesters[uiState.selectedCategory.ordinal].requestFocus()
            else -> requesters[uiState.selectedCategory.ordinal].requestFocus()
        }
    }
}
