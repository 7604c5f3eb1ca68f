/*
 * Focus callback for one grid cell: copies the cell's focus state into the flag and, only on
 * gaining focus, reports the channel and its index.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import com.renlevel.data.catchup.CatchupChannel

internal class CatchupHotstarFocusHandler(
    private val onChannelFocus: (CatchupChannel, Int) -> Unit,
    private val channel: CatchupChannel,
    private val index: Int,
    private val focused: MutableState<Boolean>) : (FocusState) -> Unit {
    override fun invoke(touchedFocusState: FocusState) {
        focused.value = touchedFocusState.isFocused; if (touchedFocusState.isFocused) onChannelFocus(channel, index)
    }
}
