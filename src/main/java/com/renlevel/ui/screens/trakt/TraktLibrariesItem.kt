/*
 * When invoked for a lazy list item, draws a section row titled "Libraries" that hosts
 * TraktLibrariesContent. The row's list state, callbacks, keyboard controller, navigation actions
 * and selection holders are forwarded unchanged. So is the key-to-requester focus map, which lets
 * the content share focus state with any other holder of the same map and key state.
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

/**
 * focusedRowState is read-only here and holds a non-null Int. selectedItemState and
 * selectedKeyState are mutable holders that the content is able to write.
 */
internal class TraktLibrariesItem(
    private val listState: LazyListState,
    private val onBack: () -> Unit,
    private val onSearch: () -> Unit,
    private val keyboardController: SoftwareKeyboardController,
    private val focusedRowState: State<Int>,
    private val navigationActions: TraktNavigationActions,
    private val selectedItemState: MutableState<TraktUiListItem?>,
    private val focusRequesterMap: SnapshotStateMap<Int, FocusRequester>,
    private val selectedKeyState: MutableState<Int?>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        TraktSectionRow("Libraries") {
            // The fields go across positionally in declaration order, so this call and
            // TraktLibrariesContent's parameter list must stay aligned.
            TraktLibrariesContent(
                listState,
                onBack,
                onSearch,
                keyboardController,
                focusedRowState,
                navigationActions,
                selectedItemState,
                focusRequesterMap,
                selectedKeyState
            )
        }
    }
}
