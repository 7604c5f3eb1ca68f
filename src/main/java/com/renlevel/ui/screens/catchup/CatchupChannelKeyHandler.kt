/*
 * Key callback for one channel in the six-column catchup grid. Menu or Settings released opens the
 * channel. Back or Escape calls onBack. Up and down move focus by six indices, which is one row.
 * Enter runs a press cycle: key down launches a job in the item's scope, and key up cancels it and
 * decides whether the short-press callbacks run. pressedState, pressJob and longPressHandled
 * belong to the grid item, so the down and up events of one press see each other's changes.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.renlevel.data.catchup.CatchupChannel
import com.renlevel.data.catchup.CatchupLanguage
import com.renlevel.viewModels.CatchupUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class CatchupChannelKeyHandler(
    private val onChannelClick: (CatchupChannel, Int) -> Unit,
    private val channel: CatchupChannel,
    private val index: Int,
    private val onBack: (() -> Unit)?,
    private val scope: CoroutineScope,
    private val onShortPress: (CatchupChannel) -> Unit,
    private val onLongPress: (CatchupChannel) -> Unit,
    private val hasLeftAction: Boolean,
    private val onLeft: () -> Unit,
    private val uiState: CatchupUiState,
    private val requesters: Map<CatchupLanguage, FocusRequester>,
    private val pressedState: MutableState<Boolean>,
    private val pressJob: MutableState<Job?>,
    private val longPressHandled: MutableState<Boolean>,
    private val requesterFor: (CatchupChannel, Int) -> FocusRequester
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val keyCode = event.key
        // Computed before the type filter below, so that Enter key-up events get past it and reach
        // the press logic.
        val isEnter = keyCode == Key.Enter || keyCode == Key.DirectionCenter || keyCode == Key.NumPadEnter
        // Menu and Settings act on release only. Their key-down events pass the filter but hit the
        // final else, so they are not consumed.
        if ((keyCode == Key.Menu || keyCode == Key.Settings) && event.type == KeyEventType.KeyUp) {
            onChannelClick(channel, index)
            return true
        }
        // Enter keys are handled on any event type, all other keys on key down only.
        if (!isEnter && event.type != KeyEventType.KeyDown) return false

        return when (keyCode) {
            Key.Back, Key.Escape -> {
                // Consumed even when onBack is null, so Back never leaves the grid through default
                // handling.
                onBack?.invoke()
                true
            }

            Key.DirectionLeft -> {
                // Only first-column cells claim Left. Elsewhere, returning false lets the default
                // focus search move one cell left.
                if (hasLeftAction) {
                    onLeft()
                    true
                } else false
            }

            Key.DirectionUp -> {
                // Example: index 8 goes to 2, in the same column one row up. Index 3 gives -3, so
                // focus goes to the language requester instead.
                val nextIndex = index - 6
                if (nextIndex >= 0) {
                    uiState.channels.getOrNull(nextIndex)?.let { item ->
                        val requester = requesterFor(item, nextIndex)
                        // Requesting focus on a requester without an attached node throws; ignore it.
                        try {
                            requester.requestFocus()
                        } catch (e: IllegalStateException) {
                        }
                    }
                } else {
                    // Top-row cells jump to the requester of the selected language. If the map has
                    // no entry, nothing moves, but the key is still consumed.
                    requesters[uiState.selectedLanguage]?.let { requester ->
                        try {
                            requester.requestFocus()
                        } catch (e: IllegalStateException) {
                        }
                    }
                }
                true
            }

            Key.DirectionDown -> {
                // Example: with 20 channels, index 10 goes to 16. Index 15 gives 21, which is not
                // below 20, so it returns false and default handling takes the key.
                val nextIndex = index + 6
                if (nextIndex < uiState.channels.size) {
                    uiState.channels.getOrNull(nextIndex)?.let { item ->
                        val requester = requesterFor(item, nextIndex)
                        try {
                            requester.requestFocus()
                        } catch (e: IllegalStateException) {
                        }
                    }
                    true
                } else false
            }

            Key.Enter, Key.DirectionCenter, Key.NumPadEnter -> {
                when {
                    event.type == KeyEventType.KeyDown -> {
                        // Held keys repeat key down. The flag stops each repeat from cancelling
                        // and relaunching the job.
                        if (!pressedState.value) {
                            pressedState.value = true
                            // Cancels any job left over from an earlier press before replacing it.
                            pressJob.value?.cancel()
                            pressJob.value = scope.launch {
                                CatchupChannelAutoSelect(
                                    onChannelSelected = onChannelClick,
                                    channel = channel,
                                    index = index,
                                    visibleState = pressedState,
                                    selectedState = longPressHandled
                                )()
                            }
                        }
                        true
                    }

                    event.type == KeyEventType.KeyUp -> {
                        // Each release ends the press: the job is cancelled and both flags are
                        // cleared, so the next key down starts fresh.
                        pressJob.value?.cancel()
                        pressJob.value = null
                        pressedState.value = false
                        // Read before the reset on the next line. If longPressHandled is true at
                        // release, the press counts as handled, and neither callback below runs.
                        val wasLong = longPressHandled.value
                        longPressHandled.value = false
                        if (!wasLong) {
                            onShortPress(channel)
                            onLongPress(channel)
                        }
                        true
                    }

                    else -> false
                }
            }

            else -> false
        }
    }

}
