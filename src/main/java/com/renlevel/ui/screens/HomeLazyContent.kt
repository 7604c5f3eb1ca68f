/*
 * Builds the home screen's scrolling list by adding one keyed item per section to a LazyListScope,
 * in a fixed top-to-bottom order. The hero slider, featured apps, popular catchup widget and
 * referral banner are always added, while the other sections are added only when the matching flag
 * in widgetSlots is set. Sections read shared state holders when they compose and report back
 * through callbacks that write into uiState (content focus, backdrop URL, per-row items) or into
 * the hero's index and last-focus holders. A LazyColumn-style caller supplies the scope and
 * re-runs invoke whenever the list content is rebuilt.
 */
package com.renlevel.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.home.HomeUiState
import kotlinx.coroutines.CoroutineScope

/**
 * Implements (LazyListScope) -> Unit so an instance can be passed wherever lazy list content is
 * expected. It holds state objects rather than their values, so each section reads the current
 * value when it composes, and any writes made by the callbacks land in the same holders the caller
 * owns.
 */
class HomeLazyContent(
    private val widgetSlots: HomeWidgetSlots,
    private val items: List<CatalogItem>,
    private val selectedIndex: MutableIntState,
    private val rowFocus: MutableState<HomeRow?>,
    private val heroFocus: MutableState<Boolean>,
    private val focusCoordinator: HomeFocusCoordinator,
    private val lastFocused: MutableState<HomeFocusTarget?>,
    private val loadingState: MutableState<Boolean>,
    private val onItemClick: (HomeAction) -> Unit,
    private val itemContent: @Composable (String, HomeAction, @Composable (Boolean) -> Unit) -> Unit,
    private val headerContent: @Composable (String, Int, @Composable (Boolean) -> Unit) -> Unit,
    private val onSectionClick: (HomeSection) -> Unit,
    private val contentSection: ContentSection?,
    private val scope: CoroutineScope,
    private val sectionIndex: Map<HomeSection, Int>,
    private val itemIndex: Map<HomeAction, Int>,
    private val sectionList: List<HomeSection>,
    private val listState: LazyListState,
    private val uiState: HomeUiState,
    private val focusedSection: MutableState<HomeSection?>,
    private val visibleState: MutableState<Set<HomeSection>>,
    private val rows: List<HomeRow>,
    private val widgets: List<WidgetConfig>,
    private val heroItems: List<CatalogItem>,
    private val featuredItems: List<CatalogItem>,
    private val heroVisible: MutableState<Boolean>,
    private val featuredState: MutableState<Int>,
    private val featuredVisible: MutableState<Boolean>,
    private val latestState: MutableState<HomeAction?>,
    private val seriesState: MutableState<HomeAction?>,
    private val favState: MutableState<HomeAction?>,
    private val pageIndex: MutableIntState,
    private val catalogItems: List<CatalogItem>,
    private val focusedItem: State<HomeAction?>,
    private val onFocusChange: () -> Unit,
    private val firstRequester: FocusRequester,
    private val columnIndex: MutableIntState,
    private val sectionFocus: MutableState<HomeFocusTarget?>,
    private val rowState: MutableState<Int>,
    private val secondRequester: FocusRequester,
    private val stateMap: SnapshotStateMap<HomeRow, LazyListState>,
    private val heroState: MutableState<Boolean>,
    private val moreState: MutableState<Boolean>,
    private val thirdRequester: FocusRequester,
    private val fourthRequester: FocusRequester,
    private val continueListState: LazyListState,
    private val context: Context,
    private val latestStateBox: MutableState<LazyListState?>,
    private val seriesStateBox: MutableState<LazyListState?>,
    private val favStateBox: MutableState<LazyListState?>,
    private val latestListState: LazyListState,
    private val catchupState: MutableState<List<Pair<CatchupProgram, XtreamStream>>>,
    private val actorsState: MutableState<List<ActorProfile>?>,
    private val onRowSelect: (HomeRow, Int) -> Unit,
    private val onRetry: () -> Unit,
    private val actorsFocus: MutableState<Boolean>,
    private val catchupFocus: MutableState<Boolean>,
    private val onBannerClick: (BannerSchedule) -> Unit,
    private val bannerListState: LazyListState,
    private val bannerState: MutableState<List<BannerSchedule>>,
    private val prefs: AppPrefs?,
    private val favouritesRepository: FavouritesRepository?,
    private val onFavToggle: (HomeAction, Boolean) -> Unit,
    private val favListState: LazyListState,
    private val favFocus: MutableState<Set<String>>,
    private val favSelection: MutableState<FavouriteEntry?>,
    private val sortIndex: MutableIntState,
    private val watchListState: LazyListState,
    private val watchState: MutableState<List<WatchEntry>?>,
    private val year2024State: LazyListState,
    private val year2023State: LazyListState,
    private val onMoreClick: (HomeRow, Int) -> Unit,
    private val onContinueClick: (WatchEntry) -> Unit,
    private val continueState: LazyListState,
    private val onActorClick: (ActorProfile) -> Unit,
    private val onActorSelect: (ActorProfile) -> Unit,
    private val actorState: State<ActorProfile?>,
    private val actorListState: LazyListState,
    private val onPopularClick: () -> Unit,
    private val popularState: State<Boolean>,
    private val popularListState: LazyListState,
    private val popularFocus: MutableState<Boolean>,
    private val referralText: String?,
) : (LazyListScope) -> Unit {
    // Each call adds the sections in source order, so that order is the on-screen order. Keys must
    // be unique within one list, and the stable keys let a section keep its item state when
    // optional sections before it appear or disappear.
    override fun invoke(lazyListScope: LazyListScope) {
        with(lazyListScope) {

                    // The visible flag and current index are read inside the item lambda, so a
                    // change to either recomposes only this item rather than rebuilding the list.
                    item(key = "hero") {
                        HeroSliderSection(
                            items = heroItems,
                            visible = heroVisible.value,
                            currentIndex = featuredState.value,
                            onSlideChange = { newIndex ->
                                val previous = featuredState.value
                                if (previous != newIndex) {
                                    // lastFocused is set only when the slide actually changes, so
                                    // a repeated report of the same index leaves any focus target
                                    // recorded elsewhere untouched. The backdrop lookup uses
                                    // getOrNull: with three hero items, index 5 gives a null
                                    // backdrop URL rather than throwing.
                                    lastFocused.value = HomeFocusTarget.Featured(newIndex)
                                }
                                featuredState.value = newIndex
                                uiState.focusedBackdropUrl.value = heroItems.getOrNull(newIndex)?.backdropUrl
                            },
                            onClick = onItemClick,
                            onRequestFocus = { uiState.isContentFocused.value = true },
                            focusRequester = firstRequester,
                        )
                    }
                    // nextFocus is the same requester given to the hero slider, so moving on from
                    // this section targets the hero's focus requester.
                    item(key = "featured_apps") {
                        FeaturedAppsSection(
                            items = featuredItems,
                            visible = featuredVisible.value,
                            nextFocus = firstRequester,
                            onRequestFocus = { uiState.isContentFocused.value = true },
                        )
                    }
                    // The upcoming items are either the whole catalog or null. With pageIndex 2
                    // and ten catalog items the list is passed; with pageIndex 10 or more, or with
                    // an empty catalog, null is passed.
                    if (widgetSlots.upcoming) {
                        item(key = "upcoming_movies") {
                            UpcomingMoviesSection(
                                items = pageIndex.intValue.takeIf { it < catalogItems.size }?.let { catalogItems },
                                onRequestFocus = { uiState.isContentFocused.value = true },
                            )
                        }
                    }
                    // A null watch list becomes an empty list here, so the section always receives
                    // a non-null list. secondRequester is handed on as the next focus target.
                    if (widgetSlots.continueWatching) {
                        item(key = "continue_watching") {
                            ContinueWatchingSection(
                                entries = watchState.value.orEmpty(),
                                listState = continueListState,
                                visibleState = visibleState,
                                sectionFocus = sectionFocus,
                                onContinueClick = onContinueClick,
                                rowState = rowState,
                                nextFocus = secondRequester,
                                onRequestFocus = { uiState.isContentFocused.value = true },
                            )
                        }
                    }
                    // onAddFavourite always calls onFavToggle with true, so this section can add a
                    // favourite but never remove one.
                    if (widgetSlots.latest) {
                        item(key = "latest") {
                            // onAddTmdbId takes the target id from a Movie built from the entry's
                            // fields, then rewrites the LATEST row, copying in the new tmdbId on
                            // every item with that contentId. It builds a new map and list and
                            // assigns them, so observers of rowItems see a new value. If LATEST
                            // has no row yet, orEmpty yields an empty list and an empty LATEST row
                            // is stored.
                            LatestSection(
                                state = latestState.value,
                                listState = favListState,
                                showAll = false,
                                onAddFavourite = { entry -> onFavToggle(entry, true) },
                                onAddTmdbId = { entry, tmdbId ->
                                    val targetId = HomeAction.Movie(
                                        title = entry.title,
                                        subtitle = null,
                                        imageUrl = entry.imageUrl,
                                        streamUrl = entry.streamUrl,
                                        headers = entry.headers,
                                        sectionLabel = entry.sectionLabel,
                                        contentId = entry.id,
                                    ).contentId
                                    uiState.rowItems.value = uiState.rowItems.value + (HomeRow.LATEST to uiState.rowItems.value[HomeRow.LATEST].orEmpty().map { item ->
                                        if (item.contentId == targetId) item.copy(tmdbId = tmdbId) else item
                                    })
                                },
                                onRequestFocus = { uiState.isContentFocused.value = true },
                            )
                        }
                    }
                    // seriesState may hold null, and the section receives that null as is.
                    if (widgetSlots.seriesHero) {
                        item(key = "series_hero") {
                            SeriesHeroSection(
                                state = seriesState.value,
                                onClick = onItemClick,
                                onRequestFocus = { uiState.isContentFocused.value = true },
                            )
                        }
                    }
                    // Same pattern as the latest section, but the tmdbId rewrite targets the FAV
                    // row of rowItems, and its list state comes from watchListState.
                    if (widgetSlots.favourites) {
                        item(key = "fav") {
                            FavouritesSection(
                                state = favState.value,
                                listState = watchListState,
                                showAll = false,
                                onAddFavourite = { entry -> onFavToggle(entry, true) },
                                onAddTmdbId = { entry, tmdbId ->
                                    val targetId = HomeAction.Movie(
                                        title = entry.title,
                                        subtitle = null,
                                        imageUrl = entry.imageUrl,
                                        streamUrl = entry.streamUrl,
                                        headers = entry.headers,
                                        sectionLabel = entry.sectionLabel,
                                        contentId = entry.id,
                                    ).contentId
                                    uiState.rowItems.value = uiState.rowItems.value + (HomeRow.FAV to uiState.rowItems.value[HomeRow.FAV].orEmpty().map { item ->
                                        if (item.contentId == targetId) item.copy(tmdbId = tmdbId) else item
                                    })
                                },
                                onRequestFocus = { uiState.isContentFocused.value = true },
                            )
                        }
                    }
                    // Both year sections receive the full catalog list. Each gets its own
                    // LazyListState, so their horizontal scroll positions are kept independently.
                    if (widgetSlots.year2024) {
                        item(key = "2024") {
                            Year2024Section(
                                items = catalogItems,
                                listState = year2024State,
                                onClick = onItemClick,
                                onRequestFocus = { uiState.isContentFocused.value = true },
                            )
                        }
                    }
                    // The item is keyed separately from the 2024 section, so toggling one flag
                    // does not disturb the other's item state.
                    if (widgetSlots.year2023) {
                        item(key = "2023") {
                            Year2023Section(
                                items = catalogItems,
                                listState = year2023State,
                                onClick = onItemClick,
                                onRequestFocus = { uiState.isContentFocused.value = true },
                            )
                        }
                    }
                    // prefs is nullable and is passed through unchanged. Item clicks go to
                    // onContinueClick and the more action to onMoreClick.
                    if (widgetSlots.catchup) {
                        item(key = "catchup") {
                            CatchupSection(
                                prefs = prefs,
                                listState = continueState,
                                onClick = onContinueClick,
                                onMoreClick = onMoreClick,
                                onRequestFocus = { uiState.isContentFocused.value = true },
                            )
                        }
                    }
                    // profiles may be null when no actor list has been loaded into actorsState.
                    // Unlike most sections here, this one is given no onRequestFocus callback, so
                    // focusing it does not set isContentFocused from this code.
                    if (widgetSlots.actors) {
                        item(key = "actors") {
                            ActorsSection(
                                profiles = actorsState.value,
                                selected = actorState.value,
                                listState = actorListState,
                                onClick = onActorClick,
                                onSelect = onActorSelect,
                                initialFocus = false,
                            )
                        }
                    }
                    // Added regardless of widgetSlots, so it appears on every home screen after
                    // any optional sections that are enabled.
                    item(key = "popular_catchup_widget") {
                        PopularCatchupSection(
                            state = popularState.value,
                            onRequestFocus = { uiState.isContentFocused.value = true },
                        )
                    }
                    // Null, empty and whitespace-only text are all turned into null before
                    // reaching the banner. For example, "  " becomes null while " Invite " is
                    // passed with its spaces intact.
                    item(key = "referral_banner") {
                        ReferralBannerSection(text = referralText?.takeIf { text -> text.isNotBlank() })
                    }
        }
    }
}
