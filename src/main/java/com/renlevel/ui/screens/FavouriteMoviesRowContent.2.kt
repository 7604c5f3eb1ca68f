/*
 * Draws the favourite movies row and builds the callbacks that the row needs. When a run is not
 * skipped, it reads the header trailer flag and the current favourite ids. It then passes through
 * eight replace groups in a fixed order, and each group holds one remembered handler. A handler is
 * rebuilt only when one of its listed inputs changes or its slot is still empty. The handlers
 * share the same MutableState holders for focus, trailers, scrolling and busy state, so a write
 * from one handler is seen by the others and by the rest of the home screen. All handlers then go
 * to FavouriteMoviesRow together with the favourites list state.
 */
package com.renlevel.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.screens.home.FavouriteMoviesRow
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.home.HomeUiState
import kotlinx.coroutines.CoroutineScope

// Body of the favourite movies section: remembers the row's callbacks and draws the row.
internal class FavouriteMoviesRowContent(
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
) : Function2<Composer, Int, Unit> {
    // Each remembered value comes back from the slot table as Any? and is cast to a generic
    // function type, which Kotlin cannot check at runtime, so the suppression covers all of those
    // casts; a wrong type only fails later, when the row calls the handler.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // Skips the whole body and keeps the last output when the low two bits of changed equal 2
        // and the composer allows skipping. For example, changed = 2 gives 2 and 3 = 2, so it
        // skips. With changed = 3 the result is 3, so the body runs.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Tracing is emitted only when a trace is active, and every start here is paired with
            // the traceEventEnd at the bottom of the same branch.
            if (isTraceInProgress()) {
                traceEventStart(
                    640308332,
                    changed,
                    -1,
                    "com.renlevel.ui.screens.HomeContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomeScreen.kt:2544)",
                )
            }
            // Reading the flag and the favourite ids during composition ties this body to them: a
            // change to favouriteIds makes this lambda recompose. The cast on the next line throws
            // if the state does not hold a Set.
            val showHeaderTrailerSlot: Boolean = uiState.movies2023.showHeaderTrailerSlot
            val value = favouriteIds.value as Set<*>

            // Each start/endReplaceGroup pair gives its remembered handler a separate slot in the
            // slot table. The groups must stay in this order, or a remembered value would be read
            // back from another handler's slot.
            composer.startReplaceGroup(1616757997)
            // The checks are joined with the non-short-circuit or, so every changed call runs on
            // every pass. Each call stores its input in the slot table, and if later checks were
            // skipped with || the stored slots would drift out of line.
            val clickChanged: Boolean = composer.changedInstance(uiState) or
                composer.changed(sectionFocusAnchor) or
                composer.changed(restoringFocus) or
                composer.changed(heroFocusRequester) or
                composer.changed(rowFocusRequester) or
                composer.changed(favouritesFocusRequester) or
                composer.changed(focusedPoster) or
                composer.changed(lastFocusedPoster) or
                composer.changed(onMovieClick)
            var rememberedClick: Any? = composer.rememberedValue()
            // Composer.Empty means nothing has been stored yet, so the first composition always
            // builds the handler. Later passes rebuild it only when one of the checked inputs
            // differs from what was stored.
            if (clickChanged || rememberedClick === Composer.Empty) {
                // The movie click handler gets the UI state, the outer click callback and the
                // focus and trailer holders. Through these shared holders the handler can record
                // focus and trailer state that the other handlers read.
                rememberedClick = HomeMovieClickHandler(
                    uiState, onMovieClick,
                    sectionFocusAnchor, restoringFocus, heroFocusRequester, rowFocusRequester,
                    favouritesFocusRequester, focusedPoster, lastFocusedPoster,
                    trailerVisible, scrollingRows, 2,
                )
                // Storing the new handler replaces the old one in this group's slot, so the row
                // gets a new lambda instance only on passes where the inputs changed.
                composer.updateRememberedValue(rememberedClick)
            }
            val onMovieSelected = rememberedClick as (Any?) -> Unit

            composer.endReplaceGroup()
            composer.startReplaceGroup(1616762113)
            // The favourite toggle depends on the coroutine scope, the preferences, the context,
            // the repository and the UI state. It is rebuilt only when one of these or one of the
            // two focus holders changes.
            val toggleChanged: Boolean = composer.changedInstance(scope) or
                composer.changedInstance(appPrefs) or
                composer.changedInstance(context) or
                composer.changed(sectionFocusAnchor) or
                composer.changed(favouritesFocusRequester) or
                composer.changedInstance(favouritesRepository) or
                composer.changedInstance(uiState)
            var rememberedToggle: Any? = composer.rememberedValue()
            if (toggleChanged || rememberedToggle === Composer.Empty) {
                // favouritesBusy is passed so that the toggle shares the busy flag with the rest
                // of the screen.
                rememberedToggle = FavouriteToggleFunction(
                    scope, appPrefs, context, uiState,
                    sectionFocusAnchor, favouritesFocusRequester, favouritesRepository, favouritesBusy,
                )
                composer.updateRememberedValue(rememberedToggle)
            }
            composer.endReplaceGroup()
            val onToggleFavourite = rememberedToggle as (Any?) -> Unit

            composer.startReplaceGroup(1616764699)
            // Only the series click callback and the UI state are checked here, because these are
            // the only values the action captures.
            val seriesClickChanged: Boolean = composer.changed(onSeriesClick) or composer.changedInstance(uiState)
            var rememberedSeriesClick: Any? = composer.rememberedValue()
            if (seriesClickChanged || rememberedSeriesClick === Composer.Empty) {
                // This action takes no arguments, and the row uses it as its row-level action.
                rememberedSeriesClick = MovieRowClickAction(onSeriesClick, uiState, 3)
                composer.updateRememberedValue(rememberedSeriesClick)
            }
            val onRowAction = rememberedSeriesClick as () -> Unit
            composer.endReplaceGroup()

            composer.startReplaceGroup(1616773667)
            // The focus listener captures the four content lists and the focus holders. Giving the
            // same instance of each list skips the rebuild, while a new list instance with equal
            // contents still counts as changed, because changedInstance compares by identity.
            val focusChanged: Boolean = composer.changedInstance(shortSeries) or
                composer.changedInstance(movies) or
                composer.changedInstance(seriesList) or
                composer.changedInstance(favouriteMovies) or
                composer.changed(restoringFocus) or
                composer.changed(menuFocusRequester) or
                composer.changed(heroFocusRequester) or
                composer.changed(rowFocusRequester) or
                composer.changedInstance(focusCoordinator)
            var rememberedFocus: Any? = composer.rememberedValue()
            if (focusChanged || rememberedFocus === Composer.Empty) {
                // The listener also writes through scrollingRows, which the movie click handler
                // holds as well, so both see the same scrolling state.
                rememberedFocus = HomeFocusListener(
                    focusCoordinator, scrollingRows,
                    shortSeries, movies, seriesList, favouriteMovies,
                    restoringFocus, menuFocusRequester, heroFocusRequester, rowFocusRequester, 3,
                )
                composer.updateRememberedValue(rememberedFocus)
            }
            val onItemFocused = rememberedFocus as (Any?) -> Unit
            composer.endReplaceGroup()

            composer.startReplaceGroup(1616785440)
            // There are no change checks in this group, so the registrar is created once, on the
            // first composition of this group. It keeps the first focusRequesters map it was given
            // for as long as the group stays in composition.
            var rememberedRegistrar: Any? = composer.rememberedValue()
            if (rememberedRegistrar === Composer.Empty) {
                rememberedRegistrar = KeyedFocusRequesterRegistrar(focusRequesters, 12)
                composer.updateRememberedValue(rememberedRegistrar)
            }
            val registerFocusRequester = rememberedRegistrar as (Any?, Any?) -> Unit

            composer.endReplaceGroup()
            composer.startReplaceGroup(1616791751)
            // The exit handler is rebuilt only when the focused poster holder or the exit callback
            // changes.
            val exitChanged: Boolean = composer.changed(focusedPoster) or composer.changed(onExitRow)
            var rememberedExit: Any? = composer.rememberedValue()
            if (exitChanged || rememberedExit === Composer.Empty) {
                // The exit handler captures trailerVisible along with the focused poster holder
                // and the exit callback.
                rememberedExit = HomeActionLambda(onExitRow, trailerVisible, focusedPoster, 12)
                composer.updateRememberedValue(rememberedExit)
            }
            val onExit = rememberedExit as () -> Unit

            composer.endReplaceGroup()
            composer.startReplaceGroup(1616794151)
            // This list of inputs matches the second navigation group exactly, so both navigation
            // handlers are rebuilt on the same passes.
            val firstNavigationChanged: Boolean = composer.changedInstance(movieGroups) or
                composer.changedInstance(scope) or
                composer.changedInstance(movieTrailers) or
                composer.changedInstance(seriesTrailers) or
                composer.changed(groupsListState) or
                composer.changedInstance(focusCoordinator) or
                composer.changed(movieGroupIndex) or
                composer.changedInstance(uiState) or
                composer.changed(topRowFocusRequester) or
                composer.changed(bottomRowFocusRequester) or
                composer.changedInstance(shortSeries) or
                composer.changedInstance(movies) or
                composer.changedInstance(seriesList) or
                composer.changedInstance(favouriteMovies) or
                composer.changed(restoringFocus) or
                composer.changed(menuFocusRequester) or
                composer.changed(heroFocusRequester) or
                composer.changed(rowFocusRequester) or
                composer.changed(pendingFocusRequester) or
                composer.changed(previousFocusedPoster) or
                composer.changed(seriesGroupIndex) or
                composer.changedInstance(seriesGroups)
            var rememberedFirstNavigation: Any? = composer.rememberedValue()
            if (firstNavigationChanged || rememberedFirstNavigation === Composer.Empty) {
                // Both navigation handlers are HomeRowFocusAction built from the same captured
                // values in the same order. The only difference is the final integer: 20 here and
                // 21 in the second group.
                rememberedFirstNavigation = HomeRowFocusAction(
                    movieGroups, focusCoordinator, entryFocusRequester, focusRequesters,
                    movieTrailers, movieGroupIndex, exitFocusRequester, groupsListState, scope,
                    detailRowFocusTarget, posterFocusIntent, seriesTrailers, uiState, seriesGroups,
                    topRowFocusRequester, bottomRowFocusRequester,
                    shortSeries, movies, seriesList, favouriteMovies,
                    restoringFocus, menuFocusRequester, heroFocusRequester, rowFocusRequester,
                    pendingFocusRequester, previousFocusedPoster, seriesGroupIndex, 20,
                )
                composer.updateRememberedValue(rememberedFirstNavigation)
            }
            val onFirstNavigation = rememberedFirstNavigation as () -> Unit

            composer.endReplaceGroup()
            composer.startReplaceGroup(1616797606)
            // This group is a separate slot from the first navigation group, even though it checks
            // the same inputs, so each handler keeps its own remembered instance.
            val secondNavigationChanged: Boolean = composer.changedInstance(movieGroups) or
                composer.changedInstance(scope) or
                composer.changedInstance(movieTrailers) or
                composer.changedInstance(seriesTrailers) or
                composer.changed(groupsListState) or
                composer.changedInstance(focusCoordinator) or
                composer.changed(movieGroupIndex) or
                composer.changedInstance(uiState) or
                composer.changed(topRowFocusRequester) or
                composer.changed(bottomRowFocusRequester) or
                composer.changedInstance(shortSeries) or
                composer.changedInstance(movies) or
                composer.changedInstance(seriesList) or
                composer.changedInstance(favouriteMovies) or
                composer.changed(restoringFocus) or
                composer.changed(menuFocusRequester) or
                composer.changed(heroFocusRequester) or
                composer.changed(rowFocusRequester) or
                composer.changed(pendingFocusRequester) or
                composer.changed(previousFocusedPoster) or
                composer.changed(seriesGroupIndex) or
                composer.changedInstance(seriesGroups)
            var rememberedSecondNavigation: Any? = composer.rememberedValue()
            if (secondNavigationChanged || rememberedSecondNavigation === Composer.Empty) {
                // This handler is identical to the first one except for the trailing integer 21,
                // so any change to the captured values must be made in both places.
                rememberedSecondNavigation = HomeRowFocusAction(
                    movieGroups, focusCoordinator, entryFocusRequester, focusRequesters,
                    movieTrailers, movieGroupIndex, exitFocusRequester, groupsListState, scope,
                    detailRowFocusTarget, posterFocusIntent, seriesTrailers, uiState, seriesGroups,
                    topRowFocusRequester, bottomRowFocusRequester,
                    shortSeries, movies, seriesList, favouriteMovies,
                    restoringFocus, menuFocusRequester, heroFocusRequester, rowFocusRequester,
                    pendingFocusRequester, previousFocusedPoster, seriesGroupIndex, 21,
                )
                composer.updateRememberedValue(rememberedSecondNavigation)
            }
            // Like the first handler, it is cast to a function with no parameters and goes into
            // the row's last callback slot.
            val onSecondNavigation = rememberedSecondNavigation as () -> Unit
            composer.endReplaceGroup()

            // The arguments are positional. Each handler must stay in its slot: movie selection,
            // toggle, row action, focus listener, registrar, exit, then the two navigation
            // actions. A swap would compile, because the parameter types are loose, but it would
            // wire the wrong behaviour.
            FavouriteMoviesRow(
                favouriteMovies, null, value, showHeaderTrailerSlot, true,
                onMovieSelected, onToggleFavourite, onRowAction, favouritesListState, onItemFocused,
                registerFocusRequester, onExit, onFirstNavigation, onSecondNavigation,
                composer, 1597440, 196608, 0, 1598498,
            )
            // Closes the trace section opened at the start of this branch. It runs only while a
            // trace is still active.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
