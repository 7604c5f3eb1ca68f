/*
 * On dispose, removes the row from focus memory only if its key still maps to this same instance,
 * which keeps a newer registration under that key.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.runtime.DisposableEffectResult

internal class SportsRowDisposeEffect(
    private val focusMemory: SportsFocusMemory,
    private val rowKey: String,
    private val row: SportsFocusRow
) : DisposableEffectResult {
    override fun dispose() {
        if (focusMemory.rows[rowKey] === row) {
            focusMemory.rows.remove(rowKey)
        }
    }
}
