/*
 * Focus-change callback for one channel cell. It copies the focus flag into the state the card
 * reads for its look, and reports the channel and index only when focus is gained.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import com.renlevel.data.catchup.CatchupChannel

internal class CatchupChannelFocusHandler(
    private val onChannelFocus: (CatchupChannel, Int) -> Unit,
    private val channel: CatchupChannel,
    private val index: Int,
    private val focusedState: MutableState<Boolean>
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        focusedState.value = focusState.isFocused
        if (focusState.isFocused) {
            onChannelFocus(channel, index)
        }
    }
}
