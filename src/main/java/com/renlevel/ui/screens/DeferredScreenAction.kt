/*
 * Bundles several unrelated screen actions behind one zero-argument function object. The
 * constructor stores a case number and four untyped slots, and invoke casts the slots back to the
 * types that case expects before running it. Callers must put each value in the slot its case
 * reads, and the secondary constructors fix that order for cases 9 and 4. A mismatch shows up as a
 * ClassCastException only when invoke runs. Results differ per case: Unit for side effects, a
 * filtered item list, a Boolean focus outcome, or whatever rememberEntryContext or
 * prepareChannelList return.
 */
package com.renlevel.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.favourites.FavouriteItem
import com.renlevel.data.television.TelevisionCategory
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.data.trakt.TraktRepository
import com.renlevel.viewModels.FavouritesUiState
import com.renlevel.viewModels.PrivacyModeUiState
import com.renlevel.viewModels.TelevisionUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * caseIndex picks the branch of invoke, and any value outside 0 to 8 falls through to the channel
 * key branch.
 */
class DeferredScreenAction(
    val caseIndex: Int,
    val primary: Any?,
    val secondary: Any?,
    val tertiary: Any?,
    val quaternary: Any?,
) : () -> Any? {

    /**
     * Fills the slots for the channel key branch, with navigateNumeric in secondary and the key
     * map in tertiary, matching the casts in the else branch.
     */
    constructor(
        channel: TelevisionChannel?,
        keyToPhysicalNumber: Map<String, Int>,
        navigateNumeric: (Boolean) -> Unit,
        sendPhysicalKey: (Int, Boolean, Set<Int>?) -> Unit,
    ) : this(9, channel, navigateNumeric, keyToPhysicalNumber, sendPhysicalKey)

    /**
     * The two provider states are stored swapped, with custom in tertiary and premium in
     * quaternary, and case 4 swaps them back so rememberEntryContext receives premium before
     * custom.
     */
    constructor(
        focusMemory: TelevisionFocusMemory,
        uiState: TelevisionUiState,
        premiumProviderState: State<String>,
        customProviderState: State<String>,
    ) : this(4, focusMemory, uiState, customProviderState, premiumProviderState)

    override fun invoke(): Any? = when (caseIndex) {
        0 -> {
            val scope = primary as CoroutineScope
            val scrollState = secondary as ScrollState
            val topBarRequesters = tertiary as Map<Any?, FocusRequester>
            val selectedTopBarItem = quaternary as State<Any?>
            // Scrolling runs first and suspends until the animation ends, so focus moves to the
            // top bar only once the content is back at offset 0. If the selected item has no
            // requester, nothing is focused.
            scope.launch {
                scrollState.animateScrollTo(0)
                topBarRequesters[selectedTopBarItem.value]?.requestFocus()
            }
            Unit
        }
        1 -> {
            val uiState = primary as FavouritesUiState
            val selectedTab = secondary as MutableState<FavouritesTab>
            val selectedSubTab = tertiary as MutableState<CatchupSubTab>
            val searchQuery = quaternary as MutableState<String>
            var items: Iterable<FavouriteItem> = uiState.itemsFor(selectedTab.value.itemType)
            if (selectedTab.value == FavouritesTab.OnDemand) {
                // First sub-tab keeps regular items, second keeps only catch-up items
                items = when (selectedSubTab.value.ordinal) {
                    0 -> items.filter { !isCatchupItem(it) }
                    1 -> items.filter { isCatchupItem(it) }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            // The query and the titles are both lowercased with Locale.ROOT, so matching ignores
            // case: a query of "  News " becomes "news" and keeps a title like "Evening NEWS". A
            // blank query skips filtering.
            val query = searchQuery.value.trim().lowercase(Locale.ROOT)
            if (query.isNotBlank()) {
                items = items.filter { it.title.lowercase(Locale.ROOT).contains(query) }
            }
            items
        }
        2 -> {
            val scope = primary as CoroutineScope
            val onQueryChange = secondary as (String) -> Unit
            val onSearchClosed = tertiary as () -> Unit
            val searchFieldRequester = quaternary as FocusRequester
            // Clears the query before closing search, then puts focus back on the search field,
            // all inside one coroutine on the given scope.
            scope.launch {
                onQueryChange("")
                onSearchClosed()
                searchFieldRequester.requestFocus()
            }
            Unit
        }
        3 -> {
            val scope = primary as CoroutineScope
            val isLoading = secondary as MutableState<Boolean>
            val errorMessage = tertiary as MutableState<String?>
            val entries = quaternary as MutableState<List<Any?>>
            // Resets the list, the error and the loading flag together inside one coroutine on the
            // given scope.
            scope.launch {
                entries.value = emptyList()
                errorMessage.value = null
                isLoading.value = false
            }
            Unit
        }
        4 -> rememberEntryContext(
            primary as TelevisionFocusMemory,
            secondary as TelevisionUiState,
            quaternary as State<String>,
            tertiary as State<String>,
        )
        5 -> {
            val privacyRequester = secondary as FocusRequester
            val defaultRequester = tertiary as FocusRequester
            val privacyState = quaternary as State<PrivacyModeUiState>
            // runCatching turns an exception from requestFocus into false, so the result tells the
            // caller whether focus was requested on the privacy or the default target.
            runCatching {
                if (privacyState.value.enabled) {
                    privacyRequester.requestFocus()
                } else {
                    defaultRequester.requestFocus()
                }
                true
            }.getOrDefault(false)
        }
        6 -> {
            val repository = primary as TraktRepository
            val context = secondary as Context
            val onLoggedOut = tertiary as () -> Unit
            val showLogoutDialog = quaternary as MutableState<Boolean>
            // Closes the dialog before logging out, then shows a short toast, and runs onLoggedOut
            // last, after repository.logout() has returned.
            showLogoutDialog.value = false
            repository.logout()
            Toast.makeText(context, "Logged out of Trakt", Toast.LENGTH_SHORT).show()
            onLoggedOut()
            Unit
        }
        7 -> {
            val uiState = primary as TelevisionUiState
            val favouriteGroupState = secondary as MutableState<String>
            val selectedPremiumProviderState = tertiary as MutableState<String>
            val selectedCustomProviderState = quaternary as MutableState<String>
            // Chooses the channel source from the selected category. For Premium and Custom, a
            // blank provider or "All Channels" keeps every channel, and any other name keeps only
            // channels whose group equals it. PayPerView always yields an empty list.
            val channels = when (uiState.selectedCategory) {
                TelevisionCategory.Language -> uiState.channelsByLanguage[uiState.selectedLanguage] ?: emptyList()
                TelevisionCategory.CurrentlyWatching -> uiState.currentlyWatchingChannels
                TelevisionCategory.Favourites -> {
                    val favouriteGroup = favouriteGroupState.value
                    if (favouriteGroup.isBlank()) uiState.favouriteChannels else uiState.favouriteChannels.filter { it.group == favouriteGroup }
                }
                TelevisionCategory.Premium -> {
                    val selectedProvider = selectedPremiumProviderState.value
                    if (!selectedProvider.isBlank() && selectedProvider != "All Channels") uiState.premiumChannels.filter { it.group == selectedProvider } else uiState.premiumChannels
                }
                TelevisionCategory.Custom -> {
                    val selectedProvider = selectedCustomProviderState.value
                    if (!selectedProvider.isBlank() && selectedProvider != "All Channels") uiState.customChannels.filter { it.group == selectedProvider } else uiState.customChannels
                }
                TelevisionCategory.PayPerView -> emptyList()
            }
            prepareChannelList(channels)
        }
        8 -> {
            val searchText = primary as String
            val searchRequester = secondary as FocusRequester
            val categoryRequesters = tertiary as List<FocusRequester>
            val uiState = quaternary as TelevisionUiState
            // With no search text, focus goes to the search field; otherwise it goes to the
            // requester at the selected category's ordinal. This means categoryRequesters must
            // hold one entry per category in enum order.
            if (searchText.isBlank()) {
                searchRequester.requestFocus()
            } else {
                categoryRequesters[uiState.selectedCategory.ordinal].requestFocus()
            }
            Unit
        }
        else -> {
            val channel = primary as TelevisionChannel?
            val keyToPhysicalNumber = tertiary as Map<String, Int>
            val navigateNumeric = secondary as (Boolean) -> Unit
            val sendPhysicalKey = quaternary as (Int, Boolean, Set<Int>?) -> Unit
            // A null channel does nothing. Otherwise the channel's key, when present in the map,
            // is sent as its physical number, and navigateNumeric(true) runs even when the key is
            // missing or unmapped.
            if (channel != null) {
                channel.channelKey?.let { key -> keyToPhysicalNumber[key]?.let { sendPhysicalKey(it, true, null) } }
                navigateNumeric(true)
            }
            Unit
        }
    }
}
