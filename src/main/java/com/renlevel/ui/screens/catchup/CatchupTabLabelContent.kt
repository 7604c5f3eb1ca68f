/*
 * Draws one language tab's label, marked selected when its index equals selectedIndex. It is
 * marked focused from the flag that the tab's onFocusChanged writes, and the scope argument is not
 * used.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.renlevel.data.catchup.CatchupLanguage

internal class CatchupTabLabelContent(
    private val language: CatchupLanguage,
    private val index: Int,
    private val selectedIndex: Int,
    private val selectedState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        CatchupLanguageTabItem(
            label = language.label,
            selected = index == selectedIndex,
            focused = selectedState.value
        )
    }
}
