/*
 * Refreshes accountEnabled from isAccountEnabled, but only while profileEnabled is true.
 */
package com.renlevel.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState

private class HomeContentEnabledCheck(
    private val context: Context,
    private val profileEnabled: MutableState<Boolean>,
    private val accountEnabled: MutableState<Boolean>
) {
    operator fun invoke() {
        // When profileEnabled is false, accountEnabled keeps its last value.
        if (profileEnabled.value) {
            accountEnabled.value = isAccountEnabled(context)
        }
    }
}
