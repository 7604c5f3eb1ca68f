/*
 * Focus action for a channel row: a selected channel sends focus into one of its sources,
 * otherwise focus goes to fallbackRequester when one is given.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.television.TelevisionChannel

private class FocusSourceOrFallbackAction(
    private val isSelected: Boolean,
    private val sourceKey: String?,
    private val channel: TelevisionChannel,
    private val fallbackRequester: FocusRequester?,
    private val groups: SnapshotStateMap<String, FocusRequester>,
) : () -> Unit {
    override fun invoke(): Unit {
        if (isSelected) {
            // Prefers the source matching sourceKey, else the first source; a channel with no
            // sources focuses nothing.
            val targetSourceKey = channel.sources.find { it.sourceKey == sourceKey }?.sourceKey ?: channel.sources.firstOrNull()?.sourceKey
            targetSourceKey?.let { key ->
                groups.findOrCreateFocusRequester(key).requestFocus()
            }
        } else {
            fallbackRequester?.requestFocus()
        }
    }
}
