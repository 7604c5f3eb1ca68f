/*
 * Builds the Home tab as one vertically scrolling lazy list. Most sections appear only when the
 * view model's state has data for them, and every click, See All and left-edge press goes back to
 * the caller through the passed lambdas. The view-model state, the stored credentials and the
 * privacy-mode state are collected as Compose state, so any change recomposes the list. Focus
 * comes back to the screen through contentRootRequester, which is attached to the list and handed
 * to the caller as a restorer once the screen starts. The privacy dialog overlay is emitted after
 * the list, outside it, and follows the privacy view model's dialog state.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.renlevel.data.catchup.CatchupChannel
import com.renlevel.data.model.ActorDto
import com.renlevel.data.model.MovieDto
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.remote.api.HomeHeroKind
import com.renlevel.data.remote.api.HomeHeroMarkers
import com.renlevel.data.watchlist.ContinueWatchItem
import com.renlevel.ui.components.TvPosterCard
import com.renlevel.ui.screens.home.ActorsRow
import com.renlevel.ui.screens.home.HomeCatchupChannelsRow
import com.renlevel.ui.screens.home.HomeMovieRow
import com.renlevel.ui.screens.home.MovieRowState
import com.renlevel.ui.screens.home.PopularCatchupWidget
import com.renlevel.ui.screens.home.PrivacyInfoButton
import com.renlevel.ui.screens.home.PrivacyModeDialogOverlay
import com.renlevel.ui.screens.home.PrivacyModeToggle
import com.renlevel.ui.screens.home.ReferralBannerItem
import com.renlevel.viewModels.HomeViewModel
import com.renlevel.viewModels.PrivacyModeViewModel
import com.renlevel.viewModels.SeriesDetailsViewModel
import org.koin.compose.viewmodel.koinViewModel
import org.koin.compose.koinInject

/**
 * The Home tab: the hero, continue watching, the movie rows of [HomeViewModel], catch-up channels, actors,
 * the popular catch-up widget and the referral banner, top to bottom, under the privacy-mode toggle.
 * Left from the first card of a row opens the menu.
 */
@Composable
fun HomeScreen(
    viewModel: HomeViewModel,
    onMovieClick: (MovieDto) -> Unit,
    onSeriesClick: (MovieDto) -> Unit,
    onPlayUrl: (String, String, String?) -> Unit,
    onPopularCatchupEpisodes: (String, String, String?) -> Unit,
    onContinueWatchClick: (ContinueWatchItem) -> Unit,
    onSeeAllContinueWatch: (() -> Unit)?,
    onActorClick: (ActorDto) -> Unit,
    onSeeAllActors: () -> Unit,
    onOpenMoviesGrid: (String, String) -> Unit,
    onCatchupChannelClick: (CatchupChannel) -> Unit,
    onSeeAllCatchup: () -> Unit,
    onOpenPopularCatchup: () -> Unit,
    onSmartAppend: (String) -> Unit,
    onRequestMenuFocus: () -> Unit,
    onOpenSubscription: () -> Unit,
    contentRootRequester: FocusRequester,
    isMenuOpen: Boolean,
    refreshKey: Int,
    onRegisterFocusRestorer: ((() -> Unit) -> Unit)?,
) {
    // Each new state from the view model recomposes only the items that read the changed fields.
    val uiState by viewModel.uiState.collectAsState()
    // This is null until the flow emits, so on the first frames the referral banner is left out,
    // and it appears once a non-blank username arrives.
    val credentials by koinInject<AppPrefs>().authCredentialsFlow.collectAsState(initial = null)
    // It is remembered, so the list keeps its scroll position across recompositions.
    val listState = rememberLazyListState()
    val privacyViewModel: PrivacyModeViewModel = koinViewModel()
    val privacyState by privacyViewModel.uiState.collectAsState()
    // The two requesters are remembered so the toggle and the info button keep the same ones
    // across recompositions; each control is given both, plus the content root.
    val toggleRequester = remember { FocusRequester() }
    val infoRequester = remember { FocusRequester() }
    // This is used only by the catch-up widget's overscroll handlers below.
    val focusManager = LocalFocusManager.current

    // A changed key (a reselect of Home or a new sign-in) reloads every row; 0 is the first show.
    LaunchedEffect(refreshKey) {
        // Keys 1, 2, 3 and so on each rerun this effect and call refresh; only the value 0 takes
        // the narrower continue-watching reload.
        if (refreshKey > 0) viewModel.refresh() else viewModel.refreshContinueWatching()
    }
    // Keyed on Unit, so the restorer is registered once per entry into composition; runCatching
    // swallows the exception requestFocus throws when the requester is not attached to a node.
    LaunchedEffect(Unit) {
        onRegisterFocusRestorer?.invoke { runCatching { contentRootRequester.requestFocus() } }
    }

    // Each movie row asks for its next page when focus reaches its last five cards.
    @Composable
    fun movieRow(key: String, row: MovieRowState) {
        // An empty row emits nothing, not even its title, so a row that has no movies yet takes no
        // space.
        if (row.movies.isEmpty()) return
        // Each call remembers its own list state, so every row keeps its own scroll position. With
        // 20 movies, any focused index from 15 upward calls onSmartAppend, and it does so again on
        // every move within that range, so the caller sees repeated calls for the same key.
        HomeMovieRow(
            title = row.title,
            movies = row.movies,
            selectedIds = uiState.watchedMovieIds,
            showBadges = true,
            listState = rememberLazyListState(),
            onMovieClick = onMovieClick,
            onMovieFavouriteAction = {},
            onSeeAllClick = { onOpenMoviesGrid(row.title, row.params.feedType.name) },
            onFocusedIndexChanged = { index -> if (index >= row.movies.size - 5) onSmartAppend(key) },
            onRegisterRequester = { _, _ -> },
            onLeftEdge = onRequestMenuFocus,
            onUp = {},
            onDown = {},
        )
    }

    // Watch on the hero acts by its kind: a series opens its details, an event plays its URL, a catch-up hero opens
    // that popular programme's episodes (each with the hero's image), anything else opens the movie's details.
    fun openHero(item: MovieDto) {
        // This takes the first non-null of cover, thumbnail and stills, and is null when all three
        // are missing.
        val image = item.cover ?: item.thumbnail ?: item.stills
        when (HomeHeroMarkers.kindOf(item)) {
            // prefetchSeries runs before onSeriesClick, so whatever it starts is already under way
            // when navigation happens.
            HomeHeroKind.SERIES -> { SeriesDetailsViewModel.prefetchSeries(item); onSeriesClick(item) }
            // An event hero without a play URL does nothing on Watch.
            HomeHeroKind.EVENTS -> HomeHeroMarkers.eventPlayUrl(item)?.let { onPlayUrl(item.title, it, image) }
            HomeHeroKind.CATCHUP -> {
                // These returns leave openHero, so a catch-up hero that lacks either its channel
                // name or its programme title does nothing.
                val channel = HomeHeroMarkers.catchupChannelName(item) ?: return
                onPopularCatchupEpisodes(channel, HomeHeroMarkers.catchupProgramTitle(item) ?: return, image)
            }
            else -> onMovieClick(item)
        }
    }

    // The list itself holds contentRootRequester, so the registered restorer and the privacy
    // controls point focus here; user scrolling is turned off while the menu is open.
    LazyColumn(
        state = listState,
        modifier = Modifier.fillMaxSize().focusRequester(contentRootRequester),
        contentPadding = PaddingValues(top = 24.dp, bottom = 48.dp),
        verticalArrangement = Arrangement.spacedBy(18.dp),
        userScrollEnabled = !isMenuOpen,
    ) {
        // The privacy row is always the first item, whatever the data state.
        item(key = "privacy_mode") {
            Row(modifier = Modifier.padding(start = 20.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                PrivacyModeToggle(privacyState.isEnabled, toggleRequester, contentRootRequester, infoRequester, privacyViewModel::onToggleClicked)
                PrivacyInfoButton(infoRequester, toggleRequester, contentRootRequester, privacyViewModel::onShowInfo, null)
            }
        }
        if (uiState.heroItems.isNotEmpty()) {
            // Passing ::openHero hands the carousel the local function above as its Watch handler.
            item(key = "hero") { FeaturedCarousel(uiState.heroItems, ::openHero, onRequestMenuFocus) }
        }
        item(key = "featured_apps") { FeaturedAppsRow(onLeftEdge = onRequestMenuFocus) }
        // An error is shown in place, and the rows below still render with whatever data they
        // hold.
        uiState.errorMessage?.let { message ->
            item(key = "error") { Text(text = message, color = Color(0xFFFF8A8A), modifier = Modifier.padding(start = 20.dp)) }
        }
        if (uiState.continueWatching.isNotEmpty()) {
            item(key = "continue_watching") {
                HomeSection("Continue Watching", 0.dp) {
                    LazyRow(contentPadding = PaddingValues(start = 20.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        // The key is the pair of movie id and title, so entries with the same id
                        // but different titles stay apart, and a repeated pair makes LazyRow throw
                        // for a duplicate key. Progress is read as a percentage: 45 becomes 0.45f.
                        items(uiState.continueWatching, key = { it.movieId to it.title }) { item ->
                            TvPosterCard(
                                title = item.title,
                                imageUrl = item.posterUrl.orEmpty(),
                                progress = (item.progress / 100.0).toFloat(),
                                width = 152.dp,
                                height = 216.dp,
                                onClick = { onContinueWatchClick(item) },
                            )
                        }
                        // Show More needs both a true hasMore flag and a caller handler; a null
                        // handler hides it even when there are more items.
                        if (uiState.continueWatchingHasMore && onSeeAllContinueWatch != null) {
                            item(key = "show_more") {
                                TvPosterCard(title = "Show More", imageUrl = "", width = 152.dp, height = 216.dp, showTitle = true, onClick = onSeeAllContinueWatch)
                            }
                        }
                    }
                }
            }
        }
        // These keys are the same strings passed to onSmartAppend, so the caller can tell which
        // row asked for more.
        item(key = "latest") { movieRow("latest", uiState.latestMovies) }
        item(key = "fav") { movieRow("fav", uiState.favouriteMovies) }
        item(key = "2024") { movieRow("2024", uiState.movies2024) }
        item(key = "2023") { movieRow("2023", uiState.movies2023) }
        if (uiState.catchupChannels.isNotEmpty()) {
            item(key = "catchup") {
                HomeSection("Catchup", 0.dp) {
                    // Passing null for the list state and focus callbacks means this row registers
                    // nothing with the screen, and only Left at the start of the rail is handled.
                    HomeCatchupChannelsRow(
                        channels = uiState.catchupChannels,
                        onChannelClick = onCatchupChannelClick,
                        onSeeAllClick = onSeeAllCatchup,
                        listState = null,
                        onFocusCallback = null,
                        onRequestFocus = null,
                        onLeftAtRailStart = onRequestMenuFocus,
                        onUpAtRailStart = null,
                        onDownAtRailStart = null,
                    )
                }
            }
        }
        if (uiState.popularActors.isNotEmpty()) {
            item(key = "actors") {
                HomeSection("Popular Actors", 0.dp) {
                    // Retry reloads the whole Home screen through refresh, not just the actors.
                    ActorsRow(
                        actors = uiState.popularActors,
                        onActorClick = onActorClick,
                        onSeeAll = onSeeAllActors,
                        listState = null,
                        onActorFocus = {},
                        onLeftEdge = onRequestMenuFocus,
                        onItemFocused = { _, _ -> },
                        onRetry = viewModel::refresh,
                        onRightEdge = {},
                    )
                }
            }
        }
        // The widget is always present, with no channel; both the add action and a programme click
        // open the popular catch-up screen, and the clicked programme is ignored.
        item(key = "popular_catchup_widget") {
            PopularCatchupWidget(
                channelId = null,
                onAddClick = onOpenPopularCatchup,
                onProgramClick = { onOpenPopularCatchup() },
                onNavigateBack = onRequestMenuFocus,
                lazyListState = null,
                onFocusChanged = {},
                onFocusRequest = { _, _ -> },
                onSelectedItemCountChanged = {},
                // The widget takes Up and Down itself; they move on to the rows above and the referral banner below.
                onOverscrollUp = { focusManager.moveFocus(FocusDirection.Up) },
                onOverscrollDown = { focusManager.moveFocus(FocusDirection.Down) },
            )
        }
        // A null credentials object, a null username or a blank one leaves the banner out.
        credentials?.username?.takeIf { it.isNotBlank() }?.let { username ->
            item(key = "referral_banner") {
                ReferralBannerItem(username = username, onFocused = {}, onRegisterRequester = {}, onLeft = onRequestMenuFocus, onUp = null, onDown = null)
            }
        }
    }
    // Confirming first dismisses the dialog and then opens the subscription screen; a plain
    // dismiss only closes it.
    PrivacyModeDialogOverlay(privacyState.dialogState, privacyViewModel::dismissDialog) { privacyViewModel.dismissDialog(); onOpenSubscription() }
}

/** A titled block of the Home list: the row title above its content. */
@Composable
fun HomeSection(title: String, sectionPadding: Dp = 0.dp, content: @Composable () -> Unit) {
    // sectionPadding pads both sides of the whole block, and the title also gets a fixed 20dp
    // start inset; every call here passes 0.
    Column(modifier = Modifier.padding(horizontal = sectionPadding), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(text = title, color = Color.White, fontSize = 20.sp, modifier = Modifier.padding(start = 20.dp))
        content()
    }
}
