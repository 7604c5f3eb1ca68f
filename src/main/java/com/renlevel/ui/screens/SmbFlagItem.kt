/*
 * Draws an Enable or Disable row for each Boolean in items. A click passes that value and the
 * shared selectedState to SmbFlagToggle. A row is marked selected when its value equals the
 * current state.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class SmbFlagItem(
    private val items: List<Boolean>,
    private val selectedState: MutableState<Boolean>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        val enabled = items[index]
        languagePickRow(
            title = if (enabled) "Enable" else "Disable",
            onClick = remember(selectedState, enabled) { SmbFlagToggle(selectedState, enabled) },
            isSelected = enabled == selectedState.value,
            isTelevision = false,
        )
    }
}
