/*
 * Packs many small screen actions into one zero-argument function. Three untyped slots plus
 * caseIndex pick a branch. That branch casts the slots to the types it needs and then either fires
 * callbacks and state writes or computes a derived value, such as a filtered list, a lookup map or
 * a boolean. The secondary constructors place their arguments in the slot order their branch
 * reads. A slot layout that does not match caseIndex fails with a cast error when the function is
 * invoked.
 */
package com.renlevel.ui.screens

import android.content.Context
import android.os.SystemClock
import android.widget.Toast

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester

import com.renlevel.data.favourites.FavouriteItem
import com.renlevel.data.notifications.UserNotification
import com.renlevel.data.ondemand.OnDemandMovieItem
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.subscription.SavedCard
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.data.television.TelevisionChannelSource
import com.renlevel.data.television.TelevisionEpgLookupResult
import com.renlevel.ui.screens.einthusan.EinthusanUiState
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.viewModels.CatchupUiState
import com.renlevel.viewModels.OnDemandUiState
import com.renlevel.viewModels.SubscriptionViewModel
import com.renlevel.viewModels.TelevisionUiState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ScreenActionLambda2(
    private val firstArg: Any?,
    private val secondArg: Any?,
    private val thirdArg: Any?,
    private val caseIndex: Int,
) : () -> Any? {
    /**
     * Binds onActivate, the cooldown deadline and the catch-up UI state for the cooldown-gated
     * branch, case 6.
     */
    constructor(enabled: Boolean, onActivate: () -> Unit, cooldownUntil: MutableLongState, uiState: State<CatchupUiState>) : this(
        firstArg = onActivate,
        secondArg = cooldownUntil,
        thirdArg = uiState,
        caseIndex = 6,
    )

    /**
     * Puts value first, state second and callback last, the layout that cases 10 and 14 read, with
     * the caller choosing caseIndex.
     */
    constructor(callback: Function1<*, *>, value: Any?, state: MutableState<*>, caseIndex: Int) : this(
        firstArg = value,
        secondArg = state,
        thirdArg = callback,
        caseIndex = caseIndex,
    )

    constructor(tab: MoviesTopButton, onTabClick: (MoviesTopButton) -> Unit, activeTopNav: MutableState<MoviesTopButton?>) : this(
        firstArg = tab,
        secondArg = activeTopNav,
        thirdArg = onTabClick,
        caseIndex = 2,
    )

    override fun invoke(): Any? {
        return when (caseIndex) {
            0 -> {
                val currentTab = firstArg as CatchupSubTab
                val requestedTab = secondArg as CatchupSubTab
                val onSelectTab = thirdArg as (CatchupSubTab) -> Unit
                // Re-selecting the tab already shown does nothing, so the callback fires only on
                // an actual change.
                if (currentTab != requestedTab) {
                    onSelectTab(requestedTab)
                }
            }

            1 -> {
                val currentTab = firstArg as FavouritesTab
                val requestedTab = secondArg as FavouritesTab
                val onSelectTab = thirdArg as (FavouritesTab) -> Unit
                if (currentTab != requestedTab) {
                    onSelectTab(requestedTab)
                }
            }

            2 -> {
                val tab = firstArg as MoviesTopButton
                val activeTopNav = secondArg as MutableState<MoviesTopButton?>
                val onTabClick = thirdArg as (MoviesTopButton) -> Unit
                // The active tab is recorded before the callback runs, so code reached from
                // onTabClick already sees the new value.
                activeTopNav.value = tab
                onTabClick(tab)
            }

            // Derives the movie list shown for the selected on-demand tab and search query.
            3 -> {
                val uiState = firstArg as OnDemandUiState
                val selectedTabState = secondArg as State<OnDemandTab>
                val searchQueryState = thirdArg as State<String>
                val baseMovies = when (selectedTabState.value) {
                    // The All tab yields no movies here, so any query on it returns an empty list.
                    OnDemandTab.All -> emptyList<OnDemandMovieItem>()
                    OnDemandTab.Personal -> uiState.personalMovies
                    OnDemandTab.Group -> uiState.groupMovies
                }
                // Matching is a case-insensitive substring test on the trimmed query, so "  Star "
                // becomes "star" and matches "Star Wars". A blank query returns the tab's list
                // unfiltered.
                val query = searchQueryState.value.trim().lowercase()
                if (query.isBlank()) {
                    baseMovies
                } else {
                    baseMovies.filter { movie ->
                        movie.title.lowercase().contains(query)
                    }
                }
            }

            4 -> {
                val coroutineScope = firstArg as CoroutineScope
                val context = secondArg as Context
                val appPrefs = thirdArg as AppPrefs
                // launch returns without waiting, so the toast can appear before
                // clearPopularCatchup has finished.
                coroutineScope.launch {
                    appPrefs.clearPopularCatchup()
                }
                Toast.makeText(context, "Popular Catchup cleared", Toast.LENGTH_SHORT).show()
            }

            5 -> {
                val focusMemory = firstArg as TelevisionFocusMemory
                val uiState = secondArg as TelevisionUiState
                val stateProvider = thirdArg as State<TelevisionUiState>
                // The result of resolveTelevisionFocus is returned unchanged.
                resolveTelevisionFocus(focusMemory, uiState, stateProvider)
            }

            6 -> {
                val onActivate = firstArg as () -> Unit
                val cooldownUntil = secondArg as MutableLongState
                val uiState = thirdArg as State<CatchupUiState>
                // Ignore activations while the cooldown deadline has not passed yet.
                if (SystemClock.elapsedRealtime() >= cooldownUntil.longValue) {
                    uiState.value.selectedTab.name
                    onActivate()
                }
                // The branch returns Unit whether or not the cooldown had passed.
                Unit
            }

            7 -> {
                val account = firstArg as List<*>
                val onCollapseActiveSection = secondArg as (() -> Unit)?
                val accountCountState = thirdArg as MutableState<Int>
                // The count is written before the optional collapse callback, which is skipped
                // when null.
                accountCountState.value = account.size
                onCollapseActiveSection?.invoke()
                Unit
            }

            8 -> {
                val languageFocusRequesters = secondArg as Map<Any, FocusRequester>
                val selectedLanguageState = thirdArg as State<EinthusanUiState>
                // getValue throws when the selected language has no requester, and requestFocus
                // can throw when its requester is not attached. runCatching turns either case into
                // false, and success gives true.
                runCatching {
                    languageFocusRequesters.getValue(selectedLanguageState.value.selectedLanguage).requestFocus()
                }.isSuccess
            }

            9 -> {
                val onOpenContentPage = firstArg as (String, String, String, String) -> Unit
                val query = secondArg as String
                val selectedLanguageState = thirdArg as State<EinthusanUiState>
                val selectedLanguage = selectedLanguageState.value.selectedLanguage
                // Opens the content page with the fixed strings "Search" and "search", the
                // selected language's slug and the query as entered.
                onOpenContentPage("Search", selectedLanguage.slug, "search", query)
            }

            10 -> {
                val folder = firstArg as FavouriteItem
                val openedFolderState = secondArg as MutableState<FavouriteItem?>
                val onFavouriteFolderClick = thirdArg as (FavouriteItem) -> Unit
                // The opened folder is cleared before onFavouriteFolderClick runs.
                openedFolderState.value = null
                onFavouriteFolderClick(folder)
            }

            11 -> {
                val section = firstArg as ContentSection
                val listState = secondArg as LazyListState
                val sections = thirdArg as List<ContentSection>
                scrollToSection(listState, sections, section)
            }

            12 -> {
                val itemCountBySection = firstArg as SnapshotStateMap<FocusKey, Int>
                val key = secondArg as FocusKey
                val section = thirdArg as ContentSection
                // True when the exact key has a recorded item count, or failing that when the
                // section's first item, FocusKey(section, 0), has one. A key for item 3 of a
                // section where only item 0 is recorded still gives true.
                itemCountBySection.containsKey(key) || itemCountBySection.containsKey(FocusKey(section, 0))
            }

            13 -> {
                val subscriptionViewModel = firstArg as SubscriptionViewModel
                val savedCard = secondArg as SavedCard
                val cardIdPendingRemoval = thirdArg as MutableState<String?>
                // The pending removal id is cleared before the delete request is made.
                cardIdPendingRemoval.value = null
                subscriptionViewModel.deleteCard(savedCard.id)
                Unit
            }

            14 -> {
                val notification = firstArg as UserNotification
                val saveNotification = secondArg as MutableState<Any?>
                val onDismissNotification = thirdArg as (String) -> Unit
                // The notification is dismissed by id first, and then the saved notification state
                // is cleared.
                onDismissNotification(notification.id)
                saveNotification.value = null
            }

            15 -> {
                val onOpenChannel = firstArg as (TelevisionChannel, String?) -> Unit
                val channel = secondArg as TelevisionChannel
                // A null source passes a null key to onOpenChannel.
                val source = thirdArg as TelevisionChannelSource?
                onOpenChannel(channel, source?.sourceKey)
            }

            16 -> {
                val query = firstArg as State<String>
                val displayChannels = secondArg as State<List<TelevisionChannel>>
                val lookupEpg = thirdArg as (TelevisionChannel) -> TelevisionEpgLookupResult
                // A blank query returns an empty map without calling lookupEpg for any channel.
                if (query.value.isBlank()) {
                    emptyMap<String, String>()
                } else {
                    // Each channel maps to a lowercase search text built from its title, tvgId and
                    // current EPG programme title, skipping null or blank parts and joining the
                    // rest with spaces. "Alpha One", "a1" and "News" give "alpha one a1 news". If
                    // two channels share a channelKey, associateBy keeps the later one.
                    displayChannels.value.associateBy(
                        keySelector = { it.channelKey },
                        valueTransform = { channel ->
                            val epg = lookupEpg(channel)
                            listOf(
                                channel.title,
                                channel.tvgId,
                                epg.epg?.current?.title,
                            )
                                .asSequence()
                                .filterNotNull()
                                .filter { it.isNotBlank() }
                                .joinToString(" ")
                                .lowercase()
                        },
                    )
                }
            }

            else -> {
                val query = firstArg as State<String>
                val displayChannels = secondArg as State<List<TelevisionChannel>>
                val candidateHaystacks = thirdArg as State<Map<String, String>>
                // A blank query returns every displayed channel, so an empty search shows the full
                // list.
                if (query.value.isBlank()) {
                    displayChannels.value
                } else {
                    // The query is trimmed and lowercased to match the lowercase texts built in
                    // case 16, so "  NEWS " becomes "news".
                    val normalizedQuery = query.value.trim().lowercase()
                    displayChannels.value.filter { channel ->
                        val haystack = candidateHaystacks.value[channel.channelKey].orEmpty()
                        haystack.contains(normalizedQuery)
                    }
                }
            }
        }
    }
}
