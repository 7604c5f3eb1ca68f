/*
 * Provides the lazy list item for the favourite movies section. When the item runs, it draws a
 * SectionRow titled with uiState.movies2023.title and passes it, as content, a remembered
 * composable that wraps a FavouriteMoviesRowContent. That content object is built from every value
 * this item holds, passed through by name, so both classes must keep the same parameter list. The
 * content lambda key 640308332 is the same number that the row content uses when it starts its
 * trace event.
 */
package com.renlevel.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.home.HomeUiState
import kotlinx.coroutines.CoroutineScope

// Lazy list item that wraps the favourite movies row in a titled section.
internal class HomeSectionItemContent(
    val context: Context,
    val favouritesListState: LazyListState,
    val groupsListState: LazyListState,
    val movieGroupIndex: MutableIntState,
    val seriesGroupIndex: MutableIntState,
    val sectionFocusAnchor: MutableState<*>,
    val restoringFocus: MutableState<*>,
    val heroFocusRequester: MutableState<*>,
    val rowFocusRequester: MutableState<*>,
    val favouritesFocusRequester: MutableState<*>,
    val focusedPoster: MutableState<*>,
    val lastFocusedPoster: MutableState<*>,
    val menuFocusRequester: MutableState<*>,
    val topRowFocusRequester: MutableState<*>,
    val bottomRowFocusRequester: MutableState<*>,
    val pendingFocusRequester: MutableState<*>,
    val previousFocusedPoster: MutableState<*>,
    val favouriteIds: MutableState<*>,
    val trailerVisible: MutableState<*>,
    val scrollingRows: MutableState<*>,
    val favouritesBusy: MutableState<*>,
    val detailRowFocusTarget: MutableState<*>,
    val posterFocusIntent: MutableState<*>,
    val focusRequesters: SnapshotStateMap<*, *>,
    val entryFocusRequester: FocusRequester,
    val exitFocusRequester: FocusRequester,
    val favouritesRepository: FavouritesRepository,
    val appPrefs: AppPrefs,
    val focusCoordinator: HomeFocusCoordinator,
    val uiState: HomeUiState,
    val favouriteMovies: List<*>,
    val shortSeries: List<*>,
    val movies: List<*>,
    val seriesList: List<*>,
    val movieGroups: List<*>,
    val seriesGroups: List<*>,
    val movieTrailers: Map<*, *>,
    val seriesTrailers: Map<*, *>,
    val onExitRow: Function0<*>,
    val onMovieClick: Function1<*, *>,
    val onSeriesClick: Function2<*, *, *>,
    val scope: CoroutineScope,
) : Function3<LazyItemScope, Composer, Int, Unit> {

    // The item scope is not used here. The section looks the same wherever the lazy list places
    // it.
    override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
        // Skips the body and keeps the previous output when bits 0 and 4 of changed read as 16 and
        // the composer allows skipping. For example, changed = 16 gives 16 and 0x11 = 16, so it
        // skips. With changed = 17 the result is 17, so the body recomposes.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Trace events are started only during an active trace, and each start is matched by
            // the end call below.
            if (isTraceInProgress()) {
                traceEventStart(
                    1929860261,
                    changed,
                    -1,
                    "com.renlevel.ui.screens.HomeContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomeScreen.kt:2543)",
                )
            }

            // The three 0.0f values are passed positionally to SectionRow.
            // rememberComposableLambda keeps one lambda object per key across recompositions and
            // swaps in the newly built FavouriteMoviesRowContent each time. The row therefore
            // receives a stable content lambda while still using the current captured values.
            SectionRow(
                uiState.movies2023.title,
                0.0f,
                0.0f,
                0.0f,
                rememberComposableLambda(
                    640308332,
                    true,
                    FavouriteMoviesRowContent(
                        context = context,
                        favouritesListState = favouritesListState,
                        groupsListState = groupsListState,
                        movieGroupIndex = movieGroupIndex,
                        seriesGroupIndex = seriesGroupIndex,
                        sectionFocusAnchor = sectionFocusAnchor,
                        restoringFocus = restoringFocus,
                        heroFocusRequester = heroFocusRequester,
                        rowFocusRequester = rowFocusRequester,
                        favouritesFocusRequester = favouritesFocusRequester,
                        focusedPoster = focusedPoster,
                        lastFocusedPoster = lastFocusedPoster,
                        menuFocusRequester = menuFocusRequester,
                        topRowFocusRequester = topRowFocusRequester,
                        bottomRowFocusRequester = bottomRowFocusRequester,
                        pendingFocusRequester = pendingFocusRequester,
                        previousFocusedPoster = previousFocusedPoster,
                        favouriteIds = favouriteIds,
                        trailerVisible = trailerVisible,
                        scrollingRows = scrollingRows,
                        favouritesBusy = favouritesBusy,
                        detailRowFocusTarget = detailRowFocusTarget,
                        posterFocusIntent = posterFocusIntent,
                        focusRequesters = focusRequesters,
                        entryFocusRequester = entryFocusRequester,
                        exitFocusRequester = exitFocusRequester,
                        favouritesRepository = favouritesRepository,
                        appPrefs = appPrefs,
                        focusCoordinator = focusCoordinator,
                        uiState = uiState,
                        favouriteMovies = favouriteMovies,
                        shortSeries = shortSeries,
                        movies = movies,
                        seriesList = seriesList,
                        movieGroups = movieGroups,
                        seriesGroups = seriesGroups,
                        movieTrailers = movieTrailers,
                        seriesTrailers = seriesTrailers,
                        onExitRow = onExitRow,
                        onMovieClick = onMovieClick,
                        onSeriesClick = onSeriesClick,
                        scope = scope,
                    ),
                    composer,
                    54,
                ),
                composer,
                196608,
                30,
            )
            // Ends the trace section for this item. It runs only when tracing is active, matching
            // the start call above.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
