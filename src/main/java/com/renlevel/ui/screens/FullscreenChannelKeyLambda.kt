/*
 * Key provider returning "fullscreen-channel" for every index; an index outside channels throws
 * when the list is read.
 */
package com.renlevel.ui.screens

import com.renlevel.data.television.TelevisionChannel

private class FullscreenChannelKeyLambda(
    private val channels: List<TelevisionChannel>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        val channel = channels[index]
        return "fullscreen-channel"
    }
}
