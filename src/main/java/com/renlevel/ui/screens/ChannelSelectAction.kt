/*
 * Handles selecting a channel: channels with several sources toggle the shared selected-channel
 * key, while single-source channels pass their default source straight to the selection callback.
 */
package com.renlevel.ui.screens

import com.renlevel.data.television.TelevisionChannel

private class ChannelSelectAction(
    private val channel: TelevisionChannel,
    private val wasSelected: Boolean,
    private val onSourceSelected: (TelevisionPlayerCategory, com.renlevel.ui.screens.TelevisionPlayerGroup, Int, String) -> Unit,
    private val category: TelevisionPlayerCategory,
    private val group: com.renlevel.ui.screens.TelevisionPlayerGroup,
    private val index: Int,
    private val selectedKeyState: androidx.compose.runtime.MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        // wasSelected is fixed when the action is built, so invoking it on the already selected
        // channel clears the key, and any other invocation sets it.
        if (channel.sourceCount > 1) {
            selectedKeyState.value = if (wasSelected) null else channel.channelKey
        } else {
            onSourceSelected(category, group, index, channel.defaultSource.sourceKey)
        }
    }
}
