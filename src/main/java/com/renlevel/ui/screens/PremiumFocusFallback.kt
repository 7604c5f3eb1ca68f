package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.television.TelevisionCategory
import com.renlevel.viewModels.TelevisionUiState

/**
 * Focuses the given requester when the Premium category is selected; otherwise runs
 * the fallback.
 */
internal class PremiumFocusFallback(
    private val uiState: TelevisionUiState,
    private val focusRequester: FocusRequester,
    private val onFallback: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Only Premium uses the given requester; every other category goes to onFallback, so
        // exactly one of the two runs.
        if (uiState.selectedCategory == TelevisionCategory.Premium) {
            focusRequester.requestFocus()
        } else {
            onFallback()
        }
    }
}
