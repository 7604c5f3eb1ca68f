/*
 * Builds the television channel list content, emitting one TelevisionChannelsListItem per channel
 * with a key. Each item receives the screen's focus requesters, lookup maps, lists, callbacks,
 * scope and list state. The full channels list and the list state are passed along with each
 * item's own index and channel.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.viewModels.TelevisionUiState
import kotlinx.coroutines.CoroutineScope

class TelevisionChannelsLazyItems(val listState: LazyListState, val firstFocusRequester: FocusRequester, val secondFocusRequester: FocusRequester, val thirdFocusRequester: FocusRequester, val fourthFocusRequester: FocusRequester, val listFocusRequester: FocusRequester, val selectedChannel: TelevisionChannel?, val previousChannel: TelevisionChannel?, val uiState: TelevisionUiState, val searchQuery: String, val channels: List<TelevisionChannel>, val favoriteList: List<TelevisionChannel>, val recentList: List<TelevisionChannel>, val pinnedList: List<String>, val groupList: List<String>, val channelMap: Map<String, List<TelevisionChannel>>, val categoryMap: Map<String, String>, val statusMap: Map<Long, String>, val expandedIds: Set<List<String>>, val onFirstFocus: () -> Unit, val onRetry: () -> Unit, val onBack: () -> Unit, val onScrollEnd: () -> Unit, val onRefresh: () -> Unit, val onClose: () -> Unit, val onChannelSelect: (TelevisionChannel) -> Unit, val onCategorySelect: (String) -> Unit, val onLongPress: (TelevisionChannel) -> Unit, val onFocusChange: (Int) -> Unit, val onKeyEvent: (androidx.compose.ui.input.key.KeyEvent) -> Unit, val onSelectionChange: (androidx.compose.ui.geometry.Rect) -> Unit, val onItemClick: (Int, Int) -> Unit, val onLoadMore: (String, Int) -> Unit, val onPreviewChange: (TelevisionChannel, Int, Int) -> Unit, val scope: CoroutineScope, val focusEnabled: Boolean) : (LazyListScope) -> Unit {
    override fun invoke(p1: LazyListScope) {
        // Items are keyed through the shared key selector.
        @Suppress("UNCHECKED_CAST")
        val key = ItemKeySelector(0) as (Int, TelevisionChannel) -> Any
        // Keys let Compose keep each row's remembered and focus state with its channel when the
        // list is reordered or filtered. Compose rejects duplicate keys within one list, and on
        // Android keys must be storable in a Bundle.
        p1.itemsIndexed(channels, key) { index, channel ->
            TelevisionChannelsListItem(index, channel, channelMap, categoryMap, uiState, firstFocusRequester, focusEnabled, secondFocusRequester, favoriteList, onChannelSelect, onFirstFocus, recentList, onRetry, thirdFocusRequester, pinnedList, onCategorySelect, onBack, fourthFocusRequester, groupList, onScrollEnd, onRefresh, onLongPress, selectedChannel, previousChannel, searchQuery, listFocusRequester, onItemClick, onPreviewChange, onFocusChange, scope, statusMap, expandedIds, onKeyEvent, channels, onLoadMore, onClose, listState, onSelectionChange)
        }
    }
}
