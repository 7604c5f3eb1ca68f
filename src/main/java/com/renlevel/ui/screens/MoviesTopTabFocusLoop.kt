/*
 * Clears the freeze flag, sets the top-tab and section states, then tries to focus the Latest top
 * tab. It makes up to ten attempts with a 35 ms delay after each failure, so it gives up after
 * about 350 ms.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

private class MoviesTopTabFocusLoop(
    private val freezeFlag: MutableState<Boolean>,
    private val topTabState: MutableState<String>,
    private val sectionState: MutableState<String>,
    private val tabState: MutableState<MoviesTopButton>,
    private val requester: FocusRequester
) {
    suspend fun run() {
        // These states are set before the first attempt, so they already name the Latest tab when
        // focus lands.
        freezeFlag.value = false
        topTabState.value = "TopTab"
        sectionState.value = "Latest"
        // Retry a few times until the tab is laid out and accepts focus.
        repeat(10) {
            if (requestTopTabFocus(tabState, requester, MoviesTopButton.Latest)) return
            delay(35)
        }
    }
}
