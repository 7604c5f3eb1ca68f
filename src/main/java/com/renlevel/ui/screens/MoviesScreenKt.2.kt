package com.renlevel.ui.screens

import android.content.Context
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
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.prefs.AppLanguage
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.prefs.AuthCredentials
import com.renlevel.ui.components.PosterAmbientLocal
import com.renlevel.ui.components.rememberDebouncedPosterAmbientSetter
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.movies.MoviesUiState
import com.renlevel.ui.util.rememberIdleCommittedValue
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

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
    // This is the starting ambient tint. The 45 ms tween keeps poster-driven colour changes close
    // to immediate.
    var ambientTarget by remember { mutableStateOf(Color(0xFF0B0D10)) }
    val ambientColor by animateColorAsState(
        targetValue = ambientTarget,
        animationSpec = tween(durationMillis = 45, easing = FastOutSlowInEasing),
        label = "moviesAmbientColor",
    )
    // Until the prefs flows emit, language is HINDI and credentials are null, which gives an empty
    // username.
    val language by prefs.languageFlow.collectAsState(initial = AppLanguage.HINDI)
    val credentials: AuthCredentials? by prefs.authCredentialsFlow.collectAsState(initial = null)
    val username = credentials?.username ?: ""
    val currentYear = Calendar.getInstance().get(Calendar.YEAR)
    val hasAnyRow = state.justIn.isNotEmpty() ||
        state.latestEpisodes.items.isNotEmpty() ||
        state.movies2024.items.isNotEmpty() ||
        state.movies2023.items.isNotEmpty() ||
        state.movies4k.items.isNotEmpty() ||
        state.actors.isNotEmpty()
    // A reload blocks initial focus, but the first load does not. With isLoading and
    // isInitialLoading both true this is false, so focus may land as soon as any row has items.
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
    // Scrolling in the main list or any row counts. Both the debounced ambient setter and slot
    // commits wait on it.
    val isScrolling = mainListState.isScrollInProgress ||
        justInListState.isScrollInProgress ||
        extraRowListState.isScrollInProgress ||
        latestListState.isScrollInProgress ||
        year2024ListState.isScrollInProgress ||
        year2023ListState.isScrollInProgress ||
        uhdListState.isScrollInProgress ||
        actorsListState.isScrollInProgress

    // This is non-null while a focus move is pending. It counts as busy, so row layout is not
    // committed mid-move.
    var pendingFocusJob by remember { mutableStateOf<Job?>(null) }
    val isBusy = isScrolling || pendingFocusJob != null

    // Remembered so the setter handed to the debouncer keeps one identity across recompositions.
    val ambientSetter = remember<(Color) -> Unit> { { ambientTarget = it } }
    val posterAmbientSetter = rememberDebouncedPosterAmbientSetter(ambientSetter, isScrolling)
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Seeded from the current lifecycle state; the observer below keeps it in step.
    var isResumed by remember {
        mutableStateOf(lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
    }
    var initialFocusDone by rememberSaveable { mutableStateOf(false) }
    // A null key is saved as an empty map and restores as null because "section" is missing. A
    // missing index restores as 0. The section is stored by its enum name.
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
    // The default is read only on first composition; later row changes reach these keys through
    // clamp.
    var focusKey by rememberSaveable(stateSaver = focusKeySaver) {
        mutableStateOf(defaultSection?.let { FocusKey(it, 0) })
    }
    var lastFocusKey by rememberSaveable(stateSaver = focusKeySaver) {
        mutableStateOf(defaultSection?.let { FocusKey(it, 0) })
    }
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
    var requestFocusSafely by remember { mutableStateOf<(FocusRequester) -> Unit>({ it.requestFocus() }) }
    var returnToTopNav by remember { mutableStateOf<() -> Unit>({}) }
    var isRestoringFocus by remember { mutableStateOf(false) }
    var returningFromBackground by remember { mutableStateOf(false) }
    var contextMenuTarget by remember { mutableStateOf<Any?>(null) }
    var favouriteIds by remember { mutableStateOf(emptySet<String>()) }
    var lastKeyEventAt by remember { mutableLongStateOf(0L) }
    // Per-item focus keys shared with the rows, keyed by (section, 0L) pairs. Each row seeds its
    // entry with 0L on first use.
    val itemFocusKeys = remember { mutableStateMapOf<Any, Any>() }
    // A plain holder, not state, so assigning requester causes no recomposition.
    val bannerFocusRef = remember {
        object {
            var requester: FocusRequester? = null
        }
    }

    // Favourite ids are read once, when this content enters composition.
    LaunchedEffect(Unit) {
        favouriteIds = favouritesRepository.favouriteIds(prefs)
    }

    // Adding the observer replays ON_CREATE, ON_START and ON_RESUME up to the current state.
    // returningFromBackground is still false then, so that catch-up resume does not bump
    // resumeCount. Only a resume that follows an ON_PAUSE re-runs the resume restore below.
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
                    // Snapshot the live focus on pause so the resume restore can return to it even
                    // if focusKey moves while paused.
                    lastFocusKey = focusKey
                }

                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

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
    // These are the focusable rows in fixed order, without the banner. With only justIn and 4K
    // items this is [JUST_IN, Q4K], while sectionSlots below is [JUST_IN, REFERRAL_BANNER, Q4K].
    // The banner slot is always present and always follows LATEST.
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

    // initialFocusDone is saveable, so the first-row focus request happens once and is not
    // repeated after the state is restored.
    LaunchedEffect(initialFocusDone, state.isLoading, hasAnyRow) {
        if (!initialFocusDone && !showsBlockingLoad && hasAnyRow) {
            initialFocusDone = true
            requestFocusSafely(firstRowFocusRequester)
        }
    }

    // These let the long-lived collector below read the newest values without restarting on every
    // change.
    val currentState by rememberUpdatedState(state)
    val currentFocusEnabled by rememberUpdatedState(focusEnabled)
    val currentFocusKey by rememberUpdatedState(focusKey)
    val currentResumed by rememberUpdatedState(isResumed)
    val currentReturning by rememberUpdatedState(returningFromBackground)
    val currentSections by rememberUpdatedState(sections)
    val currentOnTopBarVisibilityChange by rememberUpdatedState(onTopBarVisibilityChange)
    // The top bar is shown when the list rests at item 0, offset 0, or when focus sits in the
    // first section. Because of distinctUntilChanged, a change dropped by the guard (paused, focus
    // disabled, returning from background, loading) is not re-sent until atTop flips again. The
    // effect restarts and re-emits when sections changes.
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
        // JUST_IN counts only its items, and every other row adds one for its header item, so a
        // Y2024 row with 10 movies counts 11. A row whose slot is not yet committed counts 0 even
        // if items have arrived, which keeps counts in step with sections.
        mapOf(
            ContentSection.JUST_IN to if (committedSlots.hasJustIn) state.justIn.size else 0,
            ContentSection.LATEST to if (committedSlots.hasLatest) state.latestEpisodes.items.size + 1 else 0,
            ContentSection.Y2024 to if (committedSlots.has2024) state.movies2024.items.size + 1 else 0,
            ContentSection.Y2023 to if (committedSlots.has2023) state.movies2023.items.size + 1 else 0,
            ContentSection.Q4K to if (committedSlots.has4k) state.movies4k.items.size + 1 else 0,
            ContentSection.ACTORS to if (committedSlots.hasActors) state.actors.size + 1 else 0,
        )
    }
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
    // Rebuilt whenever the list states, sections, counts or default section change, so each
    // instance works from one consistent set of them.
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

    LaunchedEffect(
        state.justIn.size,
        state.latestEpisodes.items.size,
        state.movies2024.items.size,
        state.movies2023.items.size,
        state.movies4k.items.size,
        state.actors.size,
    ) {
        // Keep each remembered index inside its row after a size change, with an empty row
        // clamping to 0. For example, index 7 with 5 latest episodes becomes 4.
        latestIndex = latestIndex.coerceAtMost((state.latestEpisodes.items.size - 1).coerceAtLeast(0))
        year2024Index = year2024Index.coerceAtMost((state.movies2024.items.size - 1).coerceAtLeast(0))
        year2023Index = year2023Index.coerceAtMost((state.movies2023.items.size - 1).coerceAtLeast(0))
        uhdIndex = uhdIndex.coerceAtMost((state.movies4k.items.size - 1).coerceAtLeast(0))
        actorsIndex = actorsIndex.coerceAtMost((state.actors.size - 1).coerceAtLeast(0))
        // Effects run after composition, so the coordinator here is already rebuilt with the new
        // counts. Both focus keys are re-clamped against it.
        focusKey = coordinator.clamp(focusKey)
        lastFocusKey = coordinator.clamp(lastFocusKey)
    }

    LaunchedEffect(restoreFocusSignal) {
        // Zero is each signal's initial value, so nothing runs on first composition. Every later
        // change runs the effect once.
        if (restoreFocusSignal == 0) return@LaunchedEffect
        returningFromBackground = false
        isTopNavFocused = false
        isContentFocused = true
        isRestoringFocus = true
        // An explicit restore prefers the live focusKey, while a resume prefers the paused
        // snapshot, and enter-content and Back use lastFocusKey alone. Each falls back to the
        // first row when the target is null or its section is no longer shown.
        val target = focusKey ?: lastFocusKey
        if (target?.section == ContentSection.REFERRAL_BANNER) {
            // The banner is focused through its own requester, and let skips the request while
            // none is held.
            bannerFocusRef.requester?.let(requestFocusSafely)
        } else if (target != null && target.section in sections) {
            coordinator.restoreFocus(target)
        } else {
            requestFocusSafely(firstRowFocusRequester)
        }
        isRestoringFocus = false
        restoreScheduled = false
    }

    LaunchedEffect(resumeCount) {
        // A resume restore applies only when content, not the top nav, held focus before the
        // pause.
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

    LaunchedEffect(topNavFocusSignal) {
        if (topNavFocusSignal == 0) return@LaunchedEffect
        returningFromBackground = false
        isTopNavFocused = true
        isContentFocused = false
        restoreScheduled = false
        requestFocusSafely(firstRowFocusRequester)
    }

    LaunchedEffect(mainListState) {
        // Reports every change of the main list's first visible index, with no guard.
        snapshotFlow { mainListState.firstVisibleItemIndex }.collect { onListScroll(it) }
    }

    LaunchedEffect(resetSignal) {
        if (resetSignal == 0) return@LaunchedEffect
        returningFromBackground = false
        coordinator.reset()
    }

    LaunchedEffect(Unit) {
        onRegisterUpHandler {
            // Handlers are registered once. Up acts only from content, and Back acts only from the
            // top nav.
            if (focusEnabled && !isTopNavFocused) {
                scope.launch {
                    isContentFocused = false
                    isTopNavFocused = true
                    restoreScheduled = false
                    // Remember where content focus was, so Back from the top nav can return to it.
                    lastFocusKey = focusKey
                    mainListState.scrollToItem(0)
                }
            }
        }
        onRegisterBackHandler {
            if (focusEnabled && isTopNavFocused) {
                scope.launch {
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
            }
        }
    }

    // Descendant posters reach the debounced ambient setter through PosterAmbientLocal.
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
        )
    }
}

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
    sectionSlots: List<ContentSection>
) {
    Box(modifier = Modifier.fillMaxSize()) {
        Box(
            modifier =
            Modifier
                .fillMaxSize()
                .background(androidx.tv.material3.MaterialTheme.colorScheme.surface),
        )
        // The ambient tint is drawn at 18% alpha over the theme surface.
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
                // Branch order matters. The loading and error panels replace the screen only while
                // no row has items, and non-empty search results take precedence over both hub
                // layouts.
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
                    )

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
) {
    // This uses the coordinator's list state, the same main list whose position drives the top bar
    // and onListScroll.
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
        // Keying by section keeps this row's identity when neighbouring items come and go.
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
                isFavourite = { false },
                onBack = onRefresh,
                itemFocusKey =
                itemFocusCoordinator.getOrPut(
                    ContentSection.LATEST to 0L,
                ) { 0L },
            )
        }
        // Shown only when the slot list includes the banner, placed after the LATEST row as in
        // sectionSlots.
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
