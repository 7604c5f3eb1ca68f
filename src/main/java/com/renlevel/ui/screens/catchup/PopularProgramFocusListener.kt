package com.renlevel.ui.screens.catchup

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import com.renlevel.data.catchup.CatchupProgram
import kotlinx.coroutines.Job

/**
 * Focus-change callback for one card in the popular-catchup grid.
 *
 * On gain:
 *   - sets [focusedIndex] / [focusedKey] to this card,
 *   - logs the focused card.
 *
 * On loss:
 *   - cancels and clears [focusJob],
 *   - resets [focusActive].
 */
internal class PopularProgramFocusListener(
    private val index: Int,
    private val program: CatchupProgram,
    private val focusedState: MutableState<Boolean>,
    private val focusedIndex: MutableState<Int>,
    private val focusedKey: MutableState<String?>,
    private val focusJob: MutableState<Job?>,
    private val focusActive: MutableState<Boolean>,
) : (FocusState) -> Unit {

    /**
     * Focus state is written before the branch, so the card highlight follows both gain and loss.
     */
    override fun invoke(state: FocusState) {
        focusedState.value = state.isFocused
        if (state.isFocused) {
            focusedIndex.value = index
            focusedKey.value = programKey(program)
            Log.d("PopularProgramsFocus", "onFocused index=$index title=${program.title} key=${focusedKey.value}")
        } else {
            // Cancel before clearing; nulling the reference first would leave the job running with
            // nothing left to cancel it.
            focusJob.value?.cancel()
            focusJob.value = null
            focusActive.value = false
        }
    }

}
