/*
 * Supplies focus properties that send upward focus moves to the requester of the currently
 * selected language, or to the fallback requester when the map has no entry for that language.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

import com.renlevel.data.catchup.CatchupLanguage
import com.renlevel.viewModels.CatchupUiState

internal class CatchupFocusPropertiesSetter(
    private val requesters: Map<CatchupLanguage, FocusRequester>,
    private val uiState: CatchupUiState,
    private val fallbackRequester: FocusRequester
) : (
    FocusProperties
) -> Unit {
    override fun invoke(properties: FocusProperties) {

        val selectedRequester =
            requesters[uiState.selectedLanguage] ?: fallbackRequester

        properties.up = selectedRequester
    }
}
