package com.renlevel.ui.screens

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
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

/**
 * Index of the first fully visible card in [section]'s row, clamped to the section's item count.
 */
private fun firstVisibleIndex(
    sectionCounts: Map<ContentSection, Int>,
    sectionStates: Map<ContentSection, LazyListState>,
    section: ContentSection,
): Int {
    val count = sectionCounts[section] ?: 0
    if (count <= 0) return 0
    val state = sectionStates[section] ?: return 0
    // The early return for an empty section is required here, because coerceIn(0, -1) would throw.
    // For example, with 10 cards and a found index of 12, this yields 9.
    return findFirstFullyVisibleIndex(state, count).coerceIn(0, count - 1)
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
    if (section == ContentSection.REFERRAL_BANNER) {
        coordinator.notifyLastFocusChanged(ContentSection.REFERRAL_BANNER, 0)
        val currentRequester = bannerFocusRef.bannerRequester ?: cardFocusRequesters[FocusKey(ContentSection.REFERRAL_BANNER, 0)]
        if (currentRequester != null) {
            // Success here only means requestFocus did not throw. A throw, or having no requester
            // at all, falls through to the asynchronous attempt below.
            val focused = runCatching { currentRequester.requestFocus() }.isSuccess
            if (focused) {
                // Any pending focus job is cancelled first so that an older asynchronous attempt
                // cannot move focus away from the banner afterwards.
                focusJob.value?.cancel()
                focusJob.value = scope.launch { holdStructureUntilScrollSettles(latestMoviesListState) }
                return true
            }
        }
        // The banner is always retried at index 0, and the call still reports true even though
        // focus is only deferred.
        launchFocusAsync(scope, focusJob, section, coordinator, bannerFocusRef, cardFocusRequesters, sectionCounts, latestMoviesListState, movies2024ListState, latestRestoreIndex, movies2024RestoreIndex, 0)
        return true
    }

    val visibleCount = sectionCounts[section] ?: 0
    // An empty section returns false without notifying the coordinator or touching focus, so the
    // caller can choose another section.
    if (visibleCount <= 0) return false

    val restoreIndex = (if ((sectionCounts[section] ?: 0) <= 0 || section == ContentSection.REFERRAL_BANNER) {
        0
    } else {
        firstVisibleIndex(
            sectionCounts = sectionCounts,
            sectionStates = sectionStates,
            section = section,
        )
    }).coerceIn(0, visibleCount - 1)

    // The movie id is remembered before focusing, so adjustFocusKey can later find the same movie
    // after the list changes.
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

    // The coordinator is told before the request, so the target is recorded even when focus ends
    // up being deferred.
    coordinator.notifyLastFocusChanged(section, restoreIndex)
    // Requesters are tried in this order: the restore index, then a freshly computed first visible
    // index, then the first card.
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

    // Reaching this point still returns true, because the section has items and an asynchronous
    // attempt now owns the focus.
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
    // Only one asynchronous focus attempt is kept at a time, and the most recent call replaces any
    // earlier one.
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
    Log.d(
        "MoviesNav",
        "\u2192 OPEN MENU: lastFocus=${lastFocus.value.section}[${lastFocus.value.index}] " +
            "lastContentFocus=${lastContentFocus.value.section}[${lastContentFocus.value.index}] " +
            "lastRestoreTarget=${lastRestoreTarget.value}",
    )
    // When focus is on HERO or REFERRAL_BANNER, the restore target is left as it was.
    if (lastFocus.value.section != ContentSection.HERO &&
        lastFocus.value.section != ContentSection.REFERRAL_BANNER
    ) {
        // This literal must stay identical to the one written in recordContentFocus.
        lastRestoreTarget.value = "Content"
    }
    // The visibility flag is set before the callback runs, so the callback already sees the menu
    // as visible.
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
    // A single key is shared by both lastFocus and lastContentFocus.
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
        // Banner entries come from justInMovies through toMovieDto, while the other sections read
        // their items directly. An out-of-range index gives null.
        ContentSection.REFERRAL_BANNER -> movies.justInMovies.getOrNull(index)?.toMovieDto()
        ContentSection.LATEST_MOVIES -> movies.latestMovies.items.getOrNull(index)
        ContentSection.MOVIES_2024 -> movies.movies2024.items.getOrNull(index)
        ContentSection.MOVIES_2026 -> movies.movies2026.items.getOrNull(index)
        ContentSection.TRUE_4K_MOVIES -> movies.true4kMovies.items.getOrNull(index)
        else -> null
    }
    // A missing movie clears the remembered id instead of keeping the old one.
    val id = movie?.id
    when (section) {
        ContentSection.REFERRAL_BANNER -> bannerSelectedMovieId.value = id
        ContentSection.LATEST_MOVIES -> latestSelectedMovieId.value = id
        ContentSection.MOVIES_2024 -> movies2024SelectedMovieId.value = id
        ContentSection.MOVIES_2026 -> movies2026SelectedMovieId.value = id
        ContentSection.TRUE_4K_MOVIES -> true4kSelectedMovieId.value = id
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
    // A handler that throws is treated as if it had not handled the button.
    val handled = runCatching { requestFocusFor.value(button) }.getOrDefault(false)
    if (handled) return true
    // Only Latest has a fallback requester, and every other button reports false.
    if (button == MoviesTopButton.Latest) {
        // True here means requestFocus did not throw.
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
    // This job is not stored in focusJob, so cancelling focusJob does not stop it. The task
    // receives focusJob itself.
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
    // With no remembered id for the section, or for sections outside the five listed, the key is
    // returned unchanged.
    val movieId = when (focusKey.section) {
        ContentSection.REFERRAL_BANNER -> bannerSelectedMovieId.value
        ContentSection.LATEST_MOVIES -> latestSelectedMovieId.value
        ContentSection.MOVIES_2024 -> movies2024SelectedMovieId.value
        ContentSection.MOVIES_2026 -> movies2026SelectedMovieId.value
        ContentSection.TRUE_4K_MOVIES -> true4kSelectedMovieId.value
        else -> null
    } ?: return focusKey

    val sectionMovies = when (focusKey.section) {
        ContentSection.REFERRAL_BANNER -> movies.justInMovies.map { it.toMovieDto() }
        ContentSection.LATEST_MOVIES -> movies.latestMovies.items
        ContentSection.MOVIES_2024 -> movies.movies2024.items
        ContentSection.MOVIES_2026 -> movies.movies2026.items
        ContentSection.TRUE_4K_MOVIES -> movies.true4kMovies.items
        else -> emptyList()
    }
    // If the movie is no longer present, indexOfFirst gives -1, which becomes null and leaves the
    // key as it is. For example, a remembered movie that moved from index 3 to index 5 gives a key
    // with index 5.
    val newIndex = sectionMovies.indexOfFirst { it.id == movieId }.takeIf { it >= 0 }

    // The same instance is returned when the index has not changed.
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
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(28.dp),
    ) {
        // There are four placeholder rows, each with a title bar and five 190×270 cards.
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
