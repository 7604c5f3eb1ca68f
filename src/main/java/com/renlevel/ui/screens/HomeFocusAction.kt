/*
 * Runs one of three home-screen focus moves as a no-argument function object that a caller can
 * store and invoke later. The two public constructors capture the same set of shared focus and
 * selection state. The item-scope constructor takes an explicit kind, while the section
 * constructor always sets kind 2. Kinds 0 and 1 ask focusSectionItem to focus the featured-apps or
 * series-hero section, fall back to the hero tab, and return a Boolean. Any other kind hands the
 * stored section to resolveHomeFocus and returns its result. The state objects are held by
 * reference, so each call sees what they contain at that moment.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.home.HomeUiState
import kotlinx.coroutines.CoroutineScope

/**
 * Only the two public constructors call this private one. target holds either a LazyItemScope or a
 * ContentSection, and only the else branch of invoke reads it. Every other field goes straight to
 * focusSectionItem or resolveHomeFocus without being read here.
 */
class HomeFocusAction private constructor(
    val kind: Int,
    val target: Any?,
    val cardsBySection: List<*>,
    val coordinator: HomeFocusCoordinator,
    val lastItemFocus: FocusRequester,
    val lastSectionItemIndex: SnapshotStateMap<*, *>,
    val lastHeroFocus: Map<*, *>,
    val heroIndex: MutableIntState,
    val heroTabFocus: FocusRequester,
    val railState: LazyListState,
    val scope: CoroutineScope,
    val selectedChannel: MutableState<*>,
    val selectedDetails: MutableState<*>,
    val sectionFocusRequesters: Map<*, *>,
    val uiState: HomeUiState,
    val recentlyAdded: List<*>,
    val homeRowFocusAllowed: MutableState<*>,
    val pendingDetailsLaunch: MutableState<*>,
    val heroFeaturedAppsPrimaryFocus: List<*>,
    val heroSelectedSeriesFocus: List<*>,
    val heroSecondaryFocus: List<*>,
    val heroRatingFocus: List<*>,
    val mediaNavigationFocus: MutableState<*>,
    val panelVisible: MutableState<*>,
    val heroActionShown: MutableState<*>,
    val lastContentSection: MutableState<*>,
    val seriesSeasonFocus: MutableState<*>,
    val seriesEpisodeFocus: MutableState<*>,
    val panelNeighborRow: MutableIntState
) : () -> Any? {
    /**
     * The parameters after itemScope follow the order of the focusSectionItem call in invoke, and
     * kind comes last. Pass only 0 or 1 here: any other kind reaches the else branch, where
     * target, a LazyItemScope, is cast to ContentSection and throws ClassCastException.
     */
    constructor(itemScope: LazyItemScope, cardsBySection: List<*>, coordinator: HomeFocusCoordinator, lastItemFocus: FocusRequester, lastSectionItemIndex: SnapshotStateMap<*, *>, lastHeroFocus: Map<*, *>, heroIndex: MutableIntState, heroTabFocus: FocusRequester, railState: LazyListState, scope: CoroutineScope, selectedChannel: MutableState<*>, selectedDetails: MutableState<*>, sectionFocusRequesters: Map<*, *>, uiState: HomeUiState, recentlyAdded: List<*>, homeRowFocusAllowed: MutableState<*>, pendingDetailsLaunch: MutableState<*>, heroFeaturedAppsPrimaryFocus: List<*>, heroSelectedSeriesFocus: List<*>, heroSecondaryFocus: List<*>, heroRatingFocus: List<*>, mediaNavigationFocus: MutableState<*>, panelVisible: MutableState<*>, heroActionShown: MutableState<*>, lastContentSection: MutableState<*>, seriesSeasonFocus: MutableState<*>, seriesEpisodeFocus: MutableState<*>, panelNeighborRow: MutableIntState, kind: Int) : this(
        kind = kind,
        target = itemScope,
        cardsBySection = cardsBySection,
        coordinator = coordinator,
        lastItemFocus = lastItemFocus,
        lastSectionItemIndex = lastSectionItemIndex,
        lastHeroFocus = lastHeroFocus,
        heroIndex = heroIndex,
        heroTabFocus = heroTabFocus,
        railState = railState,
        scope = scope,
        selectedChannel = selectedChannel,
        selectedDetails = selectedDetails,
        sectionFocusRequesters = sectionFocusRequesters,
        uiState = uiState,
        recentlyAdded = recentlyAdded,
        homeRowFocusAllowed = homeRowFocusAllowed,
        pendingDetailsLaunch = pendingDetailsLaunch,
        heroFeaturedAppsPrimaryFocus = heroFeaturedAppsPrimaryFocus,
        heroSelectedSeriesFocus = heroSelectedSeriesFocus,
        heroSecondaryFocus = heroSecondaryFocus,
        heroRatingFocus = heroRatingFocus,
        mediaNavigationFocus = mediaNavigationFocus,
        panelVisible = panelVisible,
        heroActionShown = heroActionShown,
        lastContentSection = lastContentSection,
        seriesSeasonFocus = seriesSeasonFocus,
        seriesEpisodeFocus = seriesEpisodeFocus,
        panelNeighborRow = panelNeighborRow
    )

    /**
     * Fixes kind at 2, so invoke always takes the resolveHomeFocus path. Its parameter order
     * matches that call argument for argument, with section in the slot that sectionTarget fills.
     */
    constructor(railState: LazyListState, heroIndex: MutableIntState, panelNeighborRow: MutableIntState, selectedChannel: MutableState<*>, selectedDetails: MutableState<*>, homeRowFocusAllowed: MutableState<*>, pendingDetailsLaunch: MutableState<*>, mediaNavigationFocus: MutableState<*>, panelVisible: MutableState<*>, heroActionShown: MutableState<*>, lastContentSection: MutableState<*>, seriesSeasonFocus: MutableState<*>, seriesEpisodeFocus: MutableState<*>, lastSectionItemIndex: SnapshotStateMap<*, *>, lastItemFocus: FocusRequester, heroTabFocus: FocusRequester, section: ContentSection, coordinator: HomeFocusCoordinator, uiState: HomeUiState, cardsBySection: List<*>, recentlyAdded: List<*>, heroFeaturedAppsPrimaryFocus: List<*>, heroSelectedSeriesFocus: List<*>, heroSecondaryFocus: List<*>, heroRatingFocus: List<*>, lastHeroFocus: Map<*, *>, sectionFocusRequesters: Map<*, *>, scope: CoroutineScope) : this(
        kind = 2,
        target = section,
        cardsBySection = cardsBySection,
        coordinator = coordinator,
        lastItemFocus = lastItemFocus,
        lastSectionItemIndex = lastSectionItemIndex,
        lastHeroFocus = lastHeroFocus,
        heroIndex = heroIndex,
        heroTabFocus = heroTabFocus,
        railState = railState,
        scope = scope,
        selectedChannel = selectedChannel,
        selectedDetails = selectedDetails,
        sectionFocusRequesters = sectionFocusRequesters,
        uiState = uiState,
        recentlyAdded = recentlyAdded,
        homeRowFocusAllowed = homeRowFocusAllowed,
        pendingDetailsLaunch = pendingDetailsLaunch,
        heroFeaturedAppsPrimaryFocus = heroFeaturedAppsPrimaryFocus,
        heroSelectedSeriesFocus = heroSelectedSeriesFocus,
        heroSecondaryFocus = heroSecondaryFocus,
        heroRatingFocus = heroRatingFocus,
        mediaNavigationFocus = mediaNavigationFocus,
        panelVisible = panelVisible,
        heroActionShown = heroActionShown,
        lastContentSection = lastContentSection,
        seriesSeasonFocus = seriesSeasonFocus,
        seriesEpisodeFocus = seriesEpisodeFocus,
        panelNeighborRow = panelNeighborRow
    )

    /**
     * The declared Any? return covers a Boolean for kinds 0 and 1 and the untyped result of
     * resolveHomeFocus for every other kind.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // Targets ContentSection.FEATURED_APPS. All shared state goes in by position, and
                // many arguments share the type MutableState<*>, so swapping two of them here or
                // in focusSectionItem still compiles but passes the wrong state.
                val focusFeaturedApps = focusSectionItem(
                    cardsBySection,
                    coordinator,
                    lastItemFocus,
                    lastSectionItemIndex,
                    lastHeroFocus,
                    heroIndex,
                    heroTabFocus,
                    railState,
                    scope,
                    selectedChannel,
                    selectedDetails,
                    sectionFocusRequesters,
                    uiState,
                    recentlyAdded,
                    homeRowFocusAllowed,
                    pendingDetailsLaunch,
                    heroFeaturedAppsPrimaryFocus,
                    heroSelectedSeriesFocus,
                    heroSecondaryFocus,
                    heroRatingFocus,
                    mediaNavigationFocus,
                    panelVisible,
                    heroActionShown,
                    lastContentSection,
                    seriesSeasonFocus,
                    seriesEpisodeFocus,
                    panelNeighborRow,
                    ContentSection.FEATURED_APPS,
                    -1
                )
                // Fall back to the hero tab when the section could not take focus
                val focused = focusFeaturedApps || runCatching {
                    // Reached only when focusSectionItem returned false, because ||
                    // short-circuits. The return value of requestFocus is ignored: the block
                    // yields true whenever the call completes, and getOrDefault turns any
                    // exception it throws into false. Example: the section refuses focus and the
                    // hero-tab request completes, so the result is true; if the request throws,
                    // the result is false.
                    heroTabFocus.requestFocus()
                    true
                }.getOrDefault(false)
                return focused
            }
            1 -> {
                // Same flow as kind 0, but for ContentSection.SERIES_HERO, with the same hero-tab
                // fallback below.
                val focusSeriesHero = focusSectionItem(
                    cardsBySection,
                    coordinator,
                    lastItemFocus,
                    lastSectionItemIndex,
                    lastHeroFocus,
                    heroIndex,
                    heroTabFocus,
                    railState,
                    scope,
                    selectedChannel,
                    selectedDetails,
                    sectionFocusRequesters,
                    uiState,
                    recentlyAdded,
                    homeRowFocusAllowed,
                    pendingDetailsLaunch,
                    heroFeaturedAppsPrimaryFocus,
                    heroSelectedSeriesFocus,
                    heroSecondaryFocus,
                    heroRatingFocus,
                    mediaNavigationFocus,
                    panelVisible,
                    heroActionShown,
                    lastContentSection,
                    seriesSeasonFocus,
                    seriesEpisodeFocus,
                    panelNeighborRow,
                    ContentSection.SERIES_HERO,
                    -1
                )
                val focused = focusSeriesHero || runCatching {
                    heroTabFocus.requestFocus()
                    true
                }.getOrDefault(false)
                return focused
            }
            else -> {
                // This cast holds only for objects built through the section constructor. A target
                // from the item-scope constructor is a LazyItemScope and fails the cast.
                val sectionTarget = target as ContentSection
                // The result passes back unchanged, and no hero-tab fallback applies on this path.
                return resolveHomeFocus(
                    railState,
                    heroIndex,
                    panelNeighborRow,
                    selectedChannel,
                    selectedDetails,
                    homeRowFocusAllowed,
                    pendingDetailsLaunch,
                    mediaNavigationFocus,
                    panelVisible,
                    heroActionShown,
                    lastContentSection,
                    seriesSeasonFocus,
                    seriesEpisodeFocus,
                    lastSectionItemIndex,
                    lastItemFocus,
                    heroTabFocus,
                    sectionTarget,
                    coordinator,
                    uiState,
                    cardsBySection,
                    recentlyAdded,
                    heroFeaturedAppsPrimaryFocus,
                    heroSelectedSeriesFocus,
                    heroSecondaryFocus,
                    heroRatingFocus,
                    lastHeroFocus,
                    sectionFocusRequesters,
                    scope
                )
            }
        }
    }

}
