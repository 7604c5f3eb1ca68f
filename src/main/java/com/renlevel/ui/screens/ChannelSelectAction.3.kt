/*
 * Binds one channel and its list index into a no-argument callback that passes both to onSelect.
 */
package com.renlevel.ui.screens

import com.renlevel.data.television.TelevisionChannel

internal class ChannelSelectAction(
    private val onSelect: (TelevisionChannel, Int) -> Unit,
    private val channel: TelevisionChannel,
    private val index: Int,
) : Function0<Unit> {
    override fun invoke() {
        onSelect(channel, index)
    }
}
