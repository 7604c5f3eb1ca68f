/*
 * Callback that sets the shared focus area to Channel on every call, whatever it held before.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.runtime.MutableState

private class PremiumChannelFocusAction(private val focusArea: MutableState<PremiumFocusArea?>) : () -> Unit {
    override fun invoke() {
        focusArea.value = PremiumFocusArea.Channel
    }
}
