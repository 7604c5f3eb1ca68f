/*
 * Handles keys for one channel cell in a grid that is treated as five columns wide. Left can leave
 * the grid, and Back or Escape run the optional back callback. Up and Down move focus one row by
 * looking up the target channel's requester by name, and Enter-type keys open the channel on
 * key-up. A true result marks the event consumed, and false lets it reach other handlers.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.recyclerview.widget.a_2
import com.renlevel.data.catchup.CatchupChannel
import com.renlevel.viewModels.PopularCatchupChannelsUiState

internal class CatchupHotstarKeyHandler(
    private val leftExitEnabled: Boolean,
    private val onLeftExit: () -> Unit,
    private val onBack: (() -> Unit)?,
    private val index: Int,
    private val focusRequesters: SnapshotStateMap<String, FocusRequester>,
    private val onEnter: (CatchupChannel) -> Unit,
    private val channel: CatchupChannel,
    private val uiState: State<PopularCatchupChannelsUiState>) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        val isEnter = keyEvent.key == Key.Enter || keyEvent.key == Key.DirectionCenter || keyEvent.key == Key.NumPadEnter
        // Left leaves the grid on key-down when enabled.
        if (keyEvent.key == Key.DirectionLeft && leftExitEnabled) {
            // The Left key-up returns false, so onLeftExit fires once per press.
            return keyEvent.type == KeyEventType.KeyDown && run { onLeftExit(); true }
        }
        // Non-enter keys act only on key-down; enter keys pass in both phases so that the key-up
        // can reach onEnter below.
        if (!isEnter && keyEvent.type != KeyEventType.KeyDown) return false
        return when {
            keyEvent.key == Key.Back || keyEvent.key == Key.Escape -> {
                onBack?.invoke(); true
            }
            keyEvent.key == Key.DirectionUp -> {
                // With 5 columns, index 7 targets 2; index 3 gives -2, so Up from the first row
                // calls onBack instead. Up is consumed either way.
                val cols = 5; val prev = index - cols
                if (prev >= 0) {
                    val tgt = uiState.value.channels.getOrNull(prev)
                    val name = tgt?.name
                    if (name != null && name.isNotBlank()) {
                        // Falls back to a_2.i when the map has no requester for the name; a blank
                        // or missing name moves no focus.
                        val fr = (focusRequesters[name] ?: a_2.i(focusRequesters, name)) as FocusRequester
                        fr.safeRequestFocus()
                    }
                } else onBack?.invoke()
                true
            }
            keyEvent.key == Key.DirectionDown -> {
                // With 12 channels, index 3 targets 8; index 8 gives 13, past the end, so the
                // false result lets Down go unconsumed.
                val cols = 5; val nxt = index + cols
                if (nxt < uiState.value.channels.size) {
                    val tgt = uiState.value.channels.getOrNull(nxt)
                    val name = tgt?.name
                    if (name != null && name.isNotBlank()) {
                        val fr = (focusRequesters[name] ?: a_2.i(focusRequesters, name)) as FocusRequester
                        fr.safeRequestFocus()
                    }
                    true
                } else false
            }
            keyEvent.key == Key.Enter || keyEvent.key == Key.DirectionCenter || keyEvent.key == Key.NumPadEnter -> {
                when (keyEvent.type) {
                    // Key-down is consumed with no action, so onEnter runs once, on release.
                    KeyEventType.KeyDown -> true
                    KeyEventType.KeyUp -> { onEnter(channel); true }
                    else -> false
                }
            }
            else -> false
        }
    }
}
