/*
 * Composable that hosts the television channel list as a full-size lazy column and hands all of
 * its rows to TelevisionChannelsLazyItems. One listState drives the column, its snapping fling
 * behaviour and the item builder, so scrolling, snapping and focus-after-scroll handling all read
 * the same position. Focus requesters, requester maps and callbacks pass through unchanged. This
 * function adds only layout: 3 dp gaps between rows, 6 dp side padding, 8 dp top padding and 6 dp
 * bottom padding.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp

import com.renlevel.data.television.TelevisionChannel
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior
import com.renlevel.viewModels.TelevisionUiState

import kotlinx.coroutines.CoroutineScope

/**
 * Every parameter is forwarded by name. sourceRequesters and channelRequesters are snapshot maps
 * keyed by source key and channel key, so requesters created while handling one key press are
 * found again on the next. To reach the rows, a new parameter has to be forwarded in the
 * TelevisionChannelsLazyItems call below as well.
 */
@Composable
internal fun TelevisionChannelsListContent(
    listState: LazyListState,
    firstRequester: FocusRequester,
    secondRequester: FocusRequester,
    thirdRequester: FocusRequester,
    fourthRequester: FocusRequester,
    listRequester: FocusRequester,
    selectedChannel: TelevisionChannel,
    focusedChannel: TelevisionChannel?,
    uiState: TelevisionUiState,
    selectedKey: String?,
    channels: List<TelevisionChannel>,
    favourites: List<TelevisionChannel>,
    premium: List<TelevisionChannel>,
    custom: List<TelevisionChannel>,
    all: List<TelevisionChannel>,
    sourceRequesters:
        SnapshotStateMap<String, FocusRequester>,
    channelRequesters:
        SnapshotStateMap<String, FocusRequester>,
    keyIndexes: Map<String, Int>,
    favouriteIds: Set<String>,
    onCategoryLeft: () -> Unit,
    onPremiumLeft: () -> Unit,
    onCustomLeft: () -> Unit,
    onAllLeft: () -> Unit,
    onAllRight: () -> Unit,
    onBack: () -> Unit,
    onChannelKey: (String) -> Unit,
    onCustomKey: (String?) -> Unit,
    onFavouriteKey: (String) -> Unit,
    onFavouriteFocus: (String) -> Unit,
    onFocusKey: (String) -> Unit,
    onChannelFocus: (TelevisionChannel, String) -> Unit,
    onSourceSelect: (Int, Boolean, String) -> Unit,
    onChannelSelect: (TelevisionChannel, Int) -> Unit,
    onTopKey: (String) -> Unit,
    scope: CoroutineScope,
    autoFocus: Boolean,
) {
    // Built from the same listState, so flings snap against the column's actual scroll position.
    val televisionListFlingBehavior =
        rememberAppleTvSnapFlingBehavior(listState)
    // Passing this flingBehavior replaces the default fling used for scroll gestures.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
        verticalArrangement =
            Arrangement.spacedBy(3.dp),
        flingBehavior = televisionListFlingBehavior,
        contentPadding = PaddingValues(
            start = 6.dp,
            top = 8.dp,
            end = 6.dp,
            bottom = 6.dp,
        ),
    ) {
        // TelevisionChannelsLazyItems returns a builder that is invoked on this LazyListScope, so
        // the rows it defines are added to this column.
        TelevisionChannelsLazyItems(
            listState = listState,
            firstRequester = firstRequester,
            secondRequester = secondRequester,
            thirdRequester = thirdRequester,
            fourthRequester = fourthRequester,
            listRequester = listRequester,
            selectedChannel = selectedChannel,
            focusedChannel = focusedChannel,
            uiState = uiState,
            selectedKey = selectedKey,
            channels = channels,
            favourites = favourites,
            premium = premium,
            custom = custom,
            all = all,
            sourceRequesters = sourceRequesters,
            channelRequesters = channelRequesters,
            keyIndexes = keyIndexes,
            favouriteIds = favouriteIds,
            onCategoryLeft = onCategoryLeft,
            onPremiumLeft = onPremiumLeft,
            onCustomLeft = onCustomLeft,
            onAllLeft = onAllLeft,
            onAllRight = onAllRight,
            onBack = onBack,
            onFavouriteKey = onFavouriteKey,
            onCustomKey = onCustomKey,
            onChannelKey = onChannelKey,
            onChannelFocus = onChannelFocus,
            onFavouriteFocus = onFavouriteFocus,
            onTopKey = onTopKey,
            onSourceSelect = onSourceSelect,
            onFocusKey = onFocusKey,
            onChannelSelect = onChannelSelect,
            scope = scope,
            autoFocus = autoFocus,
        )(this)
    }
}
