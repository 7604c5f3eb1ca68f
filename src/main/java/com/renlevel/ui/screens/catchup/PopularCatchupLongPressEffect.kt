/*
 * Acts as the hold timer for a select key. After 1500 ms it sets longPressFired, and unless
 * keepSelection is true it records this program as the selection.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.runtime.MutableState
import com.renlevel.data.catchup.CatchupProgram
import kotlinx.coroutines.delay

internal suspend fun popularCatchupLongPressEffect(
    longPressFired: MutableState<Boolean>,
    keepSelection: Boolean,
    index: Int,
    program: CatchupProgram,
    selectedIndex: MutableState<Int?>,
    selectedKey: MutableState<String?>,
    selectedProgram: MutableState<CatchupProgram?>
) {
    // Cancelling during this delay, as key release does, ends the function before any state is
    // written.
    delay(1500L)
    longPressFired.value = true
    if (!keepSelection) {
        selectedIndex.value = index
        selectedKey.value = programKey(program)
        selectedProgram.value = program
    }
}
