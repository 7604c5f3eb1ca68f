/*
 * Passes a Back press on the home screen to the focus coordinator. If the coordinator handled it
 * while focus sat on the first card of the first non-hero section, the hero state is set to
 * "Hero".
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.home.HomeFocusCoordinator

internal class HomeBackFocusTask(
    private val sections: List<ContentSection>,
    private val focusCoordinator: HomeFocusCoordinator,
    private val focusKeyState: MutableState<FocusKey>,
    private val heroState: MutableState<String>,
) {
    suspend operator fun invoke() {
        // The focus key is read before the back call, so the check uses the focus at the moment
        // Back was pressed.
        val current = focusKeyState.value
        // With sections [HERO, A, B], only focus key (A, 0) counts as the primary card.
        val contentSections = sections.filter { it != ContentSection.HERO }
        val isPrimaryContentCard = contentSections.isNotEmpty() &&
            current.section == contentSections.first() &&
            current.index == 0
        focusCoordinator.handleBackHierarchical().also { handled ->
            if (handled && isPrimaryContentCard) {
                heroState.value = "Hero"
            }
        }
    }
}
