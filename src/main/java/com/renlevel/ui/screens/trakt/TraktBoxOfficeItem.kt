/*
 * Renders the Box Office section as one lazy-list item: invoking the object inside a LazyItemScope
 * draws a TraktSectionRow titled "Box Office" whose body is a TraktBoxOfficeRowContent built from
 * the same constructor values. The item holds no state of its own. The list state, focus map,
 * expanded flag and error flag are owned by the caller and passed straight through, so any change
 * the row makes lands in the caller's state.
 */
package com.renlevel.ui.screens.trakt

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.renlevel.data.trakt.TraktNavigationActions

internal class TraktBoxOfficeItem(
    private val listState: LazyListState,
    private val onSeeAll: () -> Unit,
    private val onBack: () -> Unit,
    private val keyboardController: SoftwareKeyboardController?,
    private val uiState: State<TraktHomeUiState>,
    private val navigationActions: TraktNavigationActions,
    private val expandedState: MutableState<Boolean>,
    private val itemFocusStates: SnapshotStateMap<String, Boolean>,
    private val errorState: MutableState<Boolean>,
) : @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        TraktSectionRow(
            title = "Box Office",
            content = TraktBoxOfficeRowContent(
                listState,
                onSeeAll,
                onBack,
                keyboardController,
                uiState,
                navigationActions,
                expandedState,
                itemFocusStates,
                errorState,
            ),
        )
    }
}
