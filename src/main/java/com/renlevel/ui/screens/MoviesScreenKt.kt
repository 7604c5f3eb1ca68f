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
    // Sections not listed here give an empty list. The lookup below then misses, and the stored or
    // zero index is used.
    val items = when (section) {
        ContentSection.REFERRAL_BANNER -> uiState.justInMovies.map { it.toMovieDto() }
        ContentSection.LATEST_MOVIES -> uiState.latestMovies.items
        ContentSection.MOVIES_2024 -> uiState.movies2024.items
        ContentSection.MOVIES_2023 -> uiState.movies2023.items
        ContentSection.TRUE_4K -> uiState.true4kMovies.items
        else -> emptyList()
    }

    // indexOfFirst gives -1 when the id is absent. Example: the title is not in the current list
    // and lastFocus is LATEST_MOVIES[3] for the same section, so finalIndex is 3. For any other
    // section it is 0.
    val indexInList = items.indexOfFirst { it.id == dto.id }
    val finalIndex = if (indexInList >= 0) indexInList else {
        if (lastFocusState.value.section == section) lastFocusState.value.index else 0
    }

    Log.d(
        "MoviesNav",
        "→ NAVIGATE TO DETAIL: movie='${dto.title}' id=${dto.id} section=$section index=$finalIndex itemsCount=${items.size}",
    )

    // The chosen id is kept per section so navigateToContent can later find its index again, even
    // if the list has shifted.
    when (section) {
        ContentSection.REFERRAL_BANNER -> bannerIdState.value = dto.id
        ContentSection.LATEST_MOVIES -> latestIdState.value = dto.id
        ContentSection.MOVIES_2024 -> movies2024IdState.value = dto.id
        ContentSection.MOVIES_2023 -> movies2023IdState.value = dto.id
        ContentSection.TRUE_4K -> true4kIdState.value = dto.id
        else -> Unit
    }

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

    contentTabState.value = "Content"

    // An empty section list is replaced by the latest movies. The detail screen then gets a list
    // unless that one is empty too.
    val detailItems = items.ifEmpty { uiState.latestMovies.items }
    MovieDetailsViewModel.setPendingMovie(dto, detailItems)

    // The scroll position is saved before leaving, while listState still describes this screen.
    firstIndexState.value = listState.firstVisibleItemIndex
    scrollOffsetState.value = listState.firstVisibleItemScrollOffset

    // The pending flag is set before the callback, so it is already true when navigation starts.
    setNavigationPending(navigatingState, true)

    onOpenDetail(dto)
}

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

    // No stored id for this section gives -1, which leads to the same fallback as a missed lookup.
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
    // The restoring flag is cleared before any focus request, whichever path then succeeds.
    setRestoring(restoringState, false)

    if (lastFocusState.value.section == ContentSection.REFERRAL_BANNER) {
        val bannerReq = bannerFocusRef.bannerRequester
            ?: map[FocusKey(ContentSection.REFERRAL_BANNER, 0)]
        if (bannerReq != null) {
            // Up to four attempts, 40 ms apart
            repeat(4) {
                // isSuccess only means requestFocus did not throw. A failed try still waits 40 ms,
                // even after the fourth, so the banner can hold this up for about 160 ms.
                if (runCatching { bannerReq.requestFocus() }.isSuccess) return true
                delay(40L)
            }
        }
        // The banner could not take focus, so fall back to the last content focus. If that is also
        // the banner, lastFocus keeps pointing at it.
        if (lastContentFocusState.value.section != ContentSection.REFERRAL_BANNER) {
            lastFocusState.value = lastContentFocusState.value
        }
    }

    // An unknown stored name falls back to the top tab
    val target =
        runCatching { MoviesRestoreTarget.valueOf(restoreTargetState.value) }
            .getOrDefault(MoviesRestoreTarget.TopTab)
    when (target) {
        MoviesRestoreTarget.TopTab -> {
            val button =
                runCatching { MoviesTopButton.valueOf(topButtonState.value) }
                    .getOrDefault(MoviesTopButton.Latest)
            // An unknown or unfocusable button name ends with one more try on Latest.
            if (requestTopButtonFocus(topFocusState, requester, button)) return true
            return requestTopButtonFocus(topFocusState, requester, MoviesTopButton.Latest)
        }
        MoviesRestoreTarget.Content -> {
            val savedKey = FocusKey(lastFocusState.value.section, lastFocusState.value.index)
            // The coordinator is asked only when a requester is registered for the saved key.
            if (map.containsKey(savedKey) && coordinator.restoreFocusOnly()) {
                return true
            }
            Log.d("MoviesNav", "  saved focus not available, trying visible rows")
            // Sections are tried in the given order on their first item. The first one that takes
            // focus becomes both saved focus keys.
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
    // This is reached when the Content path finds nothing focusable. Latest is the last resort.
    return requestTopButtonFocus(topFocusState, requester, MoviesTopButton.Latest)
}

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
    // Whatever target was saved, a direct restore always goes back to content.
    restoreTargetState.value = "Content"
    lastFocusState.value = lastContentFocusState.value
    return coordinator.restoreFocusOnly()
}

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
    // Both keys are resolved from the same inputs. Only the previous value passed in differs, and
    // it serves as the fallback, so the two can differ.
    val aggregated = resolveFocusKey(
        uiState,
        tabState,
        contentState,
        headerState,
        rowState,
        focusState,
        lastFocusState.value,
    )
    // A key is written, and logged, only when it actually changes.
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
 * Sections without a year or latest filter return null.
 */
internal fun getSectionFilter(section: ContentSection): String? = when (section) {
    ContentSection.MOVIES_2024 -> "2024"
    ContentSection.MOVIES_2023 -> "2023"
    ContentSection.LATEST_MOVIES -> "latest"
    else -> null
}
