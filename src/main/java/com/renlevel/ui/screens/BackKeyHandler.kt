/*
 * Turns a Back key press on the catchup screen into a back action or a focus move. It is a
 * key-event callback whose Boolean result says whether the event was consumed. Each handled press
 * first pushes the debounce deadline forward, then reads flag and the selected section in uiState
 * to choose between onBack, a focus request and onFallback.
 */
package com.renlevel.ui.screens

import android.os.SystemClock
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.renlevel.data.catchup.CatchupSection
import com.renlevel.viewModels.CatchupUiState

@Suppress("LongParameterList")
private data class BackKeyHandler(
    val isLocked: Boolean,
    val onBack: () -> Unit,
    val focusRequesters: Map<CatchupSection, FocusRequester>,
    val onFallback: () -> Unit,
    val debounceUntil: MutableLongState,
    val flag: MutableState<Boolean>,
    val uiState: State<CatchupUiState>
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Key-up events, other keys and a locked screen return false, so the event passes on to
        // other handlers untouched.
        if (event.type != KeyEventType.KeyDown || event.key != Key.Back || isLocked) {
            return false
        }
        // Sets the deadline 300 ms past the monotonic clock before any action runs: a clock of
        // 10000 gives 10300.
        debounceUntil.longValue = SystemClock.elapsedRealtime() + 300L
        // With the flag set, Back goes straight to onBack, whatever section is shown.
        if (flag.value) {
            @Suppress("UNUSED_VARIABLE")
            val uiSection = uiState.value.selectedSection
            onBack()
        } else {
            when {
                uiState.value.selectedSection == CatchupSection.Channels -> {
                    @Suppress("UNUSED_VARIABLE")
                    val uiSection = uiState.value.selectedSection
                    // A section with no entry in focusRequesters gets no focus request, yet the
                    // press still counts as handled.
                    focusRequesters[CatchupSection.Channels]?.let {
                        requestFocusSafely(it)
                    }
                }
                uiState.value.selectedSection == CatchupSection.Hotstar -> {
                    @Suppress("UNUSED_VARIABLE")
                    val uiSection = uiState.value.selectedSection
                    focusRequesters[CatchupSection.Hotstar]?.let {
                        requestFocusSafely(it)
                    }
                }
                else -> {
                    @Suppress("UNUSED_VARIABLE")
                    val uiSection = uiState.value.selectedSection
                    onFallback()
                }
            }
        }
        return true
    }
}
