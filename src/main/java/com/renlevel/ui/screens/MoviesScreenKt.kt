/*
 * Builds the movies hub screen for a TV remote and the helpers that move focus around it and away
 * from it. The navigate helpers pin the chosen item's id and index per section, save the outer
 * list's scroll position, mark navigation pending and only then call the open callback, so that
 * the state is in place for the return trip. The restore helpers try, in a fixed order, the
 * banner, the saved content key, the first item of each visible row and finally a top button, and
 * report whether any request took focus. MoviesContent keeps focus keys in saveable state, listens
 * to the lifecycle and to integer signals from the caller, and rebuilds a HomeFocusCoordinator
 * from the committed row layout. It then hands everything to MoviesContentBody, which shows
 * exactly one panel based on the load, error, search and row state.
 */
package com.renlevel.ui.screens

import android.content.Context
import android.util.Log
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.model.MovieDto
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.home.MovieParams
import com.renlevel.ui.screens.movies.MoviesUiState
import com.renlevel.viewModels.MovieDetailsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.mapSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.renlevel.data.prefs.AppLanguage
import com.renlevel.data.prefs.AuthCredentials
import com.renlevel.ui.components.PosterAmbientLocal
import com.renlevel.ui.components.rememberDebouncedPosterAmbientSetter
import com.renlevel.ui.util.rememberIdleCommittedValue
import java.util.Calendar
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import com.renlevel.ui.screens.home.Decryptor
import com.renlevel.ui.util.appleTvNavigateToSection

/**
 * Resolves the row the movie came from, pins its id for that section, stores the last focus, and
 * gives MovieDetailsViewModel the movie together with its sibling list before calling
 * onOpenDetail. The callback runs last, so every state write above is done before the screen is
 * left.
 */
internal fun navigateToMovieDetail(
    listState: LazyListState,
    onOpenDetail: (MovieDto) -> Unit,
    uiState: MoviesUiState,
    lastFocusState: MutableState<FocusKey>,
    bannerIdState: MutableState<String?>,
    latestIdState: MutableState<String?>,
    movies2024IdState: MutableState<String?>,
    movies2023IdState: MutableState<String?>,
    true4kIdState: MutableState<String?>,
    lastContentFocusState: MutableState<FocusKey>,
    restoreTargetState: MutableState<String>,
    contentTabState: MutableState<String>,
    firstIndexState: MutableState<Int>,
    scrollOffsetState: MutableState<Int>,
    navigatingState: MutableState<Boolean>,
    section: ContentSection,
    dto: MovieDto,
) {
    // The banner section converts justInMovies through toMovieDto. Any section not listed gives an
    // empty list, which forces the index fallback below.
    val items = when (section) {
        ContentSection.REFERRAL_BANNER -> uiState.justInMovies.map { it.toMovieDto() }
        ContentSection.LATEST_MOVIES -> uiState.latestMovies.items
        ContentSection.MOVIES_2024 -> uiState.movies2024.items
        ContentSection.MOVIES_2023 -> uiState.movies2023.items
        ContentSection.TRUE_4K -> uiState.true4kMovies.items
        else -> emptyList()
    }

    // Example: if the movie is at position 2 of the row, finalIndex is 2. If it is missing (-1)
    // and lastFocus is already in this section at index 5, finalIndex is 5. In any other case it
    // is 0.
    val indexInList = items.indexOfFirst { it.id == dto.id }
    val finalIndex = if (indexInList >= 0) indexInList else {
        if (lastFocusState.value.section == section) lastFocusState.value.index else 0
    }

    Log.d(
        "MoviesNav",
        "→ NAVIGATE TO DETAIL: movie='${dto.title}' id=${dto.id} section=$section index=$finalIndex itemsCount=${items.size}",
    )

    // Each row keeps its own pinned id, so navigateToContent can later find the focused item again
    // by id, even if the row reorders.
    when (section) {
        ContentSection.REFERRAL_BANNER -> bannerIdState.value = dto.id
        ContentSection.LATEST_MOVIES -> latestIdState.value = dto.id
        ContentSection.MOVIES_2024 -> movies2024IdState.value = dto.id
        ContentSection.MOVIES_2023 -> movies2023IdState.value = dto.id
        ContentSection.TRUE_4K -> true4kIdState.value = dto.id
        else -> Unit
    }

    // Gives storeLastFocus the three focus states with this section and the resolved index. The
    // log right after reads back what was stored.
    storeLastFocus(
        lastFocusState,
        lastContentFocusState,
        restoreTargetState,
        section,
        finalIndex,
    )
    Log.d(
        "MoviesNav",
        "  pinned: lastFocus=${lastFocusState.value.section}[${lastFocusState.value.index}] lastContentFocus=${lastContentFocusState.value.section}[${lastContentFocusState.value.index}] lastRestoreTarget=${restoreTargetState.value}",
    )

    // Writes the same "Content" name that MoviesRestoreTarget.valueOf accepts in the restore
    // helpers below.
    contentTabState.value = "Content"

    // When the section has no list (an unlisted section or an empty row), the latest movies are
    // passed as siblings instead, so the detail view gets a list whenever latest movies exist.
    val detailItems = items.ifEmpty { uiState.latestMovies.items }
    MovieDetailsViewModel.setPendingMovie(dto, detailItems)

    // Saves the outer list's first visible item and its pixel offset before leaving, so the scroll
    // position can be put back on return.
    firstIndexState.value = listState.firstVisibleItemIndex
    scrollOffsetState.value = listState.firstVisibleItemScrollOffset

    // The pending flag is set before onOpenDetail, so whatever runs during the callback already
    // sees navigation in progress.
    setNavigationPending(navigatingState, true)

    onOpenDetail(dto)
}

/**
 * Works like navigateToMovieDetail, except that the index comes from the id pinned earlier for the
 * section rather than from a movie passed in. It sets no pending movie and ends by calling
 * onOpenContent with the route and params.
 */
internal fun navigateToContent(
    uiState: MoviesUiState,
    listState: LazyListState,
    onOpenContent: (String, MovieParams) -> Unit,
    bannerIdState: MutableState<String?>,
    latestIdState: MutableState<String?>,
    movies2024IdState: MutableState<String?>,
    movies2023IdState: MutableState<String?>,
    true4kIdState: MutableState<String?>,
    lastFocusState: MutableState<FocusKey>,
    lastContentFocusState: MutableState<FocusKey>,
    restoreTargetState: MutableState<String>,
    contentTabState: MutableState<String>,
    firstIndexState: MutableState<Int>,
    scrollOffsetState: MutableState<Int>,
    navigatingState: MutableState<Boolean>,
    section: ContentSection,
    route: String,
    params: MovieParams,
) {
    val items = when (section) {
        ContentSection.REFERRAL_BANNER -> uiState.justInMovies.map { it.toMovieDto() }
        ContentSection.LATEST_MOVIES -> uiState.latestMovies.items
        ContentSection.MOVIES_2024 -> uiState.movies2024.items
        ContentSection.MOVIES_2023 -> uiState.movies2023.items
        ContentSection.TRUE_4K -> uiState.true4kMovies.items
        else -> emptyList()
    }

    val focusedId = when (section) {
        ContentSection.REFERRAL_BANNER -> bannerIdState.value
        ContentSection.LATEST_MOVIES -> latestIdState.value
        ContentSection.MOVIES_2024 -> movies2024IdState.value
        ContentSection.MOVIES_2023 -> movies2023IdState.value
        ContentSection.TRUE_4K -> true4kIdState.value
        else -> null
    }

    // With no pinned id, or an id that is no longer in the row, indexInList is -1 and the same
    // lastFocus-or-0 fallback as in the detail path applies.
    val indexInList = focusedId?.let { id -> items.indexOfFirst { it.id == id } } ?: -1
    val finalIndex = if (indexInList >= 0) indexInList else {
        if (lastFocusState.value.section == section) lastFocusState.value.index else 0
    }

    storeLastFocus(lastFocusState, lastContentFocusState, restoreTargetState, section, finalIndex)

    contentTabState.value = "Content"

    firstIndexState.value = listState.firstVisibleItemIndex
    scrollOffsetState.value = listState.firstVisibleItemScrollOffset

    setNavigationPending(navigatingState, true)

    onOpenContent(route, params)
}

/**
 * Starts requestMovieFavourite in the given scope and returns at once, so callers on the UI path
 * never suspend. The work is cancelled with the scope.
 */
internal fun launchMovieFavourite(
    scope: CoroutineScope,
    prefs: AppPrefs,
    context: Context,
    uiState: MoviesUiState,
    focusKeyState: MutableState<FocusKey>,
    repository: FavouritesRepository,
    pendingActionState: MutableState<Boolean>,
    dto: MovieDto,
) {
    scope.launch {
        requestMovieFavourite(prefs, context, dto, uiState, focusKeyState, repository, pendingActionState)
    }
}

/**
 * Returns true as soon as any focus request succeeds. Order: the banner, if last focus was there;
 * then the stored restore target, where TopTab tries the stored button and then Latest, and
 * Content tries the saved key and then each section's first item; finally the Latest top button.
 */
internal suspend fun restoreFocusOnlyOrFallbackToLatestTab(
    bannerFocusRef: BannerFocusRef,
    map: SnapshotStateMap<FocusKey, FocusRequester>,
    coordinator: HomeFocusCoordinator,
    sections: List<ContentSection>,
    restoreTargetState: MutableState<String>,
    lastFocusState: MutableState<FocusKey>,
    lastContentFocusState: MutableState<FocusKey>,
    restoringState: MutableState<Boolean>,
    topButtonState: MutableState<String>,
    topFocusState: MutableState<FocusKey>,
    requester: FocusRequester,
): Boolean {
    val savedTarget = restoreTargetState.value
    Log.d(
        "MoviesNav",
        "← restoreFocusOnlyOrFallback: lastRestore=$savedTarget lastFocus=${lastFocusState.value.section}[${lastFocusState.value.index}] lastContentFocus=${lastContentFocusState.value.section}[${lastContentFocusState.value.index}]",
    )
    // The restoring flag is cleared before any focus request is made.
    setRestoring(restoringState, false)

    if (lastFocusState.value.section == ContentSection.REFERRAL_BANNER) {
        val bannerReq = bannerFocusRef.bannerRequester
            ?: map[FocusKey(ContentSection.REFERRAL_BANNER, 0)]
        if (bannerReq != null) {
            // Up to four attempts, 40 ms apart
            repeat(4) {
                // runCatching turns an exception from requestFocus into a failed try. In the worst
                // case this waits 4 × 40 ms = 160 ms before giving up on the banner.
                if (runCatching { bannerReq.requestFocus() }.isSuccess) return true
                delay(40L)
            }
        }
        // When the banner cannot take focus, last focus moves to the last content focus, unless
        // that also points at the banner. This way the Content branch below aims at a real row.
        if (lastContentFocusState.value.section != ContentSection.REFERRAL_BANNER) {
            lastFocusState.value = lastContentFocusState.value
        }
    }

    // An unknown stored name falls back to the top tab
    val target =
        runCatching { MoviesRestoreTarget.valueOf(restoreTargetState.value) }
            .getOrDefault(MoviesRestoreTarget.TopTab)
    // An unknown button name becomes Latest. If the stored button refuses focus, Latest is tried
    // once more, so a stored Latest is requested twice.
    when (target) {
        MoviesRestoreTarget.TopTab -> {
            val button =
                runCatching { MoviesTopButton.valueOf(topButtonState.value) }
                    .getOrDefault(MoviesTopButton.Latest)
            if (requestTopButtonFocus(topFocusState, requester, button)) return true
            return requestTopButtonFocus(topFocusState, requester, MoviesTopButton.Latest)
        }
        MoviesRestoreTarget.Content -> {
            val savedKey = FocusKey(lastFocusState.value.section, lastFocusState.value.index)
            // restoreFocusOnly is called only when a requester is registered for the saved key;
            // the && stops it otherwise.
            if (map.containsKey(savedKey) && coordinator.restoreFocusOnly()) {
                return true
            }
            Log.d("MoviesNav", "  saved focus not available, trying visible rows")
            // Sections are tried in list order. The first one whose item 0 has a registered
            // requester that accepts focus wins, and both focus states are set to that key so that
            // later restores agree with the real focus.
            for (section in sections) {
                val firstItemKey = FocusKey(section, 0)
                val fr = map[firstItemKey] ?: continue
                if (runCatching { fr.requestFocus() }.isSuccess) {
                    Log.d("MoviesNav", "  focused visible row: $section[0]")
                    lastFocusState.value = firstItemKey
                    lastContentFocusState.value = firstItemKey
                    return true
                }
            }
        }
    }
    // Reached when the Content branch found nothing focusable. The Latest top button is the last
    // resort.
    return requestTopButtonFocus(topFocusState, requester, MoviesTopButton.Latest)
}

/**
 * Skips the top-tab logic. After the same banner attempts, it forces the restore target to
 * "Content", copies the last content focus into last focus and returns whatever
 * coordinator.restoreFocusOnly reports.
 */
internal suspend fun restoreLastContentFocusDirectly(
    bannerFocusRef: BannerFocusRef,
    map: SnapshotStateMap<FocusKey, FocusRequester>,
    coordinator: HomeFocusCoordinator,
    restoringState: MutableState<Boolean>,
    lastFocusState: MutableState<FocusKey>,
    lastContentFocusState: MutableState<FocusKey>,
    restoreTargetState: MutableState<String>,
): Boolean {
    setRestoring(restoringState, false)
    if (lastFocusState.value.section == ContentSection.REFERRAL_BANNER) {
        val bannerReq = bannerFocusRef.bannerRequester
            ?: map[FocusKey(ContentSection.REFERRAL_BANNER, 0)]
        if (bannerReq != null) {
            // Up to four attempts, 40 ms apart
            repeat(4) {
                if (runCatching { bannerReq.requestFocus() }.isSuccess) return true
                delay(40L)
            }
        }
        if (lastContentFocusState.value.section != ContentSection.REFERRAL_BANNER) {
            lastFocusState.value = lastContentFocusState.value
        }
    }
    restoreTargetState.value = "Content"
    // This overwrites last focus even when the banner branch did not run, so the coordinator
    // always restores from the content key.
    lastFocusState.value = lastContentFocusState.value
    return coordinator.restoreFocusOnly()
}

/**
 * Calls resolveFocusKey twice with the same five states, differing only in the key passed last:
 * first the current last focus, then the current last content focus. Each state is written and
 * logged only when the resolved key differs from what it holds.
 */
internal fun syncMovieFocus(
    lastFocusState: MutableState<FocusKey>,
    uiState: MoviesUiState,
    tabState: MutableState<FocusKey>,
    contentState: MutableState<FocusKey>,
    headerState: MutableState<FocusKey>,
    rowState: MutableState<FocusKey>,
    focusState: MutableState<FocusKey>,
    lastContentFocusState: MutableState<FocusKey>,
) {
    val aggregated = resolveFocusKey(
        uiState,
        tabState,
        contentState,
        headerState,
        rowState,
        focusState,
        lastFocusState.value,
    )
    if (aggregated != lastFocusState.value) {
        Log.d(
            "MoviesNav",
            "  syncMovieFocus: lastFocus ${lastFocusState.value.section}[${lastFocusState.value.index}] → ${aggregated.section}[${aggregated.index}]",
        )
        lastFocusState.value = aggregated
    }

    val contentFocus = resolveFocusKey(
        uiState,
        tabState,
        contentState,
        headerState,
        rowState,
        focusState,
        lastContentFocusState.value,
    )
    if (contentFocus != lastContentFocusState.value) {
        Log.d(
            "MoviesNav",
            "  syncMovieFocus: lastContentFocus ${lastContentFocusState.value.section}[${lastContentFocusState.value.index}] → ${contentFocus.section}[${contentFocus.index}]",
        )
        lastContentFocusState.value = contentFocus
    }
}

/**
 * Maps a section to its filter string. Example: MOVIES_2024 gives "2024" and LATEST_MOVIES gives
 * "latest"; the banner, TRUE_4K and every other section give null.
 */
internal fun getSectionFilter(section: ContentSection): String? = when (section) {
    ContentSection.MOVIES_2024 -> "2024"
    ContentSection.MOVIES_2023 -> "2023"
    ContentSection.LATEST_MOVIES -> "latest"
    else -> null
}

/**
 * Owns the screen's focus state and reacts to the caller's signals. Signals equal to 0 are
 * ignored, so only a changed, non-zero value runs a focus move. Focus targets are chosen from
 * focusKey and lastFocusKey, and the banner is handled apart from the rows.
 */
@Composable
fun MoviesContent(
    state: MoviesUiState,
    prefs: AppPrefs,
    favouritesRepository: FavouritesRepository,
    onBack: () -> Unit,
    onMovieClick: (Int) -> Unit,
    onRefresh: () -> Unit,
    onKind: (String) -> Unit,
    onYear: (String) -> Unit,
    onSearch: (String) -> Unit,
    onFavourite: (Int, Boolean) -> Unit,
    onTopBarVisibilityChange: (Boolean) -> Unit,
    onDismiss: () -> Unit,
    onRegisterUpHandler: (() -> Unit) -> Unit,
    onRegisterBackHandler: (() -> Unit) -> Unit,
    topNavFocusRequester: FocusRequester,
    focusEnabled: Boolean,
    enterContentSignal: Int,
    restoreFocusSignal: Int,
    topNavFocusSignal: Int,
    resetSignal: Int,
    onListScroll: (Int) -> Unit,
    onPlay: (Int) -> Unit,
) {
    // The ambient tint starts dark and follows ambientTarget through a 45 ms tween, so poster
    // colour changes blend in quickly instead of jumping.
    var ambientTarget by remember { mutableStateOf(Color(0xFF0B0D10)) }
    val ambientColor by animateColorAsState(
        targetValue = ambientTarget,
        animationSpec = tween(durationMillis = 45, easing = FastOutSlowInEasing),
        label = "moviesAmbientColor",
    )
    // Until the preference flows emit, language is HINDI and credentials are null, so username is
    // "" for the first frames.
    val language by prefs.languageFlow.collectAsState(initial = AppLanguage.HINDI)
    val credentials: AuthCredentials? by prefs.authCredentialsFlow.collectAsState(initial = null)
    val username = credentials?.username ?: ""
    // The year is read from the device calendar on every recomposition.
    val currentYear = Calendar.getInstance().get(Calendar.YEAR)
    // True when any of the six row sources has content. Both the initial focus and the body's
    // loading and error choices depend on it.
    val hasAnyRow = state.justIn.isNotEmpty() ||
        state.latestEpisodes.items.isNotEmpty() ||
        state.movies2024.items.isNotEmpty() ||
        state.movies2023.items.isNotEmpty() ||
        state.movies4k.items.isNotEmpty() ||
        state.actors.isNotEmpty()
    // True only for a reload after the initial load. An initial load never blocks the first-row
    // focus.
    val showsBlockingLoad = state.isLoading && !state.isInitialLoading

    val firstRowFocusRequester = remember { FocusRequester() }
    val secondaryFocusRequester = remember { FocusRequester() }

    val mainListState = rememberLazyListState()
    val justInListState = rememberLazyListState()
    val extraRowListState = rememberLazyListState()
    val latestListState = rememberLazyListState()
    val year2024ListState = rememberLazyListState()
    val year2023ListState = rememberLazyListState()
    val uhdListState = rememberLazyListState()
    val actorsListState = rememberLazyListState()
    // Any of the eight lists scrolling counts as scrolling. This gates the poster tint setter and,
    // through isBusy, when row layout changes are committed.
    val isScrolling = mainListState.isScrollInProgress ||
        justInListState.isScrollInProgress ||
        extraRowListState.isScrollInProgress ||
        latestListState.isScrollInProgress ||
        year2024ListState.isScrollInProgress ||
        year2023ListState.isScrollInProgress ||
        uhdListState.isScrollInProgress ||
        actorsListState.isScrollInProgress

    var pendingFocusJob by remember { mutableStateOf<Job?>(null) }
    // Busy also covers a pending focus job, so layout commits wait until that job is cleared.
    val isBusy = isScrolling || pendingFocusJob != null

    val ambientSetter = remember<(Color) -> Unit> { { ambientTarget = it } }
    val posterAmbientSetter = rememberDebouncedPosterAmbientSetter(ambientSetter, isScrolling)
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Seeded from the lifecycle state at first composition; after that only the observer below
    // changes it.
    var isResumed by remember {
        mutableStateOf(lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
    }
    var initialFocusDone by rememberSaveable { mutableStateOf(false) }
    // A null key is saved as an empty map and restores to null because "section" is missing. A
    // missing index restores as 0. ContentSection.valueOf needs the saved name to match a current
    // enum entry.
    val focusKeySaver = remember {
        mapSaver<FocusKey?>(
            save = { key ->
                if (key == null) emptyMap() else mapOf("section" to key.section.name, "index" to key.index)
            },
            restore = { values ->
                (values["section"] as? String)?.let {
                    FocusKey(ContentSection.valueOf(it), values["index"] as? Int ?: 0)
                }
            },
        )
    }

    // First non-empty row, used as the initial focus target
    val defaultSection = when {
        state.justIn.isNotEmpty() -> ContentSection.JUST_IN
        state.latestEpisodes.items.isNotEmpty() -> ContentSection.LATEST
        state.movies2024.items.isNotEmpty() -> ContentSection.Y2024
        state.movies2023.items.isNotEmpty() -> ContentSection.Y2023
        state.movies4k.items.isNotEmpty() -> ContentSection.Q4K
        state.actors.isNotEmpty() -> ContentSection.ACTORS
        else -> null
    }
    // Both keys start at index 0 of the first non-empty row, or null when no row has data. The
    // initializer runs once, so later data reaches these keys only through the clamp effect and
    // the coordinator's key sink.
    var focusKey by rememberSaveable(stateSaver = focusKeySaver) {
        mutableStateOf(defaultSection?.let { FocusKey(it, 0) })
    }
    var lastFocusKey by rememberSaveable(stateSaver = focusKeySaver) {
        mutableStateOf(defaultSection?.let { FocusKey(it, 0) })
    }
    // Per-row indices survive configuration changes. The size effect below keeps each one within
    // its row.
    var latestIndex by rememberSaveable { mutableStateOf(0) }
    var year2024Index by rememberSaveable { mutableStateOf(0) }
    var year2023Index by rememberSaveable { mutableStateOf(0) }
    var uhdIndex by rememberSaveable { mutableStateOf(0) }
    var actorsIndex by rememberSaveable { mutableStateOf(0) }
    var isContentFocused by rememberSaveable { mutableStateOf(false) }
    var restoreScheduled by rememberSaveable { mutableStateOf(false) }
    var isTopNavFocused by rememberSaveable { mutableStateOf(false) }
    var referralDialogVisible by rememberSaveable { mutableStateOf(false) }
    var referralQrVisible by rememberSaveable { mutableStateOf(false) }
    var resumeCount by rememberSaveable { mutableStateOf(0) }
    // The default simply calls requestFocus; the restore effects all go through this variable.
    var requestFocusSafely by remember { mutableStateOf<(FocusRequester) -> Unit>({ it.requestFocus() }) }
    var returnToTopNav by remember { mutableStateOf<() -> Unit>({}) }
    var isRestoringFocus by remember { mutableStateOf(false) }
    var returningFromBackground by remember { mutableStateOf(false) }
    var contextMenuTarget by remember { mutableStateOf<Any?>(null) }
    var favouriteIds by remember { mutableStateOf(emptySet<String>()) }
    var lastKeyEventAt by remember { mutableLongStateOf(0L) }
    // Holds one entry per section-and-Long pair, created with 0L on first use by the rows. The
    // same map goes to the coordinator and to the list rows.
    val itemFocusKeys = remember { mutableStateMapOf<Any, Any>() }
    // The banner requester is null until something sets it. The restore paths request it only when
    // it is non-null and otherwise leave focus where it is.
    val bannerFocusRef = remember {
        object {
            var requester: FocusRequester? = null
        }
    }

    // Favourite ids load once, when the composable first enters composition, and are not reloaded
    // here afterwards.
    LaunchedEffect(Unit) {
        favouriteIds = favouritesRepository.favouriteIds(prefs)
    }

    // On pause, focusKey is copied into lastFocusKey and the screen is marked as returning. On the
    // next resume resumeCount rises and drives the resume effect. A resume that follows no pause
    // does not count.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    isResumed = true
                    if (returningFromBackground) resumeCount++
                }

                Lifecycle.Event.ON_PAUSE -> {
                    isResumed = false
                    returningFromBackground = true
                    lastFocusKey = focusKey
                }

                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Recomputed only when a row's size changes. It records which of the six rows are non-empty.
    val widgetSlots = remember(
        state.justIn.size,
        state.latestEpisodes.items.size,
        state.movies2024.items.size,
        state.movies2023.items.size,
        state.movies4k.items.size,
        state.actors.size,
    ) {
        MoviesWidgetSlots(
            state.justIn.isNotEmpty(),
            state.latestEpisodes.items.isNotEmpty(),
            state.movies2024.items.isNotEmpty(),
            state.movies2023.items.isNotEmpty(),
            state.movies4k.items.isNotEmpty(),
            state.actors.isNotEmpty(),
        )
    }
    // Row layout changes are only committed while nothing is scrolling or moving focus
    val committedSlots = rememberIdleCommittedValue(widgetSlots, isBusy)
    // Row order for focus moves. Example: with only latest and actors present, sections is
    // [LATEST, ACTORS] while sectionSlots is [LATEST, REFERRAL_BANNER, ACTORS], because the banner
    // slot is always inserted after the latest row.
    val sections = remember(committedSlots) {
        buildList {
            if (committedSlots.hasJustIn) add(ContentSection.JUST_IN)
            if (committedSlots.hasLatest) add(ContentSection.LATEST)
            if (committedSlots.has2024) add(ContentSection.Y2024)
            if (committedSlots.has2023) add(ContentSection.Y2023)
            if (committedSlots.has4k) add(ContentSection.Q4K)
            if (committedSlots.hasActors) add(ContentSection.ACTORS)
        }
    }
    val sectionSlots = remember(committedSlots) {
        buildList {
            if (committedSlots.hasJustIn) add(ContentSection.JUST_IN)
            if (committedSlots.hasLatest) add(ContentSection.LATEST)
            add(ContentSection.REFERRAL_BANNER)
            if (committedSlots.has2024) add(ContentSection.Y2024)
            if (committedSlots.has2023) add(ContentSection.Y2023)
            if (committedSlots.has4k) add(ContentSection.Q4K)
            if (committedSlots.hasActors) add(ContentSection.ACTORS)
        }
    }

    // Runs once per saved state. initialFocusDone is saveable, so a configuration change does not
    // grab focus again. The keys let it retry when loading ends or rows appear.
    LaunchedEffect(initialFocusDone, state.isLoading, hasAnyRow) {
        if (!initialFocusDone && !showsBlockingLoad && hasAnyRow) {
            initialFocusDone = true
            requestFocusSafely(firstRowFocusRequester)
        }
    }

    // These updated states let the long-lived collector and the registered handlers read the
    // newest values without restarting.
    val currentState by rememberUpdatedState(state)
    val currentFocusEnabled by rememberUpdatedState(focusEnabled)
    val currentFocusKey by rememberUpdatedState(focusKey)
    val currentResumed by rememberUpdatedState(isResumed)
    val currentReturning by rememberUpdatedState(returningFromBackground)
    val currentSections by rememberUpdatedState(sections)
    val currentOnTopBarVisibilityChange by rememberUpdatedState(onTopBarVisibilityChange)
    // Emits only when the at-top flag flips. The top bar is shown when the list is at the very top
    // or focus is in the first section, and nothing is reported while paused, focus-disabled,
    // returning from background or loading.
    LaunchedEffect(lifecycleOwner, mainListState, sections) {
        snapshotFlow {
            mainListState.firstVisibleItemIndex == 0 && mainListState.firstVisibleItemScrollOffset == 0
        }
            .distinctUntilChanged()
            .collect { atTop ->
                if (currentResumed && currentFocusEnabled && !currentReturning && !currentState.isLoading) {
                    currentOnTopBarVisibilityChange(
                        atTop || currentFocusKey?.section == currentSections.firstOrNull(),
                    )
                }
            }
    }

    // Row sizes per section; rows after the first carry one extra header item
    val rowItemCounts = remember(
        committedSlots,
        state.justIn.size,
        state.latestEpisodes.items.size,
        state.movies2024.items.size,
        state.movies2023.items.size,
        state.movies4k.items.size,
        state.actors.size,
    ) {
        // Example: 10 movies in 2024 give 11 and 5 just-in items give 5; rows missing from the
        // committed slots give 0, which the coordinator treats as empty.
        mapOf(
            ContentSection.JUST_IN to if (committedSlots.hasJustIn) state.justIn.size else 0,
            ContentSection.LATEST to if (committedSlots.hasLatest) state.latestEpisodes.items.size + 1 else 0,
            ContentSection.Y2024 to if (committedSlots.has2024) state.movies2024.items.size + 1 else 0,
            ContentSection.Y2023 to if (committedSlots.has2023) state.movies2023.items.size + 1 else 0,
            ContentSection.Q4K to if (committedSlots.has4k) state.movies4k.items.size + 1 else 0,
            ContentSection.ACTORS to if (committedSlots.hasActors) state.actors.size + 1 else 0,
        )
    }
    // Lets the coordinator scroll a given row by its section.
    val rowListStates = remember(
        justInListState,
        latestListState,
        year2024ListState,
        year2023ListState,
        uhdListState,
        actorsListState,
    ) {
        mapOf(
            ContentSection.JUST_IN to justInListState,
            ContentSection.LATEST to latestListState,
            ContentSection.Y2024 to year2024ListState,
            ContentSection.Y2023 to year2023ListState,
            ContentSection.Q4K to uhdListState,
            ContentSection.ACTORS to actorsListState,
        )
    }
    // Rebuilt whenever the list state, row states, sections, counts or default section change. The
    // lambdas give it a scroll-to-top-and-focus-first-row action, the section order, per-row
    // counts (0 for an unknown section), a sink that writes both keys, the key to restore and a
    // row-availability check.
    val coordinator = remember(mainListState, rowListStates, sections, rowItemCounts, defaultSection) {
        HomeFocusCoordinator(
            mainListState,
            rowListStates,
            itemFocusKeys,
            firstRowFocusRequester,
            {
                returningFromBackground = false
                isContentFocused = true
                restoreScheduled = false
                // scrollToItem suspends until the first row is laid out, so the focus request that
                // follows finds its target.
                mainListState.scrollToItem(0)
                requestFocusSafely(firstRowFocusRequester)
            },
            { sections },
            { section -> rowItemCounts[section] ?: 0 },
            { defaultSection },
            { key ->
                focusKey = key
                lastFocusKey = key
            },
            { if (returningFromBackground || !isContentFocused) lastFocusKey else focusKey },
            { target ->
                when (target) {
                    ContentSection.JUST_IN -> committedSlots.hasJustIn
                    ContentSection.LATEST -> committedSlots.hasLatest
                    ContentSection.Y2024 -> committedSlots.has2024
                    ContentSection.Y2023 -> committedSlots.has2023
                    ContentSection.Q4K -> committedSlots.has4k
                    ContentSection.ACTORS -> committedSlots.hasActors
                    else -> true
                }
            },
        )
    }

    // Keeps every saved index inside its row when sizes change. Example: latestIndex 7 with a row
    // shrunk to 5 becomes 4, and an empty row gives 0 because the bound is raised to at least 0.
    LaunchedEffect(
        state.justIn.size,
        state.latestEpisodes.items.size,
        state.movies2024.items.size,
        state.movies2023.items.size,
        state.movies4k.items.size,
        state.actors.size,
    ) {
        latestIndex = latestIndex.coerceAtMost((state.latestEpisodes.items.size - 1).coerceAtLeast(0))
        year2024Index = year2024Index.coerceAtMost((state.movies2024.items.size - 1).coerceAtLeast(0))
        year2023Index = year2023Index.coerceAtMost((state.movies2023.items.size - 1).coerceAtLeast(0))
        uhdIndex = uhdIndex.coerceAtMost((state.movies4k.items.size - 1).coerceAtLeast(0))
        actorsIndex = actorsIndex.coerceAtMost((state.actors.size - 1).coerceAtLeast(0))
        // Both focus keys go through coordinator.clamp after the index clamps.
        focusKey = coordinator.clamp(focusKey)
        lastFocusKey = coordinator.clamp(lastFocusKey)
    }

    // Prefers the live focusKey and falls back to lastFocusKey. A banner target uses the banner
    // requester, a target whose section is still present goes to the coordinator, and anything
    // else focuses the first row.
    LaunchedEffect(restoreFocusSignal) {
        if (restoreFocusSignal == 0) return@LaunchedEffect
        returningFromBackground = false
        isTopNavFocused = false
        isContentFocused = true
        isRestoringFocus = true
        val target = focusKey ?: lastFocusKey
        if (target?.section == ContentSection.REFERRAL_BANNER) {
            bannerFocusRef.requester?.let(requestFocusSafely)
        } else if (target != null && target.section in sections) {
            coordinator.restoreFocus(target)
        } else {
            requestFocusSafely(firstRowFocusRequester)
        }
        isRestoringFocus = false
        restoreScheduled = false
    }

    // Does nothing when top nav holds focus or content was not focused when the app left.
    // Otherwise it prefers lastFocusKey, the key saved on pause.
    LaunchedEffect(resumeCount) {
        if (resumeCount == 0 || isTopNavFocused || !isContentFocused) return@LaunchedEffect
        returningFromBackground = false
        isRestoringFocus = true
        val target = lastFocusKey ?: focusKey
        if (target?.section == ContentSection.REFERRAL_BANNER) {
            bannerFocusRef.requester?.let(requestFocusSafely)
        } else if (target != null && target.section in sections) {
            coordinator.restoreFocus(target)
        } else {
            requestFocusSafely(firstRowFocusRequester)
        }
        isRestoringFocus = false
        restoreScheduled = false
    }

    // Uses only lastFocusKey, the key saved when focus last left the content, then follows the
    // same banner, row or first-row choice as the other restores.
    LaunchedEffect(enterContentSignal) {
        if (enterContentSignal == 0) return@LaunchedEffect
        returningFromBackground = false
        isTopNavFocused = false
        isContentFocused = true
        isRestoringFocus = true
        val target = lastFocusKey
        if (target?.section == ContentSection.REFERRAL_BANNER) {
            bannerFocusRef.requester?.let(requestFocusSafely)
        } else if (target != null && target.section in sections) {
            coordinator.restoreFocus(target)
        } else {
            requestFocusSafely(firstRowFocusRequester)
        }
        isRestoringFocus = false
        restoreScheduled = false
    }

    // Marks top nav as focused and content as unfocused before requesting top nav focus, so the up
    // handler and back handler branch correctly afterwards.
    LaunchedEffect(topNavFocusSignal) {
        if (topNavFocusSignal == 0) return@LaunchedEffect
        returningFromBackground = false
        isTopNavFocused = true
        isContentFocused = false
        restoreScheduled = false
        requestFocusSafely(topNavFocusRequester)
    }

    // Reports every change of the first visible index of the outer list to the caller.
    LaunchedEffect(mainListState) {
        snapshotFlow { mainListState.firstVisibleItemIndex }.collect { onListScroll(it) }
    }

    // Clears the returning flag before coordinator.reset so a reset is never treated as a return
    // from background.
    LaunchedEffect(resetSignal) {
        if (resetSignal == 0) return@LaunchedEffect
        returningFromBackground = false
        coordinator.reset()
    }

    // Both handlers are registered once. They read the coordinator, sections and focus flag
    // through updated states, so they act on current values without being registered again.
    val currentCoordinator by rememberUpdatedState(coordinator)
    LaunchedEffect(Unit) {
        // Moves logical focus to the top nav: it saves focusKey into lastFocusKey and scrolls the
        // outer list to the top. The focus request itself is left to the caller.
        onRegisterUpHandler {
            if (currentFocusEnabled && !isTopNavFocused) {
                scope.launch {
                    isContentFocused = false
                    isTopNavFocused = true
                    restoreScheduled = false
                    lastFocusKey = focusKey
                    mainListState.scrollToItem(0)
                }
            }
        }
        // Mirrors the enterContentSignal effect but checks currentSections. It runs only while top
        // nav is focused.
        onRegisterBackHandler {
            if (currentFocusEnabled && isTopNavFocused) {
                scope.launch {
                    returningFromBackground = false
                    isTopNavFocused = false
                    isContentFocused = true
                    isRestoringFocus = true
                    val target = lastFocusKey
                    if (target?.section == ContentSection.REFERRAL_BANNER) {
                        bannerFocusRef.requester?.let(requestFocusSafely)
                    } else if (target != null && target.section in currentSections) {
                        currentCoordinator.restoreFocus(target)
                    } else {
                        requestFocusSafely(firstRowFocusRequester)
                    }
                    isRestoringFocus = false
                    restoreScheduled = false
                }
            }
        }
    }

    // Descendant posters reach the debounced tint setter through PosterAmbientLocal.
    CompositionLocalProvider(PosterAmbientLocal provides posterAmbientSetter) {
        MoviesContentBody(
            state = state,
            focusRequester = topNavFocusRequester,
            downFocusRequester = firstRowFocusRequester,
            scope = scope,
            context = context,
            ambientColor = ambientColor,
            language = language,
            username = username,
            currentYear = currentYear,
            hasAnyRow = hasAnyRow,
            onMovieClick = onMovieClick,
            onBack = onBack,
            onSearch = onSearch,
            onFavourite = onFavourite,
            onPlay = onPlay,
            onDismiss = onDismiss,
            onKind = onKind,
            onYear = onYear,
            onRefresh = onRefresh,
            focusEnabled = focusEnabled,
            coordinator = coordinator,
            itemFocusKeys = itemFocusKeys,
            sectionSlots = sectionSlots,
            favouriteIds = favouriteIds,
        )
    }
}

/**
 * Draws the theme surface, then the ambient colour at 18% alpha over it, then the top nav above a
 * single panel chosen by the first condition that matches.
 */
@Composable
fun MoviesContentBody(
    state: MoviesUiState,
    focusRequester: FocusRequester,
    downFocusRequester: FocusRequester,
    scope: CoroutineScope,
    context: Context,
    ambientColor: Color,
    language: AppLanguage,
    username: String,
    currentYear: Int,
    hasAnyRow: Boolean,
    onMovieClick: (Int) -> Unit,
    onBack: () -> Unit,
    onSearch: (String) -> Unit,
    onFavourite: (Int, Boolean) -> Unit,
    onPlay: (Int) -> Unit,
    onDismiss: () -> Unit,
    onKind: (String) -> Unit,
    onYear: (String) -> Unit,
    onRefresh: () -> Unit,
    focusEnabled: Boolean,
    coordinator: HomeFocusCoordinator,
    itemFocusKeys: MutableMap<Any, Any>,
    sectionSlots: List<ContentSection>,
    favouriteIds: Set<String>,
) {
    Box(modifier = Modifier.fillMaxSize()) {
        Box(
            modifier =
            Modifier
                .fillMaxSize()
                .background(androidx.tv.material3.MaterialTheme.colorScheme.surface),
        )
        Box(
            modifier =
            Modifier
                .fillMaxSize()
                .background(ambientColor.copy(alpha = 0.18f)),
        )
        Column(modifier = Modifier.fillMaxSize()) {
            TopNav(
                username = username,
                language = language,
                currentYear = currentYear,
                onSearch = onSearch,
                selected = 3,
                focusRequester = focusRequester,
                downFocusRequester = downFocusRequester,
            )
            Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                // Order decides the panel. Rows on screen are never replaced by the loading view
                // or by an error, search results win over the hub rows, and a non-empty
                // latest-episodes list picks HubList over WidgetHubList.
                when {
                    (state.isLoading || state.isInitialLoading) && !hasAnyRow -> MoviesLoading()
                    state.error != null && !hasAnyRow -> ErrorPanel(state.error, onRefresh)
                    state.filteredMovies.isNotEmpty() -> SearchGrid(
                        results = state.filteredMovies,
                        query = state.query.ifBlank {
                            if (state.selectedTab == "SORT") {
                                state.searchQuery
                            } else {
                                ""
                            }
                        },
                        sortBy = state.sortBy,
                        sortOrder = state.sortOrder,
                        onMovieClick = onMovieClick,
                        onFavourite = onFavourite,
                    )

                    state.latestEpisodes.items.isNotEmpty() -> HubList(
                        state = state,
                        focusRequester = focusRequester,
                        downFocusRequester = downFocusRequester,
                        focusEnabled = focusEnabled,
                        coordinator = coordinator,
                        itemFocusCoordinator = itemFocusKeys,
                        sectionSlots = sectionSlots,
                        onKind = onKind,
                        onYear = onYear,
                        onMovieClick = onMovieClick,
                        onFavourite = onFavourite,
                        onRefresh = onRefresh,
                        onBack = onBack,
                        favouriteIds = favouriteIds,
                    )

                    // Shows a loading view while latest episodes are still loading and have no
                    // data yet.
                    state.latestEpisodes.isLoading && !state.latestEpisodes.hasData ->
                        Loading("Jio Cinema/Hotstar episodes")

                    state.filteredMovies.isEmpty() -> WidgetHubList(
                        state = state,
                        focusRequester = focusRequester,
                        downFocusRequester = downFocusRequester,
                        focusEnabled = focusEnabled,
                        coordinator = coordinator,
                        itemFocusCoordinator = itemFocusKeys,
                        sectionSlots = sectionSlots,
                        onMovieClick = onMovieClick,
                        onFavourite = onFavourite,
                        onPlay = onPlay,
                        onDismiss = onDismiss,
                        onRefresh = onRefresh
                    )

                    state.error != null -> ErrorPanel(state.error, onRefresh)
                    else -> Loading("latest Movies")
                }
            }
        }
    }
}

/**
 * Uses the coordinator's list state, so its scroll position is the one the coordinator moves. The
 * filter chips come first, then the latest section, then the banner when its slot is listed;
 * sectionSlots built in MoviesContent always list it.
 */
@Composable
private fun HubList(
    state: MoviesUiState,
    focusRequester: FocusRequester,
    downFocusRequester: FocusRequester,
    focusEnabled: Boolean,
    coordinator: HomeFocusCoordinator,
    itemFocusCoordinator: MutableMap<Any, Any>,
    sectionSlots: List<ContentSection>,
    onKind: (String) -> Unit,
    onYear: (String) -> Unit,
    onMovieClick: (Int) -> Unit,
    onFavourite: (Int, Boolean) -> Unit,
    onRefresh: () -> Unit,
    onBack: () -> Unit,
    favouriteIds: Set<String>,
) {
    LazyColumn(
        state = coordinator.listState,
        contentPadding = PaddingValues(top = 20.dp, bottom = 86.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        modifier = Modifier.fillMaxSize(),
    ) {
        item {
            FilterChips(
                state.latestEpisodes.selectedKindId,
                state.latestEpisodes.selectedYear,
                onKind,
                onYear,
                focusRequester,
            )
        }
        // Section keys keep each item's identity and state when items before it appear or
        // disappear.
        item(
            key = ContentSection.LATEST,
            contentType = "movie-section",
        ) {
            Section(
                title = "Latest Movies",
                focusRequester =
                coordinator.requesterFor(
                    ContentSection.LATEST,
                    0L,
                ),
                downFocusRequester = downFocusRequester,
                focusEnabled = focusEnabled,
                onFocused = { coordinator.updateSection(ContentSection.LATEST) },
                indexChanged = { index: Int ->
                    coordinator.updateIndex(
                        ContentSection.LATEST,
                        0L,
                        index,
                    )
                },
                listState =
                coordinator.listStateFor(
                    ContentSection.LATEST,
                    0L,
                ),
                section = null,
                onPoster = onMovieClick,
                onFavourite = onFavourite,
                isFavourite = { id -> id.toString() in favouriteIds },
                onBack = onBack,
                itemFocusKey =
                itemFocusCoordinator.getOrPut(
                    ContentSection.LATEST to 0L,
                ) { 0L },
            )
        }
        // The banner shares the coordinator's requester registry under index 0 and reports its
        // section on focus like the rows do.
        if (sectionSlots.contains(ContentSection.REFERRAL_BANNER)) {
            item(
                key = ContentSection.REFERRAL_BANNER,
                contentType = "referral-banner",
            ) {
                ReferralBannerSlot(
                    focusRequester =
                    coordinator.requesterFor(
                        ContentSection.REFERRAL_BANNER,
                        0L,
                    ),
                    downFocusRequester = downFocusRequester,
                    focusEnabled = focusEnabled,
                    onFocused = {
                        coordinator.updateSection(ContentSection.REFERRAL_BANNER)
                    },
                    itemFocusKey =
                    itemFocusCoordinator.getOrPut(
                        ContentSection.REFERRAL_BANNER to 0L,
                    ) { 0L },
                )
            }
        }
    }
}

// Uses the decrypted name of the first file, the raw name if decryption fails,
// and the movie id when no usable name is left.
fun movieTitle(movie: MovieDto): String {
    // Example: a movie with no files, or whose decrypted name is blank, and id 42 gives
    // "movie:42".
    return movie.files.firstOrNull()?.name?.let { name ->
        runCatching { Decryptor.decrypt(name) }.getOrDefault(name)
    }?.takeIf { it.isNotBlank() } ?: "movie:${movie.id}"
}

/**
 * Moves focus to a row item while the list may still be laying out. A section of size 0 aborts at
 * once. Example: size 5 with index 9 targets 4. Direct tries come first; Just In then gets a
 * scroll-and-retry path, and every other section falls back to coordinator.restore.
 */
suspend fun focusSectionSmooth(
    rowSizes: Map<ContentSection, Int>,
    rowListState: LazyListState,
    justInRowState: LazyListState,
    rowRequesters: SnapshotStateMap<FocusKey, FocusRequester>,
    focusCoordinator: HomeFocusCoordinator,
    lastFocusState: MutableState<FocusKey>,
    lastRestoreTargetState: MutableState<String?>,
    section: ContentSection,
    index: Int,
) {
    val size = rowSizes[section] ?: 0
    if (size <= 0) {
        Log.d("MoviesFocus", "focusSectionSmooth aborted section=$section requestedIndex=$index size=$size")
        return
    }
    val target = index.coerceIn(0, size - 1)
    val key = FocusKey(section, target)
    val lastFocus = lastFocusState.value
    val lastRestoreTarget = lastRestoreTargetState.value
    val listFirst = rowListState.firstVisibleItemIndex
    val justFirst = justInRowState.firstVisibleItemIndex
    Log.d("MoviesFocus", "focusSectionSmooth start section=$section requestedIndex=$index targetIndex=$target size=$size lastFocus=${lastFocus.section}[${lastFocus.index}] lastRestore=$lastRestoreTarget listFirst=$listFirst justInFirst=$justFirst registryHas=${rowRequesters.containsKey(key)}")
    // The coordinator is told about the new position before any focus request, even if every
    // request then fails.
    focusCoordinator.notifyLastFocusChanged(section, target)

    // Try the registered requester directly a few times before any fallback.
    var attempt = 0
    while (attempt < 6) {
        // If the exact item has no registered requester yet, item 0 of the section is tried
        // instead, so focus at least reaches the right row.
        val requester = rowRequesters[key] ?: rowRequesters[FocusKey(section, 0)]
        val success = requester != null && runCatching {
            requester.requestFocus()
            true
        }.getOrDefault(false)

        Log.d("MoviesFocus", "focusSectionSmooth direct attempt=${attempt + 1} section=$section key=$key requester=${requester != null} focused=$success")
        if (success) {
            Log.d("MoviesFocus", "focusSectionSmooth direct success section=$section key=$key")
            return
        }
        // Waits 20 ms after the first failed try and 35 ms after each later one, about 195 ms in
        // all over six tries.
        delay(if (attempt == 0) 20L else 35L)
        attempt++
    }

    // Just In is a nested row: bring it into view and scroll to the target first, then retry the key.
    if (section == ContentSection.JUST_IN) {
        Log.d("MoviesFocus", "focusSectionSmooth JUST_IN fallback compose listIndex=1 visible=${rowListState.layoutInfo.visibleItemsInfo.map { it.index }} targetIndex=$target")
        // Outer list item 1 is the index this path treats as the Just In row. It is navigated to
        // only when that item is not already visible.
        if (rowListState.layoutInfo.visibleItemsInfo.none { it.index == 1 }) {
            runCatching {
                rowListState.appleTvNavigateToSection(1)
            }.onFailure {
                Log.w("MoviesFocus", "appleTvNavigateToSection JUST_IN failed: ${it.message}")
            }
        }
        // A failed scroll is only logged, and the retries below still run.
        runCatching { justInRowState.animateScrollToItem(target) }
            .onFailure { Log.w("MoviesFocus", "justInRowState.animateScrollToItem failed: ${it.message}") }
        delay(50L)

        var justAttempt = 0
        // Six more tries, 40 ms apart. Just In ends here even if every try fails and never reaches
        // the coordinator fallback.
        while (justAttempt < 6) {
            val requester = rowRequesters[key] ?: rowRequesters[FocusKey(ContentSection.JUST_IN, 0)]
            val success = requester != null && runCatching {
                requester.requestFocus()
                true
            }.getOrDefault(false)
            Log.d("MoviesFocus", "focusSectionSmooth JUST_IN fallback retry=${justAttempt + 1} key=$key requester=${requester != null} focused=$success registryHas=${rowRequesters.containsKey(key)}")
            if (success) {
                Log.d("MoviesFocus", "focusSectionSmooth JUST_IN fallback success key=$key")
                return
            }
            delay(40L)
            justAttempt++
        }
        Log.w("MoviesFocus", "focusSectionSmooth JUST_IN failed without tab fallback key=$key")
        return
    }

    // Other sections fall back to the coordinator's restore.
    Log.d("MoviesFocus", "focusSectionSmooth falling back to coordinator.restore section=$section key=$key")
    focusCoordinator.restore()
}


/**
 * When the focus area is "TopTab", back is handled right away on the caller's thread. Any other
 * area starts handleBackAsync in the given scope and returns before it finishes.
 */
fun handleBack(
    scope: kotlinx.coroutines.CoroutineScope,
    focusArea: MutableState<String>,
    onBack: () -> Unit,
    lastFocusState: MutableState<FocusKey>,
    returnToTopState: MutableState<String?>,
    lastTopTabTargetState: MutableState<String?>,
    sections: List<ContentSection>,
    focusCoordinator: HomeFocusCoordinator,
) {
    if (focusArea.value == "TopTab") {
        handleTopTabBack(onBack, lastFocusState, returnToTopState, focusArea, lastTopTabTargetState)
        return
    }

    scope.launch {
        handleBackAsync(sections, focusCoordinator, focusArea, lastFocusState)
    }
}

/**
 * Only the sign of distance matters: a positive value moves one section forward, and zero or a
 * negative value moves one back. Example: with [A, B, C], current B and distance 3, the target is
 * C. It returns false when the current section is not listed or there is no neighbour; otherwise
 * it returns focusSection's result.
 */
fun focusAdjacentSection(
    orderedSections: List<ContentSection>,
    focusCoordinator: HomeFocusCoordinator,
    requesters: Map<ContentSection, androidx.compose.ui.focus.FocusRequester>,
    rowRequesters: SnapshotStateMap<FocusKey, androidx.compose.ui.focus.FocusRequester>,
    bannerRequester: BannerRequester,
    rowSizes: Map<ContentSection, Int>,
    scope: kotlinx.coroutines.CoroutineScope,
    focusAreaState: MutableState<String>,
    rowListState: LazyListState,
    justInRowState: LazyListState,
    lastFocusState: MutableState<FocusKey>,
    returnToTopState: MutableState<String?>,
    currentUiState: MoviesUiState,
    selectedTagState: MutableState<String?>,
    selectedDecadeState: MutableState<String?>,
    selectedCountryState: MutableState<String?>,
    selectedGenreState: MutableState<String?>,
    pendingLaunchState: MutableState<MovieDto?>,
    currentSection: ContentSection,
    distance: Int,
): Boolean {
    val currentSectionIndex = orderedSections.indexOf(currentSection)
    val nextSection = when {
        currentSectionIndex < 0 -> null
        distance > 0 -> orderedSections.getOrNull(currentSectionIndex + 1)
        else -> orderedSections.getOrNull(currentSectionIndex - 1)
    }
    if (nextSection == null) return false

    return focusSection(
        focusCoordinator,
        requesters,
        rowRequesters,
        bannerRequester,
        rowSizes,
        scope,
        focusAreaState,
        rowListState,
        justInRowState,
        lastFocusState,
        returnToTopState,
        currentUiState,
        selectedTagState,
        selectedDecadeState,
        selectedCountryState,
        selectedGenreState,
        pendingLaunchState,
        nextSection,
    )
}
