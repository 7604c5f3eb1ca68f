/*
 * Sets the initial focus in the favourites dialog. When no guide step is active, it waits for the
 * next frame. It then focuses the first requester if editorStep is 0 and the second requester
 * otherwise.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.viewModels.SportsUiState

internal class SportsFavoritesDialogFocusEffect(
    private val step: SportsGuideStep?,
    private val state: SportsUiState,
    private val firstRequester: FocusRequester,
    private val secondRequester: FocusRequester,
) {
    suspend fun run() {
        if (step == null) {
            withFrameNanos { }

            if (state.editorStep == 0) firstRequester.requestFocus() else secondRequester.requestFocus()
        }
    }
}
