package com.renlevel.ui.screens

import android.util.Log
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.model.MovieDto
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.Decryptor
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.movies.MoviesUiState
import com.renlevel.ui.util.appleTvNavigateToSection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Uses the decrypted name of the first file, the raw name if decryption fails,
// and the movie id when no usable name is left.
fun movieTitle(movie: MovieDto): String {
    return movie.files.firstOrNull()?.name?.let { name ->
        runCatching { Decryptor.decrypt(name) }.getOrDefault(name)
    }?.takeIf { it.isNotBlank() } ?: "movie:${movie.id}"
}

/**
 * Moves focus to one item of a section's row, trying direct focus first and then a fallback that
 * depends on the section. The requested index is clamped to the row, so an index of 9 in a row of
 * 5 focuses item 4.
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
    // A missing or empty row ends here without touching focus or the coordinator's record of the
    // last focus.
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
    // Records the target before any focus attempt, so the coordinator keeps it even if every
    // attempt below fails.
    focusCoordinator.notifyLastFocusChanged(section, target)

    // Try the registered requester directly a few times before any fallback.
    var attempt = 0
    while (attempt < 6) {
        // If the target item has no requester yet, this falls back to the row's first item. The
        // registry is read again on every attempt because entries can appear between attempts.
        val requester = rowRequesters[key] ?: rowRequesters[FocusKey(section, 0)]
        // A requestFocus that throws counts as a failed attempt instead of ending the function.
        val success = requester != null && runCatching {
            requester.requestFocus()
            true
        }.getOrDefault(false)

        Log.d("MoviesFocus", "focusSectionSmooth direct attempt=${attempt + 1} section=$section key=$key requester=${requester != null} focused=$success")
        if (success) {
            Log.d("MoviesFocus", "focusSectionSmooth direct success section=$section key=$key")
            return
        }
        // Six attempts with waits of 20, 35, 35, 35, 35 and 35 ms, about 195 ms in total.
        delay(if (attempt == 0) 20L else 35L)
        attempt++
    }

    // Just In is a nested row: bring it into view and scroll to the target first, then retry the key.
    if (section == ContentSection.JUST_IN) {
        Log.d("MoviesFocus", "focusSectionSmooth JUST_IN fallback compose listIndex=1 visible=${rowListState.layoutInfo.visibleItemsInfo.map { it.index }} targetIndex=$target")
        // Item 1 of the outer list holds Just In. The outer list is navigated only when that item
        // is off screen.
        if (rowListState.layoutInfo.visibleItemsInfo.none { it.index == 1 }) {
            runCatching {
                rowListState.appleTvNavigateToSection(1)
            }.onFailure {
                Log.w("MoviesFocus", "appleTvNavigateToSection JUST_IN failed: ${it.message}")
            }
        }
        runCatching { justInRowState.animateScrollToItem(target) }
            .onFailure { Log.w("MoviesFocus", "justInRowState.animateScrollToItem failed: ${it.message}") }
        // Gives the scroll and any new requesters time to settle before retrying.
        delay(50L)

        var justAttempt = 0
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
        // Just In never falls back to the coordinator's restore.
        Log.w("MoviesFocus", "focusSectionSmooth JUST_IN failed without tab fallback key=$key")
        return
    }

    // Other sections fall back to the coordinator's restore.
    Log.d("MoviesFocus", "focusSectionSmooth falling back to coordinator.restore section=$section key=$key")
    focusCoordinator.restore()
}


/**
 * TopTab back is handled right away. Any other area is handled in a coroutine on the given scope.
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
 * Only the sign of distance is used, so every call moves one section. A distance of 3 moves
 * forward by one, and a distance of 0 moves back by one.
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
    // Returns false at either end of the list or when the current section isn't in it.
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
