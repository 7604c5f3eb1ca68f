/*
 * Lays out the Trakt home screen as a single full-size LazyColumn. The section items come from a
 * TraktHomeListContent object used as the column's LazyListScope builder, while this class
 * supplies the scroll state, spacing, bottom padding and snap fling. The outer listState scrolls
 * the column, and popularListState and the remaining values are forwarded to the content, which
 * decides what each section shows. Shared focus and error state flow down unchanged from the
 * caller.
 */
package com.renlevel.ui.screens.trakt

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import com.renlevel.data.trakt.TraktNavigationActions
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior

internal class TraktHomeLazyColumn(
    private val listState: LazyListState,
    private val uiState: State<TraktHomeUiState>,
    private val query: String,
    private val popularListState: LazyListState,
    private val onRetry: () -> Unit,
    private val onLoadMore: () -> Unit,
    private val keyboardController: SoftwareKeyboardController?,
    private val navigationActions: TraktNavigationActions,
    private val searchFocused: MutableState<Boolean>,
    private val focusRequester: FocusRequester,
    private val itemFocusStates: SnapshotStateMap<String, Boolean>,
    private val errorState: MutableState<Boolean>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Built from listState, which is the same state handed to the LazyColumn below.
        val snapFling = rememberAppleTvSnapFlingBehavior(listState)
        // Remembering the builder lets the LazyColumn receive the same content lambda across
        // recompositions until a listed key changes. Values left out of the key list keep whatever
        // instance was captured when the builder was last created.
        val listScope: LazyListScope.() -> Unit = remember(
            uiState,
            query,
            popularListState,
            onRetry,
            onLoadMore,
            keyboardController,
            navigationActions,
            searchFocused,
        ) {
            TraktHomeListContent(
                query,
                uiState,
                popularListState,
                focusRequester,
                onRetry,
                onLoadMore,
                keyboardController,
                navigationActions,
                searchFocused,
                itemFocusStates,
                errorState,
            )
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding =
                PaddingValues(top = 0.dp, bottom = 80.dp),
            verticalArrangement = Arrangement.spacedBy(28.dp),
            flingBehavior = snapFling,
            content = listScope,
        )
    }
}
