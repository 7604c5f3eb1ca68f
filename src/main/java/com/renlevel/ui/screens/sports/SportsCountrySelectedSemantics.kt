/*
 * Semantics lambda that sets the selected property to the flag given at construction, so
 * accessibility services can read the country chip's state.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.selected

internal class SportsCountrySelectedSemantics(
    private val selected: Boolean,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.selected = selected
    }

}
