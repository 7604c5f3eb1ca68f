/*
 * Resolves the channel for a pending channel key from Compose state each time it is invoked. The
 * key is mapped to a position in the displayed channel list, and when that fails the last played
 * channel is used if its key matches. Every caseIndex runs the same lookup.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.renlevel.data.television.TelevisionChannel

internal class ChannelLookupSupplier(
    private val pendingChannelKey: MutableState<String?>,
    private val channelIndexByKey: State<Map<String, Int>>,
    private val displayChannels: State<List<TelevisionChannel>>,
    private val lastPlayed: MutableState<TelevisionChannel?>,
    private val caseIndex: Int,
) : () -> Any?  {
    override fun invoke(): Any? {
        return when (caseIndex) {
            0 -> {
                val key = pendingChannelKey.value
                if (key != null) {
                    // A key missing from the index map, or an index past the end of
                    // displayChannels (getOrNull), falls through to lastPlayed. For example, key
                    // "a" mapped to 5 with only 3 channels yields lastPlayed if its channelKey is
                    // "a", otherwise null.
                    channelIndexByKey.value[key]?.let { index -> displayChannels.value.getOrNull(index) }
                        ?: lastPlayed.value?.takeIf { it.channelKey == pendingChannelKey.value }
                } else {            lastPlayed.value?.takeIf { it.channelKey == pendingChannelKey.value }
                }
            }

            else -> {
                val key = pendingChannelKey.value
                if (key != null) {
                    channelIndexByKey.value[key]?.let { index -> displayChannels.value.getOrNull(index) }
                        ?: lastPlayed.value?.takeIf { it.channelKey == pendingChannelKey.value }
                } else {            lastPlayed.value?.takeIf { it.channelKey == pendingChannelKey.value }
                }
            }
        }
    }
}
