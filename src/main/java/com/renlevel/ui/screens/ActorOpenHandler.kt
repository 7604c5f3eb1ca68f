/*
 * Opens an actor from the home screen: it pins the ACTORS section and the actor's index through
 * pinContentRestore, sets the screen to "Content", shows the details and the overlay, and only
 * then calls onOpenActor.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import com.renlevel.data.model.ActorDto
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.home.HomeUiState

internal class ActorOpenHandler(
    private val uiState: HomeUiState,
    private val onOpenActor: (ActorDto) -> Unit,
    private val focusKey: MutableState<FocusKey>,
    private val sectionState: MutableState<ContentSection>,
    private val pageState: MutableState<Int>,
    private val screenState: MutableState<String>,
    private val detailsVisibleState: MutableState<Boolean>,
    private val overlayVisibleState: MutableState<Boolean>,
) : (ActorDto) -> Unit {
    override fun invoke(actor: ActorDto) {
        // The index is the position of the first popularActors entry with the same name. If no
        // name matches, the current focus index is reused when focus is in ACTORS; otherwise it is
        // 0. For example, no match while focus sits at ACTORS index 4 gives 4.
        val index =
            uiState.popularActors
                .indexOfFirst { it.name == actor.name }
                .takeIf { i -> i >= 0 }
                ?: focusKey.value.takeIf { key -> key.section == ContentSection.ACTORS }?.index
                ?: 0
        pinContentRestore(focusKey, sectionState, pageState, screenState, ContentSection.ACTORS, index)
        screenState.value = "Content"
        setDetailsVisible(detailsVisibleState, true)
        setOverlayVisible(overlayVisibleState, true)
        onOpenActor(actor)
    }
}
