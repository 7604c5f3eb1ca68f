/*
 * Scrolls home content to the top when switching to any tab except index 0, unless navigation is
 * under way.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import com.renlevel.ui.screens.home.HomeFocusCoordinator

private suspend fun homeContentTabEffect(tabIndex: Int, focusCoordinator: HomeFocusCoordinator, isNavigating: MutableState<Boolean>) {
    if (tabIndex != 0 && !isNavigating.value) {
        focusCoordinator.scrollToTop()
    }
}
