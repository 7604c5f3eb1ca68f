/*
 * Handles a back press by letting the coordinator's hierarchical back handling try first. If the
 * press was consumed while focus sat on index 0 of the first section, the top tab is marked as the
 * focused part.
 */
package com.renlevel.ui.screens

import android.util.Log
import androidx.compose.runtime.MutableState
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.home.HomeFocusCoordinator

suspend fun handleBack(
    sections: List<ContentSection>,
    focusCoordinator: HomeFocusCoordinator,
    focusedKey: MutableState<FocusKey>,
    topTabFocusedPart: MutableState<String>
) {
    // The position is read before the coordinator call, so the check reflects where focus was when
    // back was pressed.
    val focused = focusedKey.value
    val isAtFirstRow = sections.isNotEmpty() &&
        focused.section == sections.first() &&
        focused.index == 0

    val handled = focusCoordinator.handleBackHierarchical()
    if (handled) {
        if (isAtFirstRow) topTabFocusedPart.value = "TopTab"
    } else {
        // Log for debugging: back press will propagate to system
        Log.w("MoviesScreen", "handleBack: handleBackHierarchical returned false → back press should propagate to system")
    }
}
