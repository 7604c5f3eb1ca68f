/*
 * Scrolls the home content back to the top when the start index is not 0 and the flag is false. A
 * start index of 0 or a set flag leaves the position unchanged.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import com.renlevel.ui.screens.home.HomeFocusCoordinator

private class MoviesContentFocusRestorer(
    private val startIndex: Int,
    private val coordinator: HomeFocusCoordinator,
    private val flag: MutableState<Boolean>
) {
    suspend fun restore() {
        if (startIndex != 0 && !flag.value) coordinator.scrollToTop()
    }
}
