/*
 * Renders the "My Watchlist" section as one lazy-list item by drawing a TraktSectionRow whose
 * content is a TraktWatchlistRowContent. Unlike the Box Office item, it also carries a
 * FocusRequester, which the content gives to the row of a non-empty watchlist. All state comes
 * from the caller and is forwarded in the order the content's constructor declares it.
 */
package com.renlevel.ui.screens.trakt

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.renlevel.data.trakt.TraktNavigationActions

internal class TraktWatchlistItem(
    private val listState: LazyListState,
    private val expandedState: MutableState<Boolean>,
    private val errorState: MutableState<Boolean>,
    private val uiState: State<TraktHomeUiState>,
    private val itemFocusStates: SnapshotStateMap<String, Boolean>,
    private val focusRequester: FocusRequester,
    private val keyboardController: SoftwareKeyboardController?,
    private val navigationActions: TraktNavigationActions,
    private val onSeeAll: () -> Unit,
    private val onBack: () -> Unit,
) : @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        // A new content object is built each time this item recomposes; it stores only references,
        // so the state it points to is shared with the caller.
        TraktSectionRow(
            title = "My Watchlist",
            content = TraktWatchlistRowContent(
                listState,
                expandedState,
                errorState,
                uiState,
                itemFocusStates,
                focusRequester,
                keyboardController,
                navigationActions,
                onSeeAll,
                onBack,
            ),
        )
    }
}
