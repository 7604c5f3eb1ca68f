/*
 * Forwards a chosen catchup language to the view model, skipping null choices and choices equal to
 * the language already selected in the current UI state.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.State
import com.renlevel.data.catchup.CatchupLanguage
import com.renlevel.viewModels.CatchupUiState
import com.renlevel.viewModels.CatchupViewModel

private fun applyLanguageSelection(
    language: CatchupLanguage?,
    catchupViewModel: CatchupViewModel,
    catchupState: State<CatchupUiState>
) {
    language?.let { selectedLanguage ->
        if (catchupState.value.selectedLanguage != selectedLanguage) {
            catchupViewModel.selectLanguage(selectedLanguage)
        }
    }
}
