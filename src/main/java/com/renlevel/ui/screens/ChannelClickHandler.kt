package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.data.television.TelevisionChannelSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Click handler for a channel row. For a multi-source channel, selecting it marks it
 * as the selected channel and focuses its first source; selecting it again clears
 * the selection.
 */
internal class ChannelClickHandler(
    private val onItemFocused: (Int, Boolean, Any?) -> Unit,
    private val index: Int,
    private val channel: TelevisionChannel,
    private val selectedKey: String?,
    private val onChannelKeySelected: (String?) -> Unit,
    private val scope: CoroutineScope,
    private val focusRequesters: MutableMap<String, FocusRequester>,
) : () -> Unit {
    override fun invoke() {
        onItemFocused(index, true, null)
        // Single-source channels only report focus; selecting and moving focus to a source apply
        // only with two or more sources.
        if (channel.sourceCount <= 1) return
        val isAlreadySelected = selectedKey == channel.channelKey
        // Clicking the already-selected channel toggles the selection off by passing null.
        onChannelKeySelected(if (isAlreadySelected) null else channel.channelKey)
        // Source focus moves only when newly selecting; it is launched because the wait before
        // focusing suspends.
        if (!isAlreadySelected) {
            channel.sources.firstOrNull()?.let { firstSource ->
                scope.launch { SourceFocusDelay(focusRequesters, firstSource).invoke() }
            }
        }
    }
}
