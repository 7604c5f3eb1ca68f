/*
 * Draws one selectable row per buffer size in items, labelled in MB or KB. Clicking a row goes
 * through SmbBufferSizeSelect with that size and the shared bufferSizeState. The row that matches
 * the current state is shown as selected.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.d1_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.renlevel.data.prefs.SmbAdvancedSettings

internal class SmbBufferSizeItem(
    private val items: List<Int>,
    private val bufferSizeState: MutableState<Int>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // Sizes are in KB. An index outside items throws.
        val sizeKb = items[index]
        // Whole multiples of 1024 show as MB and others as KB: 2048 gives "2 MB" and 1536 gives
        // "1536 KB". The suffix is added only when the size equals the default.
        val label = d1_2.o(
            if ((sizeKb % 1_024) == 0) "${sizeKb / 1_024} MB" else "$sizeKb KB",
            if (sizeKb == SmbAdvancedSettings.DEFAULT.bufferSizeKb) " (Default)" else "",
        )
        // The click handler is rebuilt only when the state holder or the size changes.
        languagePickRow(
            title = label,
            onClick = remember(bufferSizeState, sizeKb) { SmbBufferSizeSelect(sizeKb, bufferSizeState) },
            isSelected = sizeKb == bufferSizeState.value,
            isTelevision = false,
        )
    }
}
