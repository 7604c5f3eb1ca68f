/*
 * Click handler for a channel row: a channel with one source or none reports its index with a null
 * source key, while a multi-source channel toggles selectedChannelKey without calling back.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import com.renlevel.data.television.TelevisionChannel

internal class ChannelClickAction(
    private val channel: TelevisionChannel,
    private val isSelected: Boolean,
    private val onChannelSelected: (Int, String?) -> Unit,
    private val index: Int,
    private val selectedChannelKey: MutableState<String?>,
) : () -> Unit {
    override fun invoke(): Unit {
        if (channel.sourceCount <= 1) {
            onChannelSelected(index, null)
        } else {
            // Clicking the already selected channel clears the key; any other click stores this
            // channel's key.
            val nextSelectedKey = if (isSelected) null else channel.channelKey
            selectedChannelKey.value = nextSelectedKey
        }
    }
}
