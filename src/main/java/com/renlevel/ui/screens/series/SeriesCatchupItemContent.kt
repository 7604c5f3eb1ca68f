/*
 * Supplies the content of one lazy-list item for the catch-up section of the series hub. On each
 * composition it reads the hub state's comedy row, caps it at 15 items and hands it to
 * SeriesRowSection with five callbacks. Those callbacks write into state holders passed in by the
 * caller (menu, loading, error, expanded, selection and dismiss flags), so the surrounding screen
 * sees their effects when it next recomposes. Focus returns to the row by first scrolling
 * rowListState and then requesting rowFocusRequester one frame later.
 */
package com.renlevel.ui.screens.series

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.viewModels.SeriesHubUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds only references to state holders and callbacks owned elsewhere and keeps no state of its
 * own. Implementing the composable receiver-function type lets an instance be passed wherever item
 * content for a lazy list is expected.
 */
private class SeriesCatchupItemContent(
    private val catchupListState: LazyListState,
    private val focusStates: SnapshotStateMap<String, Boolean>,
    private val focusCoordinator: HomeFocusCoordinator,
    private val selectedId: MutableState<String?>,
    private val onSelect: (String) -> Unit,
    private val onPlay: (SeriesItem, List<SeriesItem>) -> Unit,
    private val uiState: State<SeriesHubUiState>,
    private val menuOpen: MutableState<Boolean>,
    private val onBack: () -> Unit,
    private val slots: SeriesWidgetSlots,
    private val isLoading: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val onRetry: () -> Unit,
    private val scope: CoroutineScope,
    private val rowListState: LazyListState,
    private val rowFocusRequester: FocusRequester,
    private val focusedIndex: MutableIntState,
    private val bannerFocusRef: BannerFocusRef,
    private val cardWidths: MutableMap<String, Dp>,
    private val cardHeights: MutableMap<String, Dp>,
    private val visibleState: MutableState<Boolean>,
    private val expandedState: MutableState<Boolean>,
    private val selectionState: MutableState<Boolean?>,
    private val dismissState: MutableState<Boolean>,
) : @Composable LazyItemScope.() -> Unit {
    /**
     * The lazy list calls this with the item scope as its only argument, and the scope itself is
     * not used.
     */
    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
        ) {
        val row = uiState.value.comedy
        // Only the first 15 items are shown; a shorter row is passed through whole, and an empty
        // row gives an empty list.
        val rowItems = row.items.take(15)
        val section = ContentSection.CATCHUP
        val isVisible = visibleState.value
        // This only forwards the id to onSelect and does not write selectedId itself, so any
        // highlight depends on what onSelect does.
        val selected: (String) -> Unit = remember(selectedId,
            onSelect) {
            { itemId: String ->
                onSelect(itemId)
            }
        }
        val play: () -> Unit = remember(uiState,
            onPlay,
            selectedId) {
            {
                // Items are read again from uiState when play runs, not taken from the rowItems
                // captured at composition, so the queue reflects the latest state. The same
                // 15-item cap keeps the queue equal to what the row shows.
                val sectionItems = uiState.value.comedy.items.take(15)
                // If no shown item has the selected id, which includes a null selectedId, nothing
                // is played.
                sectionItems.firstOrNull { item ->
                    item.id == selectedId.value
                }?.let { item ->
                    onPlay(item,
                        sectionItems)
                }
            }
        }
        // Closes the menu, calls onBack, then marks the panel expanded. expandedState is not a
        // remember key, but it is read through its holder when the lambda runs.
        val openPanel: () -> Unit = remember(menuOpen,
            onBack) {
            { menuOpen.value = false
                onBack()
                expandedState.value = true
            }
        }
        // The keys are state holders and callbacks, so the lambda is rebuilt only when a different
        // instance is passed, not when their values change. Loading and error are cleared before
        // onRetry runs, so any state onRetry sets is left as it set it.
        val retry: () -> Unit = remember(uiState,
            slots,
            isLoading,
            errorState,
            menuOpen,
            onRetry,
            focusCoordinator,
            scope,
            rowListState,
            rowFocusRequester,
            focusedIndex,
            bannerFocusRef,
            cardWidths,
            cardHeights) {
            { isLoading.value = false
                errorState.value = null
                menuOpen.value = false
                onRetry()
            }
        }
        val pillKeyDown: () -> Unit = remember(uiState,
            slots,
            isLoading,
            errorState,
            menuOpen,
            onRetry,
            focusCoordinator,
            scope,
            rowListState,
            rowFocusRequester,
            focusedIndex,
            bannerFocusRef,
            cardWidths,
            cardHeights) {
            {
                selectionState.value = null
                dismissState.value = false
                scope.launch {
                    // Negative indices are clamped, so a focusedIndex of -1 scrolls to item 0
                    // instead of failing scrollToItem's non-negative index check.
                    rowListState.scrollToItem(focusedIndex.intValue.coerceAtLeast(0))
                    // Waiting one frame lets the list lay out the item it scrolled to, so its
                    // focus target is attached before focus is requested.
                    withFrameNanos {
                    }
                    // requestFocus throws when the requester is attached to no composed node;
                    // runCatching drops that case and the coroutine simply ends.
                    runCatching {
                        rowFocusRequester.requestFocus()
                    }
                }
            }
        }
        // The arguments are positional and must follow SeriesRowSection's parameter order.
        SeriesRowSection(row.title,
            rowItems,
            section,
            catchupListState,
            focusStates,
            isVisible,
            focusCoordinator,
            selected,
            play,
            openPanel,
            retry,
            pillKeyDown)
    }
}
