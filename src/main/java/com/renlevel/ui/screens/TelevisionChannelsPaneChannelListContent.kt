/*
 * Bundles every input of the channel list pane into one object whose invoke() composable forwards
 * them unchanged to TelevisionChannelsListContent. The constructor only stores values, and nothing
 * is computed, cached or changed along the way, so each field ends up in one named argument. All
 * fields are read-only vals holding plain lists, maps and callbacks, so a given instance always
 * renders the values it was built with, and new data needs a new instance.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.television.TelevisionCategory
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.viewModels.TelevisionUiState

/**
 * channelIndex is a map with non-null String keys and Int values, and expandedKeys is a set of
 * non-null strings, while progressByKey and epgByKey accept null keys and null values.
 */
private class TelevisionChannelsPaneChannelListContent(
    private val uiState: TelevisionUiState,
    private val filterActive: Boolean,
    private val visibleChannels: List<TelevisionChannel>,
    private val favouriteChannels: List<TelevisionChannel>,
    private val recentChannels: List<TelevisionChannel>,
    private val categories: List<TelevisionCategory>,
    private val channelRows: List<TelevisionGroupedChannelRow>,
    private val selectedKey: String?,
    private val searchQuery: String,
    private val focusedKey: String?,
    private val channelIndex: Map<String, Int>,
    private val selectedCategoryKey: String,
    private val firstRequester: FocusRequester,
    private val secondRequester: FocusRequester,
    private val thirdRequester: FocusRequester,
    private val fourthRequester: FocusRequester,
    private val fifthRequester: FocusRequester,
    private val listState: LazyListState,
    private val progressByKey: Map<String?, TelevisionLiveProgress?>,
    private val epgByKey: Map<String?, ProgrammeSchedule?>,
    private val focusedChannel: TelevisionChannel?,
    private val playingChannel: TelevisionChannel?,
    private val title: String,
    private val expandedKeys: Set<String>,
    private val onChannelSelected: (String) -> Unit,
    private val onCategorySelected: (String, Int) -> Unit,
    private val onFocus: (String?) -> Unit,
    private val onLongPress: (String) -> Unit,
    private val onBack: () -> Unit,
    private val onRefresh: () -> Unit,
    private val onDismiss: () -> Unit,
    private val onScrollTop: () -> Unit,
    private val onPlay: () -> Unit,
    private val onStop: () -> Unit,
    private val onOpenSearch: () -> Unit,
    private val onFavouriteToggle: (String, Boolean) -> Unit,
    private val onMove: (String) -> Unit,
    private val itemContent: TelevisionLiveMoveMode.(String, Boolean) -> Unit,
    private val onFirstFocus: () -> Unit,
    private val onRetry: () -> Unit,
    private val onOpenSettings: () -> Unit,
    private val onClose: () -> Unit,
    private val onKey: (String) -> Unit,
    private val onAction: (String) -> Unit,
) {
    // As a composable operator, an instance is called like a function, content(), and must be
    // called from inside a composition.
    @Composable
    operator fun invoke() {
        // Most fields pass under the same name, but visibleChannels goes in as channels,
        // favouriteChannels as favourites, channelIndex as keyIndexes and fifthRequester as
        // listRequester, so keep these renames in mind when adding or reordering fields.
        // itemContent is a lambda with a TelevisionLiveMoveMode receiver and is handed over as it
        // is.
        TelevisionChannelsListContent(
            uiState = uiState,
            filterActive = filterActive,
            channels = visibleChannels,
            favourites = favouriteChannels,
            recentChannels = recentChannels,
            categories = categories,
            channelRows = channelRows,
            selectedKey = selectedKey,
            searchQuery = searchQuery,
            focusedKey = focusedKey,
            keyIndexes = channelIndex,
            selectedCategoryKey = selectedCategoryKey,
            firstRequester = firstRequester,
            secondRequester = secondRequester,
            thirdRequester = thirdRequester,
            fourthRequester = fourthRequester,
            listRequester = fifthRequester,
            listState = listState,
            progressByKey = progressByKey,
            epgByKey = epgByKey,
            focusedChannel = focusedChannel,
            playingChannel = playingChannel,
            title = title,
            expandedKeys = expandedKeys,
            onChannelSelected = onChannelSelected,
            onCategorySelected = onCategorySelected,
            onFocus = onFocus,
            onLongPress = onLongPress,
            onBack = onBack,
            onRefresh = onRefresh,
            onDismiss = onDismiss,
            onScrollTop = onScrollTop,
            onPlay = onPlay,
            onStop = onStop,
            onOpenSearch = onOpenSearch,
            onFavouriteToggle = onFavouriteToggle,
            onMove = onMove,
            itemContent = itemContent,
            onFirstFocus = onFirstFocus,
            onRetry = onRetry,
            onOpenSettings = onOpenSettings,
            onClose = onClose,
            onKey = onKey,
            onAction = onAction,
        )
    }
}
