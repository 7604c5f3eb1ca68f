/*
 * Drives the movies hub on TV. MoviesScreen collects the view model's state and hands it to
 * MoviesContent, which shows a skeleton or an error until the first content is ready, then a lazy
 * column of movie rows and an actors row. The private helpers handle D-pad focus across those
 * rows: they pick a card index from the row's scroll position, remember the movie id at that
 * index, and move focus either at once or through a coroutine that polls for the card's
 * FocusRequester. A shared MutableState<Job?> holds the pending focus job, so each new attempt
 * cancels the one before it. The remembered ids let adjustFocusKey map a stale index back onto the
 * same movie after a list changes.
 */
package com.renlevel.ui.screens

import android.util.Log
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.ui.focus.focusRequester
import com.renlevel.ui.screens.home.ActorsRow
import com.renlevel.ui.screens.home.FavouriteMoviesRow
import com.renlevel.ui.screens.home.MovieFeedType
import kotlinx.coroutines.delay
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.renlevel.data.model.MovieDto
import com.renlevel.ui.components.ShimmerBox
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.home.findFirstFullyVisibleIndex
import com.renlevel.ui.screens.movies.MoviesUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.tv.material3.Text
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.theme.AppTextStyles
import com.renlevel.viewModels.MoviesViewModel
import org.koin.compose.koinInject

/**
 * Index of the first fully visible card in [section]'s row, clamped to the section's item count.
 */
private fun firstVisibleIndex(
    sectionCounts: Map<ContentSection, Int>,
    sectionStates: Map<ContentSection, LazyListState>,
    section: ContentSection,
): Int {
    // A section absent from the map counts as zero cards, so the function returns 0 before it
    // reads any list state.
    val count = sectionCounts[section] ?: 0
    if (count <= 0) return 0
    // With no list state for the section there is no scroll position to read, so the first card is
    // used.
    val state = sectionStates[section] ?: return 0
    // Whatever the lookup returns, the clamp keeps it a valid card index: with count 6, a result
    // of 9 becomes 5 and -1 becomes 0.
    return state.findFirstFullyVisibleIndex(count).coerceIn(0, count - 1)
}

/**
 * Moves focus into [section]: the banner, or the card at the first visible index. Falls back to an
 * asynchronous attempt when no requester is ready or it could not take focus.
 */
private fun focusSection(
    section: ContentSection,
    scope: CoroutineScope,
    coordinator: HomeFocusCoordinator,
    latestMoviesListState: LazyListState,
    focusJob: androidx.compose.runtime.MutableState<Job?>,
    cardFocusRequesters: SnapshotStateMap<FocusKey, FocusRequester>,
    bannerFocusRef: BannerFocusRef,
    sectionCounts: Map<ContentSection, Int>,
    movies2024ListState: LazyListState,
    latestRestoreIndex: androidx.compose.runtime.MutableState<Int>,
    movies2024RestoreIndex: androidx.compose.runtime.MutableState<Int>,
    movies: com.renlevel.ui.screens.movies.MoviesUiState,
    bannerSelectedMovieId: androidx.compose.runtime.MutableState<String?>,
    latestSelectedMovieId: androidx.compose.runtime.MutableState<String?>,
    movies2024SelectedMovieId: androidx.compose.runtime.MutableState<String?>,
    movies2026SelectedMovieId: androidx.compose.runtime.MutableState<String?>,
    true4kSelectedMovieId: androidx.compose.runtime.MutableState<String?>,
    sectionStates: Map<ContentSection, LazyListState>,
): Boolean {
    // The banner is handled apart from the card rows. Its index is always 0, and this branch
    // returns true whether focus lands now or is left to the async retry.
    if (section == ContentSection.REFERRAL_BANNER) {
        coordinator.notifyLastFocusChanged(ContentSection.REFERRAL_BANNER, 0)
        // The banner's own requester is preferred; the card requester registered under the
        // banner's index 0 is only a fallback.
        val currentRequester = bannerFocusRef.requester ?: cardFocusRequesters[FocusKey(ContentSection.REFERRAL_BANNER, 0)]
        if (currentRequester != null) {
            // A request counts as focused when requestFocus throws nothing. On success the pending
            // focus job is replaced by one that runs holdStructureUntilScrollSettles on the Latest
            // row's state.
            val focused = runCatching { currentRequester.requestFocus() }.isSuccess
            if (focused) {
                focusJob.value?.cancel()
                focusJob.value = scope.launch { holdStructureUntilScrollSettles(latestMoviesListState) }
                return true
            }
        }
        // With no requester, or when the request threw, the polling coroutine takes over at index
        // 0.
        launchFocusAsync(scope, focusJob, section, coordinator, bannerFocusRef, cardFocusRequesters, sectionCounts, latestMoviesListState, movies2024ListState, latestRestoreIndex, movies2024RestoreIndex, 0)
        return true
    }

    // An empty or unknown card row cannot take focus. This is the only case in which the function
    // returns false.
    val visibleCount = sectionCounts[section] ?: 0
    if (visibleCount <= 0) return false

    // By this point the count is positive and the section is not the banner, so the index resolves
    // to the row's first fully visible card, clamped again to the visible count.
    val restoreIndex = (if ((sectionCounts[section] ?: 0) <= 0 || section == ContentSection.REFERRAL_BANNER) {
        0
    } else {
        firstVisibleIndex(
            sectionCounts = sectionCounts,
            sectionStates = sectionStates,
            section = section,
        )
    }).coerceIn(0, visibleCount - 1)

    // The movie id at the chosen index is stored before focusing, so adjustFocusKey can later find
    // the same movie if the row's order changes.
    updateSectionMovieId(
        movies = movies,
        bannerSelectedMovieId = bannerSelectedMovieId,
        latestSelectedMovieId = latestSelectedMovieId,
        movies2024SelectedMovieId = movies2024SelectedMovieId,
        movies2026SelectedMovieId = movies2026SelectedMovieId,
        true4kSelectedMovieId = true4kSelectedMovieId,
        section = section,
        index = restoreIndex,
    )

    // The coordinator hears about the target before the request, so it has the index even when
    // focus only arrives later through the async path.
    coordinator.notifyLastFocusChanged(section, restoreIndex)
    // Requesters are tried from most to least specific: the restore index, then the first visible
    // index computed again, then card 0 as the last fallback.
    val requester = cardFocusRequesters[FocusKey(section, restoreIndex)]
        ?: cardFocusRequesters[FocusKey(section, firstVisibleIndex(sectionCounts, sectionStates, section))]
        ?: cardFocusRequesters[FocusKey(section, 0)]
    if (requester != null) {
        val focused = runCatching { requester.requestFocus() }.isSuccess
        if (focused) {
            focusJob.value?.cancel()
            focusJob.value = scope.launch { holdStructureUntilScrollSettles(latestMoviesListState) }
            return true
        }
    }

    // If no requester took focus, the same index is passed to the polling coroutine and the
    // function still returns true.
    launchFocusAsync(scope, focusJob, section, coordinator, bannerFocusRef, cardFocusRequesters, sectionCounts, latestMoviesListState, movies2024ListState, latestRestoreIndex, movies2024RestoreIndex, restoreIndex)
    return true
}

/**
 * Replaces any pending focus job with an asynchronous attempt to focus [section] at [restoreIndex].
 */
private fun launchFocusAsync(
    scope: CoroutineScope,
    focusJob: androidx.compose.runtime.MutableState<Job?>,
    section: ContentSection,
    coordinator: HomeFocusCoordinator,
    bannerFocusRef: BannerFocusRef,
    cardFocusRequesters: SnapshotStateMap<FocusKey, FocusRequester>,
    sectionCounts: Map<ContentSection, Int>,
    latestMoviesListState: LazyListState,
    movies2024ListState: LazyListState,
    latestRestoreIndex: androidx.compose.runtime.MutableState<Int>,
    movies2024RestoreIndex: androidx.compose.runtime.MutableState<Int>,
    restoreIndex: Int,
) {
    // Cancelling first keeps only one attempt in the shared slot, so an older retry cannot move
    // focus after a newer request has been made.
    focusJob.value?.cancel()
    focusJob.value = scope.launch {
        awaitCardFocusAttempts(
            section = section,
            coordinator = coordinator,
            bannerFocusRef = bannerFocusRef,
            cardFocusRequesters = cardFocusRequesters,
            sectionCounts = sectionCounts,
            latestMoviesListState = latestMoviesListState,
            movies2024ListState = movies2024ListState,
            latestRestoreIndex = latestRestoreIndex,
            movies2024RestoreIndex = movies2024RestoreIndex,
            restoreIndex = restoreIndex,
        )
    }
}

/**
 * Opens the menu: logs the current focus state, marks content as the restore target unless
 * focus is on the hero or the banner, then shows the menu.
 */
private fun openMenu(
    onOpenMenu: () -> Unit,
    lastFocus: androidx.compose.runtime.MutableState<FocusKey>,
    lastContentFocus: androidx.compose.runtime.MutableState<FocusKey>,
    lastRestoreTarget: androidx.compose.runtime.MutableState<String>,
    menuVisible: androidx.compose.runtime.MutableState<Boolean>,
) {
    // Logs the last focus, the last content focus and the restore target under the MoviesNav tag,
    // before any state changes.
    Log.d(
        "MoviesNav",
        "\u2192 OPEN MENU: lastFocus=${lastFocus.value.section}[${lastFocus.value.index}] " +
            "lastContentFocus=${lastContentFocus.value.section}[${lastContentFocus.value.index}] " +
            "lastRestoreTarget=${lastRestoreTarget.value}",
    )
    // Focus on HERO or REFERRAL_BANNER leaves lastRestoreTarget as it was; focus in any other
    // section sets it to Content.
    if (lastFocus.value.section != ContentSection.HERO &&
        lastFocus.value.section != ContentSection.REFERRAL_BANNER
    ) {
        lastRestoreTarget.value = "Content"
    }
    // The visibility flag is set before onOpenMenu runs, so the callback already sees the menu as
    // visible.
    menuVisible.value = true
    onOpenMenu()
}

/**
 * Records [section]/[index] as the last focus and last content focus, with content as the restore target.
 */
private fun recordContentFocus(
    lastFocus: androidx.compose.runtime.MutableState<FocusKey>,
    lastContentFocus: androidx.compose.runtime.MutableState<FocusKey>,
    lastRestoreTarget: androidx.compose.runtime.MutableState<String>,
    section: ContentSection,
    index: Int,
) {
    // One key is written to both states, so right after this call they compare equal.
    val key = FocusKey(section, index)
    lastFocus.value = key
    lastContentFocus.value = key
    lastRestoreTarget.value = "Content"
}

/**
 * Remembers the id of the movie at [index] in [section], or null if there is none.
 */
private fun updateSectionMovieId(
    movies: com.renlevel.ui.screens.movies.MoviesUiState,
    bannerSelectedMovieId: androidx.compose.runtime.MutableState<String?>,
    latestSelectedMovieId: androidx.compose.runtime.MutableState<String?>,
    movies2024SelectedMovieId: androidx.compose.runtime.MutableState<String?>,
    movies2026SelectedMovieId: androidx.compose.runtime.MutableState<String?>,
    true4kSelectedMovieId: androidx.compose.runtime.MutableState<String?>,
    section: ContentSection,
    index: Int,
) {
    val movie: MovieDto? = when (section) {
        // Banner entries come from justInMovies, while the other sections read
        // their items directly. An out-of-range index gives null.
        ContentSection.REFERRAL_BANNER -> movies.justInMovies.getOrNull(index)
        ContentSection.LATEST -> movies.latestMovies.movies.getOrNull(index)
        ContentSection.Y2024 -> movies.movies2024.movies.getOrNull(index)
        ContentSection.Y2023 -> movies.movies2023.movies.getOrNull(index)
        ContentSection.Q4K -> movies.true4kMovies.movies.getOrNull(index)
        else -> null
    }
    // For the five listed sections, an out-of-range index stores null and clears the remembered
    // id; in a row of 4 movies, index 4 clears it. Other sections write nothing.
    val id = movie?.id
    when (section) {
        ContentSection.REFERRAL_BANNER -> bannerSelectedMovieId.value = id
        ContentSection.LATEST -> latestSelectedMovieId.value = id
        ContentSection.Y2024 -> movies2024SelectedMovieId.value = id
        // Y2023 is stored in the state named movies2026SelectedMovieId, and adjustFocusKey reads
        // it back with the same pairing.
        ContentSection.Y2023 -> movies2026SelectedMovieId.value = id
        ContentSection.Q4K -> true4kSelectedMovieId.value = id
        else -> Unit
    }
}

/**
 * Lets the registered handler focus [button]; for [MoviesTopButton.Latest] falls back to [latestFocus].
 */
private fun tryFocusTopButton(
    requestFocusFor: androidx.compose.runtime.MutableState<(MoviesTopButton) -> Boolean>,
    latestFocus: FocusRequester,
    button: MoviesTopButton,
): Boolean {
    // An exception from the registered handler is treated the same as the handler declining, so
    // the fallback below still runs.
    val handled = runCatching { requestFocusFor.value(button) }.getOrDefault(false)
    if (handled) return true
    // Only Latest has a direct fallback requester, which counts as success if requestFocus throws
    // nothing. Any other declined button returns false.
    if (button == MoviesTopButton.Latest) {
        return runCatching { latestFocus.requestFocus() }.isSuccess
    }
    return false
}

/**
 * Restores focus to [target] after a favourite toggle.
 */
private fun restoreFocusAfterFavourite(
    scope: CoroutineScope,
    coordinator: HomeFocusCoordinator,
    focusJob: androidx.compose.runtime.MutableState<Job?>,
    latestRestoreIndex: androidx.compose.runtime.MutableState<Int>,
    movies2024RestoreIndex: androidx.compose.runtime.MutableState<Int>,
    cardFocusRequesters: SnapshotStateMap<FocusKey, FocusRequester>,
    target: FocusKey,
) {
    // The task runs in its own coroutine, so the caller returns at once. The task cancels the
    // shared focus job before it starts retrying.
    scope.launch {
        restoreFocusAfterFavouriteTask(
            target = target,
            coordinator = coordinator,
            focusJob = focusJob,
            latestRestoreIndex = latestRestoreIndex,
            movies2024RestoreIndex = movies2024RestoreIndex,
            cardFocusRequesters = cardFocusRequesters,
        )
    }
}

/**
 * Moves [focusKey] to the current index of the section's remembered movie, if it is still in the list.
 */
private fun adjustFocusKey(
    movies: com.renlevel.ui.screens.movies.MoviesUiState,
    bannerSelectedMovieId: androidx.compose.runtime.MutableState<String?>,
    latestSelectedMovieId: androidx.compose.runtime.MutableState<String?>,
    movies2024SelectedMovieId: androidx.compose.runtime.MutableState<String?>,
    movies2026SelectedMovieId: androidx.compose.runtime.MutableState<String?>,
    true4kSelectedMovieId: androidx.compose.runtime.MutableState<String?>,
    focusKey: FocusKey,
): FocusKey {
    // With no remembered id for the section, or for any section outside these five, the key is
    // returned unchanged.
    val movieId = when (focusKey.section) {
        ContentSection.REFERRAL_BANNER -> bannerSelectedMovieId.value
        ContentSection.LATEST -> latestSelectedMovieId.value
        ContentSection.Y2024 -> movies2024SelectedMovieId.value
        ContentSection.Y2023 -> movies2026SelectedMovieId.value
        ContentSection.Q4K -> true4kSelectedMovieId.value
        else -> null
    } ?: return focusKey

    val sectionMovies = when (focusKey.section) {
        ContentSection.REFERRAL_BANNER -> movies.justInMovies
        ContentSection.LATEST -> movies.latestMovies.movies
        ContentSection.Y2024 -> movies.movies2024.movies
        ContentSection.Y2023 -> movies.movies2023.movies
        ContentSection.Q4K -> movies.true4kMovies.movies
        else -> emptyList()
    }
    // indexOfFirst gives -1 when the movie has left the list, and takeIf turns that into null so
    // the old index is kept.
    val newIndex = sectionMovies.indexOfFirst { it.id == movieId }.takeIf { it >= 0 }

    // Only a movie found at a different position yields a new key. For a key at index 3 whose
    // movie now sits at 1, the result is the same section at index 1.
    return if (newIndex != null && focusKey.index != newIndex) {
        focusKey.copy(index = newIndex)
    } else {
        focusKey
    }
}

/**
 * Placeholder rows of shimmer boxes shown while movies load.
 */
@Composable
private fun MoviesLoadingSkeleton() {
    // Four groups, 28 dp apart, stand in for the content rows. Each group has a 180x18 dp title
    // bar and five 190x270 dp card shapes.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(28.dp),
    ) {
        repeat(4) {
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                ShimmerBox(width = 180.dp, height = 18.dp, cornerRadius = 6.dp)
                Row(
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    repeat(5) {
                        ShimmerBox(width = 190.dp, height = 270.dp, cornerRadius = 14.dp)
                    }
                }
            }
        }
    }
}

/**
 * Public entry point. It collects uiState as Compose state, so each new state recomposes the
 * content, and it pulls AppPrefs and FavouritesRepository from Koin before delegating to
 * MoviesContent.
 */
@Composable
fun MoviesScreen(
    viewModel: MoviesViewModel,
    onMovieClick: (MovieDto) -> Unit,
    onOpenSearch: () -> Unit,
    onActorClick: (String) -> Unit,
    onSeeAllActors: (String) -> Unit,
    onOpenStars: (String) -> Unit,
    onOpenMoviesGrid: (String, String) -> Unit,
    onSmartAppendMovies: (String) -> Unit,
    onRequestMenuFocus: () -> Unit,
    onMovieFocused: ((String) -> Unit)?,
    onOpenSection: ((String) -> Unit)?,
    contentRootRequester: FocusRequester,
    compactMode: Boolean,
    row1Index: Int,
    row2Index: Int,
    row3Index: Int,
    row4Index: Int,
    onBackFromMovies: ((String) -> Unit)?
) {
    val ui by viewModel.uiState.collectAsState()
    val prefs = koinInject<AppPrefs>()
    // Retry is wired to viewModel.refresh. Loading more calls appendMoviesRowsSmart with the row
    // key that MoviesContent passes, such as latest or 4k.
    MoviesContent(
        ui = ui,
        favPeople = koinInject<FavouritesRepository>(),
        contentRootRequester = contentRootRequester,
        compactMode = compactMode,
        row1Index = row1Index,
        row2Index = row2Index,
        row3Index = row3Index,
        row4Index = row4Index,
        onRetry = viewModel::refresh,
        onMovieClick = onMovieClick,
        onOpenSearch = onOpenSearch,
        onActorClick = onActorClick,
        onSeeAllActors = onSeeAllActors,
        onOpenStars = onOpenStars,
        onOpenMoviesGrid = onOpenMoviesGrid,
        onSmartAppendMovies = onSmartAppendMovies,
        onRequestMenuFocus = onRequestMenuFocus,
        onMovieFocused = onMovieFocused,
        onOpenSection = onOpenSection,
        onBackFromMovies = onBackFromMovies,
        prefs = prefs,
        onLoadMore = { key -> viewModel.appendMoviesRowsSmart(key) }
    )
}

/**
 * Wraps a row in a titled column whose emphasis follows focus. hasFocus is true when the column or
 * any child holds focus, so moving between cards keeps the row highlighted.
 */
@Composable
private fun MoviesSectionRow(
    title: String,
    content: @Composable () -> Unit
) {
    var focused by remember { mutableStateOf(false) }
    // An unfocused row fades only to 0.98 alpha, and the change eases in over 240 ms.
    val emphasisAlpha by animateFloatAsState(
        targetValue = if (focused) 1f else 0.98f,
        animationSpec = tween(durationMillis = 240, easing = FastOutSlowInEasing),
        label = "moviesRowAlpha"
    )

    Column(
        modifier = Modifier
            .graphicsLayer(alpha = emphasisAlpha)
            .onFocusChanged { focused = it.hasFocus }
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 4x16 dp accent bar changes colour with focus. The 999 dp corner radius exceeds
            // half the bar's width, so its ends are fully rounded.
            Box(
                modifier = Modifier
                    .width(4.dp)
                    .height(16.dp)
                    .background(
                        if (focused) Color(0xFF5CA9FF) else Color(0xFF4C5966),
                        RoundedCornerShape(999.dp)
                    )
            )
            Text(
                text = title,
                color = Color.White,
                fontSize = AppTextStyles.sectionTitle.fontSize,
                fontWeight = AppTextStyles.sectionTitle.fontWeight,
                fontFamily = AppTextStyles.sectionTitle.fontFamily
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
        content()
    }
}

/**
 * Polls for the card requester of [section] (the banner's own requester for REFERRAL_BANNER) and
 * focuses it once attached, scrolling the Latest and 2024 rows to [restoreIndex] first. Ten tries,
 * 80 ms apart.
 */
private suspend fun awaitCardFocusAttempts(
    section: ContentSection,
    coordinator: HomeFocusCoordinator,
    bannerFocusRef: BannerFocusRef,
    cardFocusRequesters: SnapshotStateMap<FocusKey, FocusRequester>,
    sectionCounts: Map<ContentSection, Int>,
    latestMoviesListState: LazyListState,
    movies2024ListState: LazyListState,
    latestRestoreIndex: MutableState<Int>,
    movies2024RestoreIndex: MutableState<Int>,
    restoreIndex: Int,
) {
    // A section missing from the counts defaults to one card and an empty section has zero, so in
    // both cases the upper bound is 0. restoreIndex 7 with 5 cards becomes 4.
    val index = restoreIndex.coerceIn(0, ((sectionCounts[section] ?: 1) - 1).coerceAtLeast(0))
    when (section) {
        // The scroll runs first so that an off-screen target card gets composed and can register
        // its requester. A failed scroll is swallowed, and the restore index is stored either way.
        ContentSection.LATEST -> runCatching { latestMoviesListState.scrollToItem(index) }.also { latestRestoreIndex.value = index }
        ContentSection.Y2024 -> runCatching { movies2024ListState.scrollToItem(index) }.also { movies2024RestoreIndex.value = index }
        else -> Unit
    }
    // Each pass checks for a requester and then waits 80 ms, so ten misses give up after about 800
    // ms without any log. delay is cancellable, so cancelling this job stops the loop.
    repeat(10) {
        val requester = if (section == ContentSection.REFERRAL_BANNER) {
            bannerFocusRef.requester ?: cardFocusRequesters[FocusKey(section, 0)]
        } else {
            // If the card at index is not registered yet, card 0 is tried instead.
            cardFocusRequesters[FocusKey(section, index)] ?: cardFocusRequesters[FocusKey(section, 0)]
        }
        if (requester != null && runCatching { requester.requestFocus() }.isSuccess) {
            coordinator.notifyLastFocusChanged(section, index)
            return
        }
        delay(80L)
    }
}

/**
 * Puts focus back on the card of [target] after a favourite toggle, once its requester is attached
 * again; the pending focus job is cancelled first so it cannot move focus afterwards.
 */
private suspend fun restoreFocusAfterFavouriteTask(
    target: FocusKey,
    coordinator: HomeFocusCoordinator,
    focusJob: MutableState<Job?>,
    latestRestoreIndex: MutableState<Int>,
    movies2024RestoreIndex: MutableState<Int>,
    cardFocusRequesters: SnapshotStateMap<FocusKey, FocusRequester>,
) {
    // Clearing the shared job first stops an earlier polling attempt from moving focus elsewhere
    // while this task runs.
    focusJob.value?.cancel()
    focusJob.value = null
    // The Latest and 2024 rows also keep a restore index, which is updated here to match the card
    // being restored.
    when (target.section) {
        ContentSection.LATEST -> latestRestoreIndex.value = target.index
        ContentSection.Y2024 -> movies2024RestoreIndex.value = target.index
        else -> Unit
    }
    // Unlike awaitCardFocusAttempts, this loop tries only the exact target key: there is no scroll
    // and no fallback to card 0. It makes ten tries, 80 ms apart.
    repeat(10) {
        val requester = cardFocusRequesters[target]
        if (requester != null && runCatching { requester.requestFocus() }.isSuccess) {
            coordinator.notifyLastFocusChanged(target.section, target.index)
            return
        }
        delay(80L)
    }
}

/**
 * The movies hub: "Just in", the four paged rows (each with See all, paging on as focus nears the
 * end) and the popular actors. The skeleton or the error shows only until the first content arrives.
 */
@Composable
internal fun MoviesContent(
    ui: MoviesUiState,
    favPeople: FavouritesRepository,
    contentRootRequester: FocusRequester,
    compactMode: Boolean,
    row1Index: Int,
    row2Index: Int,
    row3Index: Int,
    row4Index: Int,
    onRetry: () -> Unit,
    onMovieClick: (MovieDto) -> Unit,
    onOpenSearch: () -> Unit,
    onActorClick: (String) -> Unit,
    onSeeAllActors: (String) -> Unit,
    onOpenStars: (String) -> Unit,
    onOpenMoviesGrid: (String, String) -> Unit,
    onSmartAppendMovies: (String) -> Unit,
    onRequestMenuFocus: () -> Unit,
    onMovieFocused: ((String) -> Unit)?,
    onOpenSection: ((String) -> Unit)?,
    onBackFromMovies: ((String) -> Unit)?,
    prefs: AppPrefs,
    onLoadMore: (String) -> Unit,
) {
    // Until the first content arrives, the function returns early with a placeholder. Once
    // isInitialContentReady is true, later errors or loading no longer replace the rows.
    if (!ui.isInitialContentReady) {
        // The error text shows only after loading has stopped; an error with a load still in
        // flight shows the skeleton. Clicking the text calls onRetry.
        if (ui.errorMessage != null && !ui.isLoading) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(ui.errorMessage, color = Color.White, modifier = Modifier.clickable(onClick = onRetry))
            }
        } else {
            MoviesLoadingSkeleton()
        }
        return
    }
    val watchedIds = ui.watchedMovieIds
    // Each pair's key is used both as the LazyColumn item key and as the argument to onLoadMore,
    // which tells the view model which row to extend.
    val rows = listOf("latest" to ui.latestMovies, "2024" to ui.movies2024, "2023" to ui.movies2023, "4k" to ui.true4kMovies)
    LazyColumn(
        modifier = Modifier.fillMaxSize().focusRequester(contentRootRequester),
        contentPadding = PaddingValues(start = 32.dp, top = 24.dp, end = 32.dp, bottom = 48.dp),
        verticalArrangement = Arrangement.spacedBy(28.dp),
    ) {
        // Rows with no movies are left out entirely, so the column can hold fewer items than the
        // five movie rows plus actors.
        if (ui.justInMovies.isNotEmpty()) item(key = "just_in") {
            MoviesSectionRow("Just in") {
                // Just in reports focused movies but never calls onLoadMore. Its grid opens under
                // the fixed title Just in.
                FavouriteMoviesRow(ui.justInMovies, emptySet(), watchedIds, false, true, onMovieClick, null, {}, null, {},
                    { _, movie -> onMovieFocused?.invoke(movie.id) }, {}, {}, { onOpenMoviesGrid("Just in", MovieFeedType.MOVIES.name) })
            }
        }
        for ((key, row) in rows) if (row.movies.isNotEmpty()) item(key = key) {
            MoviesSectionRow(row.title) {
                // The check runs on every focus change within the last five cards, so onLoadMore
                // can be called several times for one row. With 20 movies, each of indices 15 to
                // 19 triggers it; with 3 movies, every index does.
                FavouriteMoviesRow(row.movies, emptySet(), watchedIds, false, true, onMovieClick, null, {}, null, {},
                    { index, movie ->
                        onMovieFocused?.invoke(movie.id)
                        // Asks for the row's next page once focus is five cards from its end.
                        if (index >= row.movies.size - 5) onLoadMore(key)
                    },
                    {}, {}, { onOpenMoviesGrid(row.title, MovieFeedType.MOVIES.name) })
            }
        }
        // The actors row opens an actor by name and calls onSeeAllActors with an empty string.
        // onRetry and onRequestMenuFocus are also passed to it.
        if (ui.popularActors.isNotEmpty()) item(key = "actors") {
            MoviesSectionRow("Popular Actors") {
                ActorsRow(ui.popularActors, { onActorClick(it.name) }, { onSeeAllActors("") }, null, {}, onRequestMenuFocus,
                    { _, _ -> }, onRetry, {})
            }
        }
    }
}
