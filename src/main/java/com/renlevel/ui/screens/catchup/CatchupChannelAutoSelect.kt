/*
 * Waits one second, then does nothing if the item is no longer visible; otherwise, if it is not
 * yet marked selected, it marks it and reports the channel and its index through the callback.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.runtime.MutableState

import com.renlevel.data.catchup.CatchupChannel

import kotlinx.coroutines.delay

internal class CatchupChannelAutoSelect(
    private val onChannelSelected: (CatchupChannel, Int) -> Unit,
    private val channel: CatchupChannel,
    private val index: Int,
    private val visibleState: MutableState<Boolean>,
    private val selectedState: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        delay(AUTO_SELECT_DELAY_MS)

        if (!visibleState.value) return

        // Setting the flag before the callback means a later run finds it true and does not report
        // the same channel again.
        if (!selectedState.value) {
            selectedState.value = true
            onChannelSelected(channel, index)
        }
    }

    private companion object {
        const val AUTO_SELECT_DELAY_MS: Long = 1_000L
    }
}
