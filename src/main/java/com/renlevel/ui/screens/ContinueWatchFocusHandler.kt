/*
 * Handles picking an item in the continue-watching row. It records the item and its row position
 * as the focused entry, marks the content area as active and sets a resume flag, then forwards the
 * item to onItemClick.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import com.renlevel.data.watchlist.ContinueWatchItem
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.home.HomeUiState

class ContinueWatchFocusHandler(
    val uiState: HomeUiState,
    val onItemClick: (ContinueWatchItem) -> Unit,
    val focusedMovieId: MutableState<Long?>,
    val focusedTitle: MutableState<String?>,
    val focusKeyState: MutableState<FocusKey?>,
    val lastFocusKey: MutableState<FocusKey?>,
    val sectionState: MutableState<String?>,
    val contentRowState: MutableState<String?>,
    val focusActiveState: MutableState<Boolean>,
    val selectedIndexState: MutableState<Int?>,
    val resumeFlagState: MutableState<Boolean>
) : (ContinueWatchItem, Int) -> Unit {
    override fun invoke(item: ContinueWatchItem, focusedIndex: Int) {
        focusedMovieId.value = item.movieId
        // A title that is empty or only whitespace after trimming is stored as null.
        focusedTitle.value = item.title.trim().ifBlank { null }
        focusKeyState.value = FocusKey(ContentSection.CONTINUE, focusedIndex)
        // This must follow the line above, because it copies the key just built there.
        lastFocusKey.value = focusKeyState.value
        sectionState.value = "Content"
        contentRowState.value = "Content"
        focusActiveState.value = true
        selectedIndexState.value = uiState.continueWatchingVersion
        resumeFlagState.value = true
        // The click callback runs last, so any code it triggers already sees the updated focus
        // state.
        onItemClick(item)
    }

}
