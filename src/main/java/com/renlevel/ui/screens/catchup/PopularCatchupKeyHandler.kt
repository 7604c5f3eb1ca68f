/*
 * Builds the key callback for one tile in the popular catch-up grid; it returns true when it
 * consumes the key. Select keys are split into tap and hold. KeyDown starts a coroutine, kept in
 * pendingJob, that may mark longPressFired. KeyUp cancels that coroutine and then either swallows
 * the release or selects and plays the program. Up and Down move focus five positions through the
 * shared focusRequesters map. Left goes to onBack, and Menu or Settings record the tile as the
 * selection.
 */
package com.renlevel.ui.screens.catchup

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.renlevel.data.catchup.CatchupProgram
import com.renlevel.viewModels.PopularCatchupProgramsUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal fun popularCatchupKeyHandler(
    handlesBack: Boolean,
    onBack: () -> Unit,
    index: Int,
    focusRequesters: SnapshotStateMap<String, FocusRequester>,
    scope: CoroutineScope,
    program: CatchupProgram,
    onPlay: (String, String?) -> Unit,
    pendingJob: MutableState<Job?>,
    longPressFired: MutableState<Boolean>,
    trackSelection: Boolean,
    selectedIndex: MutableState<Int?>,
    selectedKey: MutableState<String?>,
    selectedProgram: MutableState<CatchupProgram?>,
    uiState: State<PopularCatchupProgramsUiState>
): (KeyEvent) -> Boolean = { event: KeyEvent ->
    val isSelectKey = event.key == Key.Enter || event.key == Key.DirectionCenter || event.key == Key.NumPadEnter
    when {
        // Menu or Settings cancels any pending hold timer so it cannot fire later. The tile
        // becomes the selection only when trackSelection is false.
        event.type == KeyEventType.KeyDown && (event.key == Key.Menu || event.key == Key.Settings) -> {
            pendingJob.value?.cancel()
            longPressFired.value = false
            if (!trackSelection) {
                selectedIndex.value = index
                selectedKey.value = programKey(program)
                selectedProgram.value = program
            }
            true
        }

        // When handlesBack is false, returning false lets the event go on to other handlers, such
        // as default focus movement.
        event.type == KeyEventType.KeyDown && event.key == Key.DirectionLeft -> {
            if (handlesBack) {
                onBack()
                true
            } else {
                false
            }
        }

        event.type == KeyEventType.KeyDown && event.key == Key.DirectionUp -> {
            // The target is five positions back: index 7 focuses index 2, while for index 3 the
            // check fails and the key is not consumed.
            if (index - 5 >= 0) {
                val key = programKey(uiState.value.programs[index - 5])
                // getOrPut creates a requester for a key that has none yet. requestFocus throws
                // IllegalStateException if the requester is not attached to a composed item; the
                // exception is caught, so the key is still consumed.
                focusRequesters.getOrPut(key) { FocusRequester() }.let { requester ->
                    try {
                        requester.requestFocus()
                    } catch (e: IllegalStateException) {
                    }
                }
                true
            } else {
                false
            }
        }

        event.type == KeyEventType.KeyDown && event.key == Key.DirectionDown -> {
            // This mirrors Up: with 12 programs, index 6 moves to 11, while index 7 returns false
            // because 12 is out of range.
            if (index + 5 < uiState.value.programs.size) {
                val key = programKey(uiState.value.programs[index + 5])
                focusRequesters.getOrPut(key) { FocusRequester() }.let { requester ->
                    try {
                        requester.requestFocus()
                    } catch (e: IllegalStateException) {
                    }
                }
                true
            } else {
                false
            }
        }

        isSelectKey && event.type == KeyEventType.KeyDown -> {
            // Only a KeyDown with no pending job starts the timer, so repeated KeyDown events
            // while the key is held do not restart it.
            if (pendingJob.value == null) {
                longPressFired.value = false
                pendingJob.value = scope.launch {
                    popularCatchupLongPressEffect(
                        longPressFired,
                        trackSelection,
                        index,
                        program,
                        selectedIndex,
                        selectedKey,
                        selectedProgram
                    )
                }
            }
            true
        }

        isSelectKey && event.type == KeyEventType.KeyUp -> {
            // Cancelling and clearing the job lets the next press start a new timer. A release
            // before the delay ends leaves longPressFired false.
            pendingJob.value?.cancel()
            pendingJob.value = null
            // A hold already handled by the long-press effect is consumed without playing, and the
            // flag is reset for the next press.
            if (longPressFired.value) {
                longPressFired.value = false
                true
            } else {
                // A short press always records the tile as the selection, whatever trackSelection
                // says, before starting playback.
                selectedIndex.value = index
                selectedKey.value = programKey(program)
                selectedProgram.value = program
                Log.d(
                    "PopularProgramsFocus",
                    "onSelect index=$index title=${program.title} key=${selectedKey.value}"
                )
                onPlay(program.title, program.thumbnail)
                true
            }
        }

        else -> false
    }
}
