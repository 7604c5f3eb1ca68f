/*
 * Picks where focus goes for a channel: a selected channel focuses its source matching
 * selectedSourceKey, or else its first source, while an unselected one focuses
 * sourceFocusRequester if present.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.television.TelevisionChannel

private class FocusMatchingSourceAction(
    private val isSelected: Boolean,
    private val channel: TelevisionChannel,
    private val sourceFocusRequester: FocusRequester?,
    private val selectedSourceKey: String,
    private val focusRequesters: SnapshotStateMap<String, FocusRequester>
) : () -> Unit {
    override fun invoke() {
        if (isSelected) {
            // A channel with no sources gives null here, so nothing is focused.
            val source = channel.sources.firstOrNull { it.sourceKey == selectedSourceKey } ?: channel.sources.firstOrNull()
            source?.let { getOrCreateFocusRequester(focusRequesters, it.sourceKey).requestFocus() }
        } else {
            sourceFocusRequester?.requestFocus()
        }
    }
}
