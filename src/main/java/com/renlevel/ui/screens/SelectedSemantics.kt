/*
 * Semantics block that marks an element as selected when its service equals the current service,
 * so accessibility reports which option is active.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.selected

import com.renlevel.data.television.PremiumSportsService

private class SelectedSemantics(
    private val service: PremiumSportsService,
    private val currentService: PremiumSportsService,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.selected = service == currentService
    }
}
