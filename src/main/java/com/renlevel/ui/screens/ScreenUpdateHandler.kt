/*
 * Bundles several one-argument screen handlers behind caseIndex. Each case casts the five untyped
 * fields to its own types, and the argument is a removal result, a FocusState, a LazyListScope to
 * fill, or a category name. The two secondary constructors fix caseIndex to 1 and 2 and place
 * their arguments into the shared fields in the order those cases cast them. The other cases
 * depend on callers passing the primary constructor's arguments in exactly the order each branch
 * reads them.
 */
package com.renlevel.ui.screens

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import com.renlevel.data.watchlist.ContinueWatchActionResponse
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.viewModels.CardListState
import com.renlevel.viewModels.SubscriptionViewModel
import kotlinx.coroutines.CoroutineScope

internal class ScreenUpdateHandler(
    private val state: Any?,
    private val context: Any?,
    private val selectedState: Any?,
    private val visibleState: Any?,
    private val focusRequester: Any?,
    private val caseIndex: Int,
) : (Any?) -> Any {
    /**
     * Maps editVisible to visibleState and toolbarFocusRequester to focusRequester, matching the
     * casts in case 1.
     */
    constructor(
        cards: State<CardListState>,
        subscriptionViewModel: SubscriptionViewModel,
        selectedCardId: MutableState<String?>,
        toolbarFocusRequester: FocusRequester,
        editVisible: MutableState<Boolean>,
    ) : this(cards, subscriptionViewModel, selectedCardId, editVisible, toolbarFocusRequester, 1)

    /**
     * The arguments are reordered: selectedIndexState goes to context, showAll goes to
     * selectedState, and the String? state goes to focusRequester, as case 2 expects.
     */
    constructor(
        focusCoordinator: HomeFocusCoordinator,
        showAll: MutableState<Boolean>,
        selectedIndexState: MutableIntState,
        episodeVisible: MutableState<Boolean>,
        showAllFocusRequester: MutableState<String?>,
    ) : this(
        focusCoordinator,
        selectedIndexState,
        showAll,
        episodeVisible,
        showAllFocusRequester,
        2,
    )
    override fun invoke(update: Any?): Any = when (caseIndex) {
        // Handles a continue-watching removal result. On success it restores the filter saved
        // before the removal, closes the confirm dialog and moves the active section back to
        // Content.
        0 -> {
            val pendingRemoval = state as PendingContinueWatchRemoval
            val selectedFilter = selectedState as MutableState<Any?>
            val removeConfirmVisible = visibleState as MutableState<Boolean>
            val activeSection = focusRequester as MutableState<String>
            val result = update as ContinueWatchActionResponse
            Log.d("ContinueWatch", "homeRemove callback title=${pendingRemoval.item.title} movieId=${pendingRemoval.item.movieId} success=${result.isSuccess} message=${result.message}")

            if (result.isSuccess) {

                selectedFilter.value = pendingRemoval.previousFilter
                removeConfirmVisible.value = false
                activeSection.value = "Content"
            }

            // The toast is shown whether or not the removal succeeded. It falls back to a fixed
            // message when the response message is null or blank.
            Toast.makeText(context as Context, 
                result.message?.takeIf { it.isNotBlank() } ?: "Unable to remove title",
                Toast.LENGTH_SHORT
            ).show()
        }
        // Adds one lazy item per card, then a single footer item after them. The card list is read
        // once, so the key lambda indexes into that same list.
        1 -> {
            val cardListState = state as State<CardListState>
            val subscriptionViewModel = context as SubscriptionViewModel
            val selectedCardId = selectedState as MutableState<String?>
            val toolbarFocusRequester = focusRequester as FocusRequester
            val editVisible = visibleState as MutableState<Boolean>
            val scope = update as LazyListScope
            val cardList = cardListState.value.cards
            val cardKey = ItemKeyLambda(9)

            scope.items(
                count = cardList.size,
                key = { index -> cardKey(index, cardList[index]) },
                contentType = ManageCardsItemContentType(cardList),
                itemContent = ManageCardsItemContent(cardList, subscriptionViewModel, selectedCardId)
            )

            scope.item(
                content = ManageCardsFooter(toolbarFocusRequester, editVisible)
            )
        }
        2 -> {
            val focusCoordinator = state as HomeFocusCoordinator
            val selectedIndexState = context as MutableIntState
            val showAll = selectedState as MutableState<Boolean>
            val episodeVisible = visibleState as MutableState<Boolean>
            val showAllFocusRequester = focusRequester as MutableState<String?>
            val focusChange = update as FocusState
            // The handler acts only when focus is gained and isShowAllActive is false. It then
            // reports HERO with the current selected index. The section name becomes Hero only if
            // isEpisodeVisible is also false.
            if (focusChange.isFocused) {
                if (!isShowAllActive(showAll)) {
                    focusCoordinator.onSectionFocused(
                        ContentSection.HERO,
                        selectedIndexState.intValue
                    )
                    if (!isEpisodeVisible(episodeVisible)) showAllFocusRequester.value = "Hero"
                }
            }
            Unit
        }
        3 -> {
            val seriesList = state as List<*>
            val focusCoordinator = context as HomeFocusCoordinator
            val showAll = selectedState as MutableState<Boolean>
            val episodeVisible = visibleState as MutableState<Boolean>
            val selectedSeriesIndex = focusRequester as MutableIntState
            val focusChange = update as FocusState

            if (focusChange.isFocused && !isShowAllActive(showAll) && !isEpisodeVisible(episodeVisible)) {
                // Clamps the stored series index into the list before reporting SERIES_HERO with
                // index 0. For example, with 5 series and an index of 7, it becomes 4.
                selectedSeriesIndex.intValue = selectedSeriesIndex.intValue.coerceIn(0, seriesList.lastIndex)
                focusCoordinator.onSectionFocused(
                    ContentSection.SERIES_HERO,
                    0
                )
            }
            Unit
        }

        4 -> {
            val groups = state as List<*>
            val list = context as List<*>
            val scope = selectedState as CoroutineScope
            val viewportState = visibleState as LazyListState
            val onChannelSelected = focusRequester as () -> Unit
            val lazyScope = update as LazyListScope
            // The key is null, so guide rows are identified by position rather than by a stable
            // key.
            lazyScope.items(
                count = groups.size,
                key = null,
                contentType = TelevisionGuideItemContentType(groups),
                itemContent = TelevisionGuideItemContent(groups, list, scope, viewportState, onChannelSelected),
                )
        }
        5 -> {
            val tracks = state as List<*>
            val channels = context as List<*>
            val selectedMediaItemIndex = selectedState as Int?
            val onTrackSelected = visibleState as (Int) -> Unit
            val dismissOverlayTimeout = focusRequester as () -> Unit
            val lazyScope = update as LazyListScope
            val trackKey = ItemKeyLambda(22)
            // Track rows are keyed through ItemKeyLambda(22). selectedMediaItemIndex may be null.
            lazyScope.items(
                count = tracks.size,
                key = { index -> trackKey(index, tracks[index]) },
                contentType = TelevisionAudioItemContentType(tracks),
                itemContent = TelevisionAudioItemContent(tracks, channels, selectedMediaItemIndex, onTrackSelected, dismissOverlayTimeout),
                )
        }
        else -> {
            val setSelectedCategory = state as (String) -> Unit
            val setRememberedCategory = context as (String) -> Unit
            val setSelectedGroup = selectedState as (Any?) -> Unit
            val setCategoryPickerVisible = visibleState as (Boolean) -> Unit
            val setGroupPickerVisible = focusRequester as (Boolean) -> Unit
            val category = update as String
            // Blank names are ignored. Otherwise the handler selects and remembers the category,
            // clears the group, hides the category picker and opens the group picker, in that
            // order.
            if (category.isBlank()) Unit else {
                setSelectedCategory(category)
                setRememberedCategory(category)
                setSelectedGroup(null)
                setCategoryPickerVisible(false)
                setGroupPickerVisible(true)
            }
        }
    }
}
