/*
 * Binds one channel and its index to the selection callback, so invoking it with no arguments
 * calls onChannelSelected with both.
 */
package com.renlevel.ui.screens

private class ChannelSelectAction(
    private val onChannelSelected: (com.renlevel.data.television.TelevisionChannel, kotlin.Int) -> kotlin.Unit,
    private val channel: com.renlevel.data.television.TelevisionChannel,
    private val index: kotlin.Int,
) : () -> kotlin.Unit {
    override fun invoke(): kotlin.Unit = onChannelSelected(channel, index)
}
