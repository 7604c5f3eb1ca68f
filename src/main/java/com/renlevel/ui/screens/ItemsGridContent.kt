/*
 * Renders one favourites grid cell as a poster card and turns remote-control keys on it into
 * actions. Each call composes the item at the given index, records the focused position in the
 * shared index/title maps and `lastTitle`, and handles key presses. Menu/Settings or a 600 ms held
 * Enter publishes the item through `lastItem`. A short Enter opens it through one of the three
 * callbacks chosen by tab. The grid is treated as six columns wide, so Left from the first column
 * goes back and Up from the first row returns focus to the tabs.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.renlevel.data.favourites.FavouriteItem
import com.renlevel.data.favourites.FavouriteType
import com.renlevel.ui.components.TvPosterCard
import com.renlevel.ui.util.ImageUrl
import com.renlevel.viewModels.FavouritesUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Content of one favourites grid cell: a poster card with focus tracking,
 * long-press detection on the confirm keys and menu-key handling.
 */
internal class ItemsGridContent(
    private val items: List<FavouriteItem>,
    private val focusRequesters: SnapshotStateMap<String, FocusRequester>,
    private val uiState: FavouritesUiState,
    private val currentTab: MutableState<FavouritesTab>,
    private val currentSubTab: MutableState<CatchupSubTab>,
    private val indexByKey: MutableMap<String, Int>,
    private val titleByKey: MutableMap<String, String>,
    private val onBack: () -> Unit,
    private val scope: CoroutineScope,
    private val visibleItems: List<*>,
    private val focusState: MutableState<Boolean>,
    private val dialogOpen: MutableState<Boolean>,
    private val onPrimary: (String) -> Unit,
    private val onSecondary: (String) -> Unit,
    private val onTertiary: (FavouriteItem) -> Unit,
    private val lastTitle: MutableState<String?>,
    private val lastItem: MutableState<FavouriteItem?>,
) {
    @Suppress("DuplicatedCode")
    @Composable
    operator fun invoke(lazyItemScope: LazyGridItemScope, index: Int) {
        // `index` must be within `items`, or this throws before anything is composed.
        val item = items[index]
        // Keying on tab, sub-tab, index, id and title discards remembered long-press state
        // whenever a different item lands in this slot.
        key(currentTab.value, currentSubTab.value, index, item.itemId, item.title) {
            val selectionKey = itemSelectionKey(currentTab, currentSubTab, item)
            // One `FocusRequester` is kept per selection key in the shared map, so other code can
            // move focus to this card by its key; entries are never removed here.
            val focusRequester = focusRequesters.getOrPut(selectionKey) { FocusRequester() }
            val longPressFired = remember(itemSelectionKey(currentTab, currentSubTab, item)) {
                mutableStateOf(false)
            }
            // Holds the running long-press timer. Null means no Enter press is in progress, and
            // the Enter-down branch relies on that to ignore auto-repeated KeyDown events.
            val pendingJob = remember(itemSelectionKey(currentTab, currentSubTab, item)) {
                mutableStateOf<Job?>(null)
            }
            // The popular-program key wins when present. Otherwise ON_DEMAND items use `recordId`
            // and fall back to `itemId` if it is blank, and other types do the reverse. The result
            // is only used to test whether this item is loading.
            val resolvedProgramKey = buildPopularProgramKey(item)
                ?: if (item.type == FavouriteType.ON_DEMAND)
                    item.recordId.ifBlank { item.itemId }
                else
                    item.itemId.ifBlank { item.recordId }
            // Captured at composition, so the key handlers see the loading flag as of the last
            // recomposition.
            val isLoading = uiState.favouriteLoadingIds.contains(resolvedProgramKey)

            // Gaining focus stores this index and item key under the tab's key so focus can be
            // restored later. Losing focus cancels any timer and clears the flag, so a press
            // started here cannot fire after focus has moved away.
            val handleFocus = { focus: FocusState ->
                if (focus.isFocused) {
                    indexByKey[tabSelectionKey(currentTab, currentSubTab)] = index
                    titleByKey[tabSelectionKey(currentTab, currentSubTab)] =
                        itemSelectionKey(currentTab, currentSubTab, item)
                    lastTitle.value = itemSelectionKey(currentTab, currentSubTab, item)
                } else {
                    pendingJob.value?.cancel()
                    pendingJob.value = null
                    longPressFired.value = false
                }
            }
            // Used for `onClick`, with the same tab-to-callback mapping as the Enter key-up
            // branch.
            val openItem: () -> Unit = {
                when (currentTab.value) {
                    FavouritesTab.CHANNELS -> onPrimary(item.itemId)
                    FavouritesTab.LIVE_CHANNELS -> onSecondary(item.itemId)
                    FavouritesTab.ON_DEMAND -> onTertiary(item)
                }
            }

            // A null rating gives no subtitle; otherwise it is shown with one decimal, e.g. 8
            // becomes "8.0" in a locale using a dot.
            TvPosterCard(
                title = item.title,
                posterUrl = ImageUrl.firstValidCandidate(listOf(item.coverImage)).orEmpty(),
                subtitle = item.rating?.let { String.format("%.1f", it) },
                ratioWidth = 100.dp,
                ratioHeight = 200.dp,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .focusRequester(focusRequester)
                    .onFocusChanged(handleFocus)
                    .onKeyEvent { keyEvent ->
                        val isEnter = keyEvent.key == Key.Enter || keyEvent.key == Key.DirectionCenter || keyEvent.key == Key.NumPadEnter
                        val isDown = keyEvent.type == KeyEventType.KeyDown
                        when {
                            // Acts like an immediate long press. It cancels any pending timer,
                            // then records the item unless it is loading. The key is consumed even
                            // while loading, so nothing else handles it.
                            isDown && (keyEvent.key == Key.Menu || keyEvent.key == Key.Settings) -> {
                                pendingJob.value?.cancel()
                                pendingJob.value = null
                                longPressFired.value = false
                                if (!isLoading) {
                                    val itemKey = itemSelectionKey(currentTab, currentSubTab, item)
                                    lastTitle.value = itemKey
                                    indexByKey[tabSelectionKey(currentTab, currentSubTab)] = index
                                    titleByKey[tabSelectionKey(currentTab, currentSubTab)] = itemKey
                                    lastItem.value = item
                                }
                                true
                            }
                            // With six columns, indices 0, 6, 12 and so on are the leftmost cells.
                            // Left there leaves the grid through `onBack` instead of moving focus.
                            isDown && keyEvent.key == Key.DirectionLeft && index % 6 == 0 -> {
                                onBack()
                                true
                            }
                            // Indices 0 to 5 form the top row. Up there hands focus to the
                            // selected tab.
                            isDown && keyEvent.key == Key.DirectionUp && index < 6 -> {
                                requestSelectedTabFocus(scope, visibleItems, currentTab, focusState, dialogOpen)
                                true
                            }
                            // Starts the timer only on the first KeyDown. After 600 ms without a
                            // KeyUp, it marks the press as long and records the item as the Menu
                            // branch does.
                            isDown && isEnter -> {
                                if (pendingJob.value == null) {
                                    longPressFired.value = false
                                    pendingJob.value = scope.launch {
                                        delay(600)
                                        longPressFired.value = true
                                        if (!isLoading) {
                                            lastTitle.value = itemSelectionKey(currentTab, currentSubTab, item)
                                            indexByKey[tabSelectionKey(currentTab, currentSubTab)] = index
                                            titleByKey[tabSelectionKey(currentTab, currentSubTab)] =
                                                itemSelectionKey(currentTab, currentSubTab, item)
                                            lastItem.value = item
                                        }
                                    }
                                }
                                true
                            }
                            // Every KeyUp stops the timer. If the long press already fired, the
                            // release only resets the flag; otherwise it counts as a short press
                            // and opens the item.
                            isEnter && keyEvent.type == KeyEventType.KeyUp -> {
                                pendingJob.value?.cancel()
                                pendingJob.value = null
                                when {
                                    longPressFired.value -> longPressFired.value = false
                                    else -> when (currentTab.value) {
                                        FavouritesTab.CHANNELS -> onPrimary(item.itemId)
                                        FavouritesTab.LIVE_CHANNELS -> onSecondary(item.itemId)
                                        FavouritesTab.ON_DEMAND -> onTertiary(item)
                                    }
                                }
                                true
                            }
                            else -> false
                        }
                    },
                onClick = openItem
            )
        }
    }
}
