/*
 * Holds several one-argument handlers in one class, chosen by caseIndex, with four untyped slots
 * cast back inside invoke. The handlers open a search result, record focus in the
 * continue-watching row, clamp a focused index, record a content focus key, and emit pay-per-view
 * rows into a lazy list. The secondary constructors fix the slot order for cases 1 to 3. Case 0
 * and the default branch need the primary constructor, with the slots in the order their casts
 * read.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.trakt.TraktMovie
import com.renlevel.data.trakt.TraktRepository
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.home.HomeUiState
import com.renlevel.viewModels.PpvUiState
import com.renlevel.viewModels.SearchResultItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ScreenItemLambda(
    val caseIndex: Int,
    val primary: Any?,
    val secondary: Any?,
    val tertiary: Any?,
    val quaternary: Any?,
) : (Any?) -> Any? {

    constructor(
        focusedIndex: MutableIntState,
        navigationLocked: MutableState<Boolean>,
        menuState: MutableState<Boolean>,
        items: List<*>,
    ) : this(2, items, menuState, focusedIndex, navigationLocked)

    constructor(
        navigationLocked: MutableState<Boolean>,
        focusKey: MutableState<FocusKey>,
        lastContentFocusKey: MutableState<FocusKey>,
        focusArea: MutableState<String>,
    ) : this(3, focusKey, lastContentFocusKey, focusArea, navigationLocked)

    constructor(
        uiState: HomeUiState,
        coordinator: HomeFocusCoordinator,
        navigationLocked: MutableState<Boolean>,
        selectedMovieId: MutableState<Long?>,
    ) : this(1, uiState, coordinator, selectedMovieId, navigationLocked)

    override fun invoke(arg: Any?): Any? = when (caseIndex) {
        0 -> {
            val onOpenMovie = primary as ((Int) -> Unit)?
            val repository = secondary as TraktRepository
            val scope = tertiary as CoroutineScope
            val pendingMovie = quaternary as MutableState<TraktMovie?>
            val item = arg as SearchResultItem
            val movie = item.traktMovie
            // A result without a Trakt movie opens by the number after "trakt:" in its id, so
            // "trakt:42" opens 42. An id without that prefix is parsed whole, and a non-numeric
            // one opens nothing.
            if (movie == null) {
                item.id.substringAfter("trakt:").toIntOrNull()?.let { onOpenMovie?.invoke(it) }
            } else if (repository.isAuthenticated()) {
                // With an authenticated repository, the TMDB id is resolved in a coroutine, and a
                // null result opens nothing.
                scope.launch {
                    repository.resolveTmdbId(movie)?.let { onOpenMovie?.invoke(it) }
                }
            } else {
                // Without authentication, the movie is kept in pendingMovie and nothing opens now.
                pendingMovie.value = movie
            }
            Unit
        }
        1 -> {
            val uiState = primary as HomeUiState
            val coordinator = secondary as HomeFocusCoordinator
            val navigationLocked = quaternary as MutableState<Boolean>
            val selectedMovieId = tertiary as MutableState<Long?>
            val intValue = arg as Int
            when {
                isNavigationLocked(navigationLocked) -> {
                    Unit
                }
                else -> {
                    // An out-of-range index stores a null movie id, yet the coordinator still
                    // receives the raw index.
                    selectedMovieId.value = uiState.continueWatching.getOrNull(intValue)?.movieId
                    coordinator.onItemFocused(ContentSection.CONTINUE, intValue)
                    Unit
                }
            }
        }
        2 -> {
            val items = primary as List<*>
            val navigationLocked = quaternary as MutableState<Boolean>
            val menuState = secondary as MutableState<Boolean>
            val focusedIndex = tertiary as MutableIntState
            val intValue = arg as Int
            when {
                isNavigationLocked(navigationLocked) -> {
                    Unit
                }
                isMenuOpen(menuState) -> {
                    Unit
                }
                else -> {
                    // Clamps into the list's bounds, so the list must be non-empty, since
                    // coerceIn(0, -1) throws.
                    focusedIndex.intValue = intValue.coerceIn(0, items.lastIndex)
                    Unit
                }
            }
        }
        3 -> {
            val navigationLocked = quaternary as MutableState<Boolean>
            val focusKey = primary as MutableState<FocusKey>
            val lastContentFocusKey = secondary as MutableState<FocusKey>
            val focusArea = tertiary as MutableState<String>
            val key = arg as FocusKey
            when {
                // Key changes are ignored while isMoviesNavigationLocked reports the lock.
                isMoviesNavigationLocked(navigationLocked) -> {
                    Unit
                }
                else -> {
                    focusKey.value = key
                    // A referral banner key updates the current focus but not lastContentFocusKey,
                    // which keeps the last key from any other section.
                    if (key.section != ContentSection.REFERRAL_BANNER) {
                        lastContentFocusKey.value = key
                    }
                    focusArea.value = "Content"
                    Unit
                }
            }
        }
        else -> {
            val ppvState = primary as State<PpvUiState>
            val selectedRequester = secondary as FocusRequester
            val fallbackRequester = tertiary as FocusRequester
            val onBack = quaternary as () -> Unit
            val scope = arg as LazyListScope
            val events = ppvState.value.events
            // Reads the events once from the current PPV state and keys each row by its position.
            scope.itemsIndexed(events, key = { index, _ -> index }) { index, event ->
                PpvEventRow(event, index, selectedRequester, fallbackRequester, onBack)
            }
            Unit
        }
    }
}
