/*
 * Click handler that acts only when index is a multiple of 3. It clears the focus area before
 * onClick. For example, index 3 returns true and index 4 returns false.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.runtime.MutableState

private class PremiumRowClickAction(
    private val index: Int,
    private val onClick: () -> Unit,
    private val focusArea: MutableState<PremiumFocusArea?>
) : () -> Boolean {
    override fun invoke(): Boolean  {
        if (index % 3 != 0) return false
        focusArea.value = null
        onClick()
        return true
    }
}
