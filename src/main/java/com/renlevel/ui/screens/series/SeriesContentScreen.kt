/*
 * Builds the TV series hub screen: a hero carousel above a vertical list of horizontal rows, all
 * fed by SeriesHubViewModel state, with D-pad focus moving between them and restored after
 * navigation or menu trips. Focus positions are kept as FocusKey values in saveable state and
 * mirrored to a HomeFocusCoordinator, which the rows notify as their items gain focus. Rows
 * register their FocusRequesters in a shared map that every restore path reads. Restoring focus
 * scrolls the outer list and the row first, then retries requestFocus on a short delay, because
 * the target may not be composed yet. A pending restore job counts as scrolling, so the set of
 * rows is not recomputed during a restore, and back scrolls to the top before a second back
 * reaches onBack.
 */
package com.renlevel.ui.screens.series

import android.os.SystemClock
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.tv.material3.Carousel
import androidx.tv.material3.ExperimentalTvMaterial3Api
import androidx.tv.material3.Text
import androidx.tv.material3.rememberCarouselState
import com.renlevel.data.model.MovieDto
import com.renlevel.ui.components.PosterAmbientLocal
import com.renlevel.ui.components.rememberDebouncedPosterAmbientSetter
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FavouriteMoviesRow
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.home.MovieParams
import com.renlevel.ui.screens.home.findFirstFullyVisibleIndex
import com.renlevel.ui.util.rememberIdleCommittedValue
import com.renlevel.viewModels.SeriesHubViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Series hub screen: hero carousel, content rows and focus restoration between them.
 */
@Composable
fun SeriesContentScreen(
    viewModel: SeriesHubViewModel,
    onSeriesClick: (MovieDto) -> Unit,
    onSeeAllClick: (String, MovieParams) -> Unit,
    onRequestMenuFocus: () -> Unit,
    onBack: () -> Unit,
    onFocusRestored: (Boolean) -> Unit,
    onContentFocused: () -> Unit,
    leftMenuFocusRequester: FocusRequester,
    heroFocusRequester: FocusRequester,
    backDisabled: Boolean,
    rootFocusIndex: Int,
    content: @Composable () -> Unit
) {
    val uiState by viewModel.uiState.collectAsState()
    val scope = rememberCoroutineScope()
    // initialize runs when this effect first enters composition and again whenever a different
    // view model instance is passed in.
    LaunchedEffect(viewModel) { viewModel.initialize() }

    // This is the outer vertical list; the eight states below belong to the horizontal rows and
    // are paired with their sections in rowStates.
    val listState = rememberLazyListState()
    val airingListState = rememberLazyListState()
    val continueWatchingListState = rememberLazyListState()
    val trendingListState = rememberLazyListState()
    val newReleasesListState = rememberLazyListState()
    val topRatedListState = rememberLazyListState()
    val awardWinnersListState = rememberLazyListState()
    val awardsListState = rememberLazyListState()
    val kidsFamilyListState = rememberLazyListState()

    // Shared with the rows and coordinator: restore paths look up targets here by FocusKey, often
    // falling back to item 0 of a section when the exact key is missing.
    val rowFocusRequesters = remember { mutableStateMapOf<FocusKey, FocusRequester>() }
    // Mutable holder for a referral banner requester; while it is null, banner focus falls back to
    // the (REFERRAL_BANNER, 0) entry of rowFocusRequesters.
    val bannerFocusRef = remember { object { var requester: FocusRequester? = null } }
    // The raw colour starts at a dark default, and the drawn colour animates toward it over 600
    // ms, so poster-driven changes fade instead of jumping.
    var ambientColor by remember { mutableStateOf(Color(0xFF0B0D10)) }
    val ambientUiColor by animateColorAsState(ambientColor, tween(600), label = "seriesAmbientColor")
    // Remembered without keys, so the debounced setter gets the same callback instance on every
    // recomposition.
    val ambientSetter: (Color) -> Unit = remember { { color: Color -> ambientColor = color } }
    val onSeriesPosterAmbient: (Color) -> Unit =
        rememberDebouncedPosterAmbientSetter(ambientSetter, listState.isScrollInProgress)

    // Stores a FocusKey as its section's enum name plus index so it fits saved instance state;
    // restore uses valueOf, which throws if the saved name matches no ContentSection.
    val focusKeySaver = remember {
        mapSaver(
            save = { key: FocusKey -> mapOf("section" to key.section.name, "index" to key.index) },
            restore = { saved ->
                FocusKey(ContentSection.valueOf(saved["section"] as String), saved["index"] as Int)
            }
        )
    }
    // lastFocus is the key the restore paths aim at, while lastContentFocus is the copy that
    // restoreLastContentFocusDirectly returns to; both start at the hero's first item.
    var lastFocus by rememberSaveable(stateSaver = focusKeySaver) {
        mutableStateOf(FocusKey(ContentSection.HERO, 0))
    }
    var lastContentFocus by rememberSaveable(stateSaver = focusKeySaver) {
        mutableStateOf(FocusKey(ContentSection.HERO, 0))
    }
    // Restores proceed only when this equals "Content", and every navigation or focus entry point
    // here sets it so; while it is still null, restoreFocusOrFallback returns false.
    var lastRestoreTarget by rememberSaveable { mutableStateOf<String?>(null) }
    // Saved, so that on returning to this screen the first LaunchedEffect knows content had focus
    // before and tries to restore it.
    var hasFocusedContent by rememberSaveable { mutableStateOf(false) }
    var navigatedAway by remember { mutableStateOf(false) }
    // While true, rows get railActive = false and stop reporting focused indices to the
    // coordinator, so focus passing through rows during a restore or a menu trip does not
    // overwrite the remembered position.
    var focusRestoring by remember { mutableStateOf(false) }
    var lastBackPressAt by remember { mutableLongStateOf(0L) }
    var returningToTop by remember { mutableStateOf(false) }
    // Hero selection is kept both by index and by item id; resolveHeroIndex prefers the id, so a
    // reordered hero list still lands on the same item.
    var selectedHeroIndex by rememberSaveable { mutableIntStateOf(0) }
    var selectedHeroItemId by rememberSaveable { mutableStateOf<String?>(null) }
    // Incremented before each hero restore; SeriesHeroCarousel keys its carousel state on it, so
    // each increment rebuilds that state at the current selectedHeroIndex.
    var focusRequestTick by rememberSaveable { mutableIntStateOf(0) }
    // Holds the running async focus attempt or scroll wait. While it is non-null it counts as
    // scrolling below, which holds back changes to the set of rows.
    var restoreJob by remember { mutableStateOf<Job?>(null) }

    // Also true while a restore job runs, so rows cannot appear or vanish between scrolling the
    // outer list and requesting focus.
    val isAnyListScrolling = listState.isScrollInProgress ||
        airingListState.isScrollInProgress ||
        continueWatchingListState.isScrollInProgress ||
        trendingListState.isScrollInProgress ||
        newReleasesListState.isScrollInProgress ||
        topRatedListState.isScrollInProgress ||
        awardWinnersListState.isScrollInProgress ||
        awardsListState.isScrollInProgress ||
        kidsFamilyListState.isScrollInProgress ||
        restoreJob != null

    val lifecycleOwner = LocalLifecycleOwner.current
    // Sets navigatedAway on ON_STOP. The observer is removed when the lifecycle owner changes or
    // the screen leaves composition.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP) navigatedAway = true
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Recomputed only when the airing or Indian-series list sizes change; its two flags record
    // whether each optional row has items.
    val widgetSlots = remember(uiState.airingNext.size, uiState.indianSeries.items.size) {
        SeriesWidgetSlots(
            uiState.airingNext.isNotEmpty(),
            uiState.indianSeries.items.isNotEmpty()
        )
    }
    // Structural changes are only committed while no list is scrolling.
    val slots = rememberIdleCommittedValue(widgetSlots, isAnyListScrolling)

    // Order of sections below the hero: nine entries when both optional rows are present, seven
    // when neither is. REFERRAL_BANNER is always present, but the LazyColumn never emits an item
    // for it.
    val contentSections = remember(slots) {
        buildList {
            if (slots.airingNext) add(ContentSection.AIRING_NEXT)
            if (slots.indian) add(ContentSection.CONTINUE)
            add(ContentSection.REFERRAL_BANNER)
            add(ContentSection.Y2024)
            add(ContentSection.Y2023)
            add(ContentSection.Q4K)
            add(ContentSection.CATCHUP)
            add(ContentSection.LATEST)
            add(ContentSection.ACTORS)
        }
    }

    // Focusable item count per row. A filled row counts its first 15 items plus one, so 20 popular
    // items give 16 and 3 give 4. An empty genre row still counts 1. AIRING_NEXT uses its full
    // size with no extra slot, and rows hidden by slots count 0. HERO and REFERRAL_BANNER have no
    // entry, so lookups for them yield null.
    val itemCounts = remember(
        slots,
        uiState.indianSeries.items.size,
        uiState.airingNext.size,
        uiState.mostPopular.items.size,
        uiState.action.items.size,
        uiState.kidsCove.items.size,
        uiState.documentary.items.size,
        uiState.comedy.items.size,
        uiState.horror.items.size
    ) {
        mapOf(
            ContentSection.AIRING_NEXT to if (slots.airingNext) uiState.airingNext.size else 0,
            ContentSection.CONTINUE to (if (slots.indian) uiState.indianSeries.items.take(15).size + 1 else 0),
            ContentSection.Y2024 to (if (uiState.mostPopular.items.isNotEmpty()) uiState.mostPopular.items.take(15).size + 1 else 1),
            ContentSection.Y2023 to (if (uiState.action.items.isNotEmpty()) uiState.action.items.take(15).size + 1 else 1),
            ContentSection.Q4K to (if (uiState.kidsCove.items.isNotEmpty()) uiState.kidsCove.items.take(15).size + 1 else 1),
            ContentSection.CATCHUP to (if (uiState.documentary.items.isNotEmpty()) uiState.documentary.items.take(15).size + 1 else 1),
            ContentSection.LATEST to (if (uiState.comedy.items.isNotEmpty()) uiState.comedy.items.take(15).size + 1 else 1),
            ContentSection.ACTORS to (if (uiState.horror.items.isNotEmpty()) uiState.horror.items.take(15).size + 1 else 1)
        )
    }

    // Pairs each row section with its horizontal list state; computeSectionIndex reads these to
    // find the first fully visible item, and launchAsync scrolls them.
    val rowStates = remember(
        airingListState,
        continueWatchingListState,
        trendingListState,
        newReleasesListState,
        topRatedListState,
        awardWinnersListState,
        awardsListState,
        kidsFamilyListState
    ) {
        mapOf(
            ContentSection.AIRING_NEXT to airingListState,
            ContentSection.CONTINUE to continueWatchingListState,
            ContentSection.Y2024 to trendingListState,
            ContentSection.Y2023 to newReleasesListState,
            ContentSection.Q4K to topRatedListState,
            ContentSection.CATCHUP to awardWinnersListState,
            ContentSection.LATEST to awardsListState,
            ContentSection.ACTORS to kidsFamilyListState
        )
    }

    // Because REFERRAL_BANNER is always added, this is AIRING_NEXT, CONTINUE or REFERRAL_BANNER,
    // depending on which optional rows are on.
    val firstSection = contentSections.firstOrNull() ?: ContentSection.AIRING_NEXT

    // Rebuilt whenever its keys change, which includes each commit of new slots or item counts.
    // The lambdas read current state when called. The focus callback records the key as both last
    // positions, sets the target to content, clears navigatedAway and focusRestoring, and reports
    // onContentFocused.
    val coordinator = remember(listState, rowStates, contentSections, itemCounts, firstSection) {
        HomeFocusCoordinator(
            listState,
            rowStates,
            rowFocusRequesters,
            leftMenuFocusRequester,
            { },
            { contentSections },
            { itemCounts },
            { firstSection },
            { lastFocus },
            { key: FocusKey ->
                lastFocus = key
                lastContentFocus = key
                lastRestoreTarget = "Content"
                navigatedAway = false
                focusRestoring = false
                onContentFocused()
            },
            { section: ContentSection -> resolveSectionFocusOffset(section, slots) }
        )
    }

    // Picks the hero item to show: the item whose id equals the trimmed saved id, otherwise the
    // saved index clamped to the list. With five items, an unknown id and a saved index of 7, it
    // returns 4; an empty list gives 0.
    fun resolveHeroIndex(): Int {
        if (uiState.heroItems.isEmpty()) return 0
        val requestedId = selectedHeroItemId?.trim().takeUnless { it.isNullOrBlank() }
        if (requestedId != null) {
            val idx = uiState.heroItems.indexOfFirst { it.id == requestedId }
            if (idx >= 0) return idx
        }
        return selectedHeroIndex.coerceIn(0, uiState.heroItems.lastIndex)
    }

    // Writes the resolved index back and re-reads the id from that item, so index and id agree
    // before the carousel is rebuilt; a blank id is stored as null.
    fun syncHeroSelection() {
        if (uiState.heroItems.isEmpty()) return
        val index = resolveHeroIndex()
        selectedHeroIndex = index
        selectedHeroItemId = uiState.heroItems.getOrNull(index)?.id?.trim().takeUnless { it.isNullOrBlank() }
    }

    // Records a focused position in both saved keys and in the coordinator without requesting
    // focus; callers request focus first.
    fun setFocusTarget(section: ContentSection, index: Int) {
        val key = FocusKey(section, index)
        lastFocus = key
        lastContentFocus = key
        lastRestoreTarget = "Content"
        onContentFocused()
        coordinator.notifyLastFocusChanged(section, index)
    }

    // Moves focus into a section at its first fully visible item, or at the hero's current item.
    // Returns false only for a row whose count is zero; an immediate success and a scheduled async
    // attempt both return true, so true does not mean focus has landed.
    fun focusFirstVisibleInRow(section: ContentSection): Boolean {
        // Starts a restore job that ends when the outer list stops scrolling, which keeps the set
        // of rows fixed while the list settles after a focus move.
        fun holdStructureUntilScrollSettles() {
            restoreJob?.cancel()
            restoreJob = scope.launch {
                snapshotFlow { listState.isScrollInProgress }.first { !it }
                restoreJob = null
            }
        }

        // Cancels any earlier job, scrolls the outer list to the section and the row to
        // targetIndex, then tries up to ten times. It waits 100 ms after the first try and 80 ms
        // after each later one, about 820 ms in all.
        fun launchAsync(targetIndex: Int) {
            restoreJob?.cancel()
            restoreJob = scope.launch {
                val listIndex = if (section == ContentSection.HERO) 0 else resolveSectionFocusOffset(section, slots)
                if (listIndex >= 0) listState.scrollToItem(listIndex)
                // The row is only scrolled for targets past item 0; a section without a row state
                // skips this step.
                if (targetIndex > 0) rowStates[section]?.scrollToItem(targetIndex)
                for (attempt in 0 until 10) {
                    val requester = when (section) {
                        ContentSection.HERO -> heroFocusRequester
                        ContentSection.REFERRAL_BANNER ->
                            bannerFocusRef.requester ?: rowFocusRequesters[FocusKey(section, 0)]
                        else -> rowFocusRequesters[FocusKey(section, targetIndex)]
                            ?: rowFocusRequesters[FocusKey(section, 0)]
                    }
                    // A request counts as focused unless requestFocus throws.
                    if (requester != null && runCatching { requester.requestFocus() }.isSuccess) {
                        when (section) {
                            ContentSection.HERO -> {
                                setFocusTarget(section, selectedHeroIndex.coerceAtLeast(0))
                                hasFocusedContent = true
                            }
                            // A banner success records nothing here; the synchronous banner branch
                            // has already notified the coordinator before launching.
                            ContentSection.REFERRAL_BANNER -> Unit
                            else -> setFocusTarget(section, targetIndex)
                        }
                        // Clearing the job on success lifts the structure hold at once; after ten
                        // failures the job is cleared as well and focus stays where it was.
                        restoreJob = null
                        return@launch
                    }
                    delay(if (attempt == 0) 100L else 80L)
                }
                restoreJob = null
            }
        }

        when (section) {
            ContentSection.HERO -> {
                // The hero is tried synchronously first; the scroll-and-retry path runs only if
                // that call throws.
                val focused = runCatching { heroFocusRequester.requestFocus() }.isSuccess
                if (focused) {
                    setFocusTarget(section, selectedHeroIndex.coerceAtLeast(0))
                    hasFocusedContent = true
                    holdStructureUntilScrollSettles()
                } else {
                    launchAsync(0)
                }
            }
            ContentSection.REFERRAL_BANNER -> {
                coordinator.notifyLastFocusChanged(section, 0)
                val fr = bannerFocusRef.requester ?: rowFocusRequesters[FocusKey(section, 0)]
                if (fr != null && runCatching { fr.requestFocus() }.isSuccess) {
                    holdStructureUntilScrollSettles()
                    return true
                }
                launchAsync(0)
            }
            else -> {
                // A section hidden by slots has a count of zero and cannot take focus here.
                val count = itemCounts[section] ?: 0
                if (count <= 0) return false
                // Example: a count of 16 and a first fully visible item of 5 give a target of 5;
                // the clamp keeps the target below 16.
                val targetIndex = computeSectionIndex(itemCounts, rowStates, section).coerceIn(0, count - 1)
                // Tries the exact item first, then falls back to item 0 of the row when the exact
                // key has no registered requester.
                val fr = rowFocusRequesters[FocusKey(section, targetIndex)]
                    ?: rowFocusRequesters[FocusKey(section, computeSectionIndex(itemCounts, rowStates, section))]
                    ?: rowFocusRequesters[FocusKey(section, 0)]
                if (fr != null && runCatching { fr.requestFocus() }.isSuccess) {
                    setFocusTarget(section, targetIndex)
                    holdStructureUntilScrollSettles()
                    return true
                }
                launchAsync(targetIndex)
            }
        }
        return true
    }

    // Moves focus up (delta -1) or down (delta +1) among the sections that have content, skipping
    // the referral banner. Example: with the hero shown, AIRING_NEXT off and CONTINUE on, down
    // from HERO goes to CONTINUE. Returns false at either end, or when the current section is not
    // in the filtered list.
    fun moveFocusToAdjacentSection(section: ContentSection, delta: Int): Boolean {
        val visibleSections = listOf(
            ContentSection.HERO,
            ContentSection.AIRING_NEXT,
            ContentSection.CONTINUE,
            ContentSection.REFERRAL_BANNER,
            ContentSection.Y2024,
            ContentSection.Y2023,
            ContentSection.Q4K,
            ContentSection.CATCHUP,
            ContentSection.LATEST,
            ContentSection.ACTORS
        ).filter { candidate ->
            when (candidate) {
                // Optional rows follow the committed slots; the hero and genre rows follow the
                // live UI state.
                ContentSection.AIRING_NEXT -> slots.airingNext
                ContentSection.HERO -> uiState.heroItems.isNotEmpty()
                // Up and down movement never stops on the banner.
                ContentSection.REFERRAL_BANNER -> false
                ContentSection.CONTINUE -> slots.indian
                ContentSection.Y2024 -> uiState.mostPopular.items.isNotEmpty()
                ContentSection.Y2023 -> uiState.action.items.isNotEmpty()
                ContentSection.Q4K -> uiState.kidsCove.items.isNotEmpty()
                ContentSection.CATCHUP -> uiState.documentary.items.isNotEmpty()
                ContentSection.LATEST -> uiState.comedy.items.isNotEmpty()
                ContentSection.ACTORS -> uiState.horror.items.isNotEmpty()
                else -> false
            }
        }
        val index = visibleSections.indexOf(section)
        if (index >= 0) {
            val target = index + delta
            if (target >= 0 && target < visibleSections.size) {
                return focusFirstVisibleInRow(visibleSections[target])
            }
        }
        return false
    }

    // Sets focusRestoring before handing focus to the menu, so rows stop reporting positions as
    // focus leaves them. It is cleared when content next reports focus or when a restore ends.
    fun requestMenuFocus() {
        focusRestoring = true
        lastRestoreTarget = "Content"
        onRequestMenuFocus()
    }

    // Marks the screen as left and sets the target to content, so a later return restores the last
    // row position; count and section are only logged.
    fun openSeeAll(section: ContentSection, title: String, params: MovieParams, count: Int) {
        Log.d("SeriesNav", "openSeeAll: title=$title count=$count section=$section")
        navigatedAway = true
        lastRestoreTarget = "Content"
        onSeeAllClick(title, params)
    }

    // Does the same bookkeeping as openSeeAll before opening a series from the hero or a row.
    fun openSeriesFromRow(section: ContentSection, movie: MovieDto) {
        Log.d("SeriesNav", "openSeriesFromRow: ${movie.title} id=${movie.id} section=$section")
        navigatedAway = true
        lastRestoreTarget = "Content"
        onSeriesClick(movie)
    }

    // Runs when the screen is composed again after content had focus. The hero is retried up to
    // ten times after a one-frame wait, and falls through to the row logic if that fails. For a
    // row it tries the first fully visible item, then up to ten rounds of the coordinator's back
    // handling plus a scan of every section in order.
    suspend fun restoreFocusOrFallback(): Boolean {
        try {
            Log.d(
                "SeriesFocusRestore",
                "restoreFocusOrFallback: lastRestoreTarget=$lastRestoreTarget lastFocus=$lastFocus " +
                    "lastContentFocus=$lastContentFocus navAway=$navigatedAway"
            )
            // Returns false at once unless the last recorded target is content.
            if (lastRestoreTarget != "Content") return false

            if (lastFocus.section == ContentSection.HERO) {
                syncHeroSelection()
                // Rebuilds the carousel state at the synced index; the 16 ms wait, about one
                // frame, lets the rebuilt carousel compose before focus is requested.
                focusRequestTick++
                delay(16L)
                for (attempt in 0 until 10) {
                    if (runCatching { heroFocusRequester.requestFocus() }.isSuccess) {
                        Log.d("SeriesContentScreen", "restoreFocusOrFallback: restored hero focus attempt=$attempt")
                        return true
                    }
                    delay(if (attempt == 0) 100L else 80L)
                }
            }

            val section = lastFocus.section
            // Uses the row's current first fully visible item instead of the saved index. A
            // section with no count, such as HERO after failed retries, uses 0.
            val index = if ((itemCounts[section] ?: 0) > 0) computeSectionIndex(itemCounts, rowStates, section) else 0
            val immediateKey = FocusKey(section, index)
            lastFocus = immediateKey
            lastContentFocus = immediateKey
            val fr = rowFocusRequesters[immediateKey]
            if (fr != null) {
                val focused = runCatching { fr.requestFocus() }.isSuccess
                Log.d("SeriesContentScreen", "restoreFocusOrFallback: immediate key=$immediateKey focused=$focused")
                if (focused) return true
            }

            // Retry through the coordinator, then fall back to the first focusable row.
            for (attempt in 0 until 10) {
                // The coordinator is asked only once the exact key has a registered requester;
                // until then each round goes straight to the section scan.
                if (rowFocusRequesters.containsKey(immediateKey) && coordinator.handleBackHierarchical()) {
                    Log.d("SeriesContentScreen", "restoreFocusOrFallback: restored focus attempt=$attempt")
                    return true
                }
                // The scan follows contentSections order, so the topmost focusable row wins. On
                // success the recorded key keeps the computed index even when the item-0 requester
                // was the one used.
                for (fallbackSection in contentSections) {
                    val fallbackIndex = computeSectionIndex(itemCounts, rowStates, fallbackSection)
                    val key = FocusKey(fallbackSection, fallbackIndex)
                    val requester = rowFocusRequesters[key] ?: rowFocusRequesters[FocusKey(fallbackSection, 0)]
                    if (requester != null && runCatching { requester.requestFocus() }.isSuccess) {
                        lastFocus = key
                        lastContentFocus = key
                        Log.d(
                            "SeriesContentScreen",
                            "restoreFocusOrFallback: fallback focused section=$fallbackSection " +
                                "index=$fallbackIndex attempt=$attempt"
                        )
                        return true
                    }
                }
                delay(if (attempt == 0) 100L else 80L)
            }
            return false
        } finally {
            // Runs on every exit, including cancellation of the calling effect.
            focusRestoring = false
        }
    }

    // Runs when the root asks for content focus through rootFocusIndex. Unlike
    // restoreFocusOrFallback, it makes one attempt per target with no retry loop, and ends with
    // the coordinator's back handling when that attempt fails.
    suspend fun restoreLastContentFocusDirectly(): Boolean {
        focusRestoring = false
        lastRestoreTarget = "Content"
        // Returns to the last content position, whatever lastFocus has pointed at since then.
        lastFocus = lastContentFocus
        if (lastFocus.section != ContentSection.HERO) {
            val section = lastFocus.section
            val idx = if ((itemCounts[section] ?: 0) > 0) computeSectionIndex(itemCounts, rowStates, section) else 0
            val immediateKey = FocusKey(section, idx)
            lastFocus = immediateKey
            lastContentFocus = immediateKey
            // The coordinator gets the corrected key before focus is requested, so it holds the
            // same position as lastFocus even if the request fails.
            coordinator.notifyLastFocusChanged(section, idx)
            val fr = rowFocusRequesters[immediateKey]
                ?: rowFocusRequesters[FocusKey(section, 0)]
            val focused = fr != null && runCatching { fr.requestFocus() }.isSuccess
            Log.d("SeriesFocusRestore", "restoreLastContentFocusDirectly immediateKey key=$immediateKey focused=$focused")
            if (focused) return true
        } else {
            syncHeroSelection()
            focusRequestTick++
            delay(16L)
            val focused = runCatching { heroFocusRequester.requestFocus() }.isSuccess
            Log.d("SeriesFocusRestore", "restoreLastContentFocusDirectly immediateHero focused=$focused")
            if (focused) return true
        }
        return coordinator.handleBackHierarchical()
    }

    // Runs each time this screen enters composition. hasFocusedContent is saved, so after
    // returning from another destination the earlier focus is restored and the result is reported;
    // on a first visit nothing happens.
    LaunchedEffect(Unit) {
        if (hasFocusedContent) {
            focusRestoring = true
            onFocusRestored(restoreFocusOrFallback())
        }
    }

    // Reruns on each new rootFocusIndex and ignores zero or negative values. The result becomes
    // hasFocusedContent, so a failed direct restore also turns off the restore on the next entry.
    LaunchedEffect(rootFocusIndex) {
        if (rootFocusIndex <= 0) return@LaunchedEffect
        navigatedAway = false
        hasFocusedContent = restoreLastContentFocusDirectly()
    }

    // Posters below read the debounced ambient setter from PosterAmbientLocal, and the colour they
    // set becomes the animated background.
    CompositionLocalProvider(PosterAmbientLocal provides onSeriesPosterAmbient) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(ambientUiColor)
        ) {
            LazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
                // Items are keyed by section name, so rows keep their identity and state when
                // optional rows above them appear or vanish.
                item(key = ContentSection.HERO.name) {
                    // Left at the first hero item and up at any item both go to the menu, while
                    // down goes to the next section with content. Gaining focus records the
                    // current hero index as the last position.
                    SeriesHeroCarousel(
                        movies = uiState.heroItems,
                        selectedHeroIndex = selectedHeroIndex,
                        focusRequestCount = focusRequestTick,
                        onFocused = { index ->
                            selectedHeroIndex = index
                            selectedHeroItemId = uiState.heroItems.getOrNull(index)?.id
                        },
                        onItemClick = { movie -> openSeriesFromRow(ContentSection.HERO, movie) },
                        onLeftEdge = { requestMenuFocus() },
                        onDownEdge = { moveFocusToAdjacentSection(ContentSection.HERO, 1) },
                        onUpEdge = { runCatching { leftMenuFocusRequester.requestFocus() } },
                        onHeroFocusChanged = { focused ->
                            if (focused) setFocusTarget(ContentSection.HERO, selectedHeroIndex)
                        },
                        requester = heroFocusRequester
                    )
                }
                // REFERRAL_BANNER has a place in contentSections and in resolveSectionFocusOffset
                // but no item here. With both optional rows on, Y2024 is emitted at index 3, which
                // matches its offset.
                contentSections.forEach { section ->
                    if (section == ContentSection.REFERRAL_BANNER) return@forEach
                    item(key = section.name) {
                        val rowItems: List<MovieDto> = when (section) {
                            // Airing entries are converted to MovieDto, so every row works with
                            // the same item type.
                            ContentSection.AIRING_NEXT -> uiState.airingNext.map { it.toMovieDto() }
                            ContentSection.CONTINUE -> uiState.indianSeries.items
                            ContentSection.Y2024 -> uiState.mostPopular.items
                            ContentSection.Y2023 -> uiState.action.items
                            ContentSection.Q4K -> uiState.kidsCove.items
                            ContentSection.CATCHUP -> uiState.documentary.items
                            ContentSection.LATEST -> uiState.comedy.items
                            ContentSection.ACTORS -> uiState.horror.items
                            else -> emptyList()
                        }
                        // getValue needs a rowStates entry for every emitted section, and every
                        // section except the skipped banner has one.
                        SeriesRowSection(
                            title = section.name,
                            items = rowItems,
                            section = section,
                            listState = rowStates.getValue(section),
                            rowFocusRequesters = rowFocusRequesters,
                            railActive = !focusRestoring,
                            coordinator = coordinator,
                            onSeriesClick = { movie -> openSeriesFromRow(section, movie) },
                            onSeeAll = { },
                            onUpEdge = { moveFocusToAdjacentSection(section, -1) },
                            onDownEdge = { moveFocusToAdjacentSection(section, 1) }
                        )
                    }
                }
            }
            // Drawn after the list inside the same Box, so it appears above the rows.
            content()
        }
    }

    // The first back press below the hero scrolls to the top and then focuses the hero. A press on
    // the hero, or a second press while that scroll is still running, goes to onBack. Example:
    // with focus in Y2023, two quick presses mean the first starts the scroll and the second calls
    // onBack.
    BackHandler(enabled = !backDisabled) {
        if (lastFocus.section == ContentSection.HERO || returningToTop) {
            onBack()
            return@BackHandler
        }
        val pressedAt = SystemClock.uptimeMillis()
        lastBackPressAt = pressedAt
        returningToTop = true
        scope.launch {
            // The hero request comes after the jump; if the hero still cannot take focus,
            // focusFirstVisibleInRow falls back to its retry path.
            listState.scrollToItem(0)
            // Only the latest back press moves focus to the hero.
            if (lastBackPressAt == pressedAt) focusFirstVisibleInRow(ContentSection.HERO)
            // Cleared whether or not focus moved, so the next press is judged again by where focus
            // sits.
            returningToTop = false
        }
    }
}

/**
 * Gives the item to focus in a row: the first fully visible item, clamped to the row's count.
 * HERO, REFERRAL_BANNER, and empty or unmapped rows give 0. Example: a count of 4 and a first
 * fully visible index of 6 give 3.
 */
private fun computeSectionIndex(
    itemCounts: Map<ContentSection, Int>,
    rowStates: Map<ContentSection, LazyListState>,
    section: ContentSection
): Int {
    if (section == ContentSection.HERO || section == ContentSection.REFERRAL_BANNER) return 0
    val count = itemCounts[section] ?: 0
    if (count <= 0) return 0
    val state = rowStates[section] ?: return 0
    return state.findFirstFullyVisibleIndex(count).coerceIn(0, count - 1)
}

/**
 * Computes the outer list index that launchAsync scrolls to before focusing a row, and returns -1
 * for a hidden section so that scroll is skipped. With both slots on, AIRING_NEXT is 1, CONTINUE
 * 2, REFERRAL_BANNER 2, Y2024 3 and ACTORS 8. With both off, AIRING_NEXT and CONTINUE are -1,
 * REFERRAL_BANNER is 0 and Y2024 is 1. A section outside the listed order gets the index after
 * ACTORS.
 */
private fun resolveSectionFocusOffset(section: ContentSection, slots: SeriesWidgetSlots): Int {
    if (section == ContentSection.AIRING_NEXT) return if (slots.airingNext) 1 else -1
    var offset = if (slots.airingNext) 1 else 0
    if (section == ContentSection.CONTINUE) return if (slots.indian) offset + 1 else -1
    if (slots.indian) offset += 1
    if (section == ContentSection.REFERRAL_BANNER) return offset
    // At this point offset is the index of the item just above the first genre row, either the
    // hero or the last optional row, which is also what REFERRAL_BANNER returns; one more gives
    // Y2024.
    offset += 1
    listOf(
        ContentSection.Y2024,
        ContentSection.Y2023,
        ContentSection.Q4K,
        ContentSection.CATCHUP,
        ContentSection.LATEST,
        ContentSection.ACTORS
    ).forEach { orderedSection ->
        if (orderedSection == section) return offset
        offset += 1
    }
    return offset
}

/**
 * Full-width carousel of hero titles that reports its active item to onFocused and turns D-pad
 * edges into callbacks. Its state is recreated at selectedHeroIndex whenever focusRequestCount or
 * the item count changes; other changes to selectedHeroIndex do not move it.
 */
@OptIn(ExperimentalTvMaterial3Api::class)
@Composable
private fun SeriesHeroCarousel(
    movies: List<MovieDto>,
    selectedHeroIndex: Int,
    focusRequestCount: Int,
    onFocused: (Int) -> Unit,
    onItemClick: (MovieDto) -> Unit,
    onLeftEdge: () -> Unit,
    onDownEdge: () -> Unit,
    onUpEdge: () -> Unit,
    onHeroFocusChanged: (Boolean) -> Unit,
    requester: FocusRequester,
    modifier: Modifier = Modifier
) {
    var heroFocused by remember { mutableStateOf(false) }
    // Holds the uptime of the last focus gain, compared below with key down times; both come from
    // the SystemClock.uptimeMillis time base.
    var heroFocusedAt by remember { mutableLongStateOf(0L) }
    val currentOnFocused by rememberUpdatedState(onFocused)
    // The clamp keeps the start index valid for an empty list: lastIndex is -1, raised to 0, so
    // the start is 0.
    val heroCarouselState = key(focusRequestCount, movies.size) {
        rememberCarouselState(selectedHeroIndex.coerceIn(0, movies.lastIndex.coerceAtLeast(0)))
    }
    // Reports every in-range active item through the latest onFocused, including the first value
    // the flow emits; the collector restarts when the state or item count changes.
    LaunchedEffect(heroCarouselState, movies.size) {
        snapshotFlow { heroCarouselState.activeItemIndex }.collect { index ->
            if (index in movies.indices) currentOnFocused(index)
        }
    }
    val heroEnterTransform = fadeIn(tween(700)).togetherWith(fadeOut(tween(700)))
    Carousel(
        itemCount = movies.size,
        modifier = modifier
            .focusRequester(requester)
            .fillMaxWidth()
            .height(380.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Color(0xFF0D1117))
            .onFocusChanged { state ->
                if (state.hasFocus && !heroFocused) heroFocusedAt = SystemClock.uptimeMillis()
                heroFocused = state.hasFocus
                // Called on both gain and loss of focus; the screen acts only on gain.
                onHeroFocusChanged(state.hasFocus)
            }
            .onPreviewKeyEvent { keyEvent ->
                val nativeEvent = keyEvent.nativeKeyEvent
                // Only key-down events are handled, and none at all when there are no items, so an
                // empty carousel never indexes movies.
                if (nativeEvent.action != android.view.KeyEvent.ACTION_DOWN || movies.isEmpty()) {
                    return@onPreviewKeyEvent false
                }
                val indexNow = heroCarouselState.activeItemIndex.coerceIn(0, movies.lastIndex)
                when (nativeEvent.keyCode) {
                    // OK is consumed even when the click is ignored, so the press is not passed
                    // on.
                    android.view.KeyEvent.KEYCODE_DPAD_CENTER, android.view.KeyEvent.KEYCODE_ENTER -> {
                        // Ignore a press that started before the hero gained focus.
                        if (nativeEvent.downTime >= heroFocusedAt) onItemClick(movies[indexNow])
                        true
                    }
                    android.view.KeyEvent.KEYCODE_DPAD_LEFT -> {
                        // Left is passed on to the carousel so it can step back one item, except
                        // at the first item, where it goes to the menu instead.
                        if (indexNow <= 0) {
                            onLeftEdge()
                            true
                        } else false
                    }
                    // Down and up are always consumed, so vertical keys never reach the carousel
                    // itself.
                    android.view.KeyEvent.KEYCODE_DPAD_DOWN -> {
                        onDownEdge()
                        true
                    }
                    android.view.KeyEvent.KEYCODE_DPAD_UP -> {
                        onUpEdge()
                        true
                    }
                    else -> false
                }
            },
        carouselState = heroCarouselState,
        contentTransformStartToEnd = heroEnterTransform,
        contentTransformEndToStart = heroEnterTransform,
        carouselIndicator = { }
    ) { index ->
        val movie = movies[index]
        // Each slide shows only the uppercased title, in at most two lines, at the bottom-left.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(20.dp),
            contentAlignment = Alignment.BottomStart
        ) {
            Text(
                text = movie.title.uppercase(),
                color = Color.White,
                fontSize = 30.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                fontWeight = FontWeight.ExtraBold
            )
        }
    }
}

/**
 * Titled horizontal row built on FavouriteMoviesRow. Focus positions from its items reach the
 * coordinator only while railActive, so reports pause during restores and menu trips.
 */
@Composable
private fun SeriesRowSection(
    title: String,
    items: List<MovieDto>,
    section: ContentSection,
    listState: LazyListState,
    rowFocusRequesters: MutableMap<FocusKey, FocusRequester>,
    railActive: Boolean,
    coordinator: HomeFocusCoordinator,
    onSeriesClick: (MovieDto) -> Unit,
    onSeeAll: () -> Unit,
    onUpEdge: () -> Unit,
    onDownEdge: () -> Unit,
    onLoadMore: (() -> Unit)? = null
) {
    Column {
        // The header shows the raw section enum name after a bar prefix.
        Text(
            text = "| $title",
            color = Color.White,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.padding(start = 4.dp, bottom = 10.dp)
        )
        // The arguments are positional. The callback taking an index and an item passes that index
        // to the coordinator as this section's last focus.
        FavouriteMoviesRow(
            items,
            emptySet(),
            emptySet(),
            false,
            true,
            onSeriesClick,
            null,
            {},
            listState,
            {},
            { index: Int, _: MovieDto -> if (railActive) coordinator.notifyLastFocusChanged(section, index) },
            onUpEdge,
            onDownEdge,
            onSeeAll
        )
    }
}

/** The current value of a Boolean flag held in state. */
fun readFlag(state: MutableState<Boolean>): Boolean = state.value
