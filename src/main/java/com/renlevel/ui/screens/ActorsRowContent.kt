/*
 * Renders the row of popular actors inside the movies screen as a composable body. Unless Compose
 * lets it skip, it builds the row's click, see-all, focus, back and state-map callbacks and stores
 * each in its own slot of the composition, then passes them with the actor list to ActorsRow.
 * Several callbacks capture the same focus, scroll and see-all states, so they all update one
 * shared record of where focus and scrolling stand.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.renlevel.data.model.ActorDto
import com.renlevel.data.model.MovieDto
import com.renlevel.data.prefs.AppLanguage
import com.renlevel.ui.screens.home.ActorsRow
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.movies.MoviesUiState
import kotlinx.coroutines.CoroutineScope

/**
 * Holds every value the row body needs, so that the body can run as a composable function taking
 * only the composer and the change flags.
 */
class ActorsRowContent(
    private val uiState: MoviesUiState,
    private val focusKeyState: MutableState<FocusKey>,
    private val selectedItemState: MutableState<FocusKey?>,
    private val focusedItemState: MutableState<FocusKey?>,
    private val contentTypeState: MutableState<String?>,
    private val scrollIndexState: MutableState<Int>,
    private val listState: LazyListState,
    private val scrollOffsetState: MutableState<Int>,
    private val onActorClick: (ActorDto) -> Unit,
    private val onLanguageChange: (String) -> Unit,
    private val languageState: State<AppLanguage>,
    private val actorsListState: LazyListState,
    private val focusCoordinator: HomeFocusCoordinator,
    private val onBack: () -> Unit,
    private val actors: List<ActorDto>,
    private val scope: CoroutineScope,
    private val bannerFocusRef: MoviesBannerFocusRef,
    private val genreMap: Map<Int, String>,
    private val fallbackListState: LazyListState,
    private val itemKeyMap: Map<String, MovieDto>,
    private val detailsState: MutableState<MovieDto?>,
    private val listFocusState: MutableState<MovieDto?>,
    private val expandedState: MutableState<Boolean>,
    private val searchState: MutableState<Boolean>,
    private val pendingState: MutableState<Boolean>,
    private val seeAllState: MutableState<Boolean>,
    private val sortState: MutableState<String>,
    private val focusStateMap: SnapshotStateMap<String, LazyListState>,
    private val refreshState: MutableState<Int>,
) : Function2<Composer, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // When the low two bits of changed equal 2 and the composer reports that it may skip,
        // nothing here needs to rerun. For example, changed = 6 gives 6 and 3 = 2, so a skipping
        // composer jumps straight to the group end.
        if (changed and 0x3 != 0x2 || !composer.skipping) {
            // Trace events are only emitted while a system trace is recording; the label string
            // just names this body in the trace.
            if (isTraceInProgress()) {
                traceEventStart(
                    -2067372721,
                    changed,
                    -0x1,
                    "com.renlevel.ui.screens.MoviesContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MoviesScreen.kt:1715)",
                )
            }
            // The actor list is read once per run and handed to the row as it is.
            val popularActors = uiState.popularActors
            val section = ContentSection.HERO

            // Each callback is remembered and rebuilt only when one of its captured values changes.
            composer.startReplaceGroup(2131493570)
            // The checks are joined with or rather than ||, so every changed call runs on every
            // composition. Each call reads and updates its own slot, and short-circuiting would
            // skip slots and shift every slot after it.
            val actorDetailsInvalid = composer.changedInstance(uiState) or
                composer.changed(focusKeyState) or
                composer.changed(selectedItemState) or
                composer.changed(focusedItemState) or
                composer.changed(contentTypeState) or
                composer.changed(scrollIndexState) or
                composer.changed(listState) or
                composer.changed(scrollOffsetState) or
                composer.changed(onActorClick)
            var actorDetails = composer.rememberedValue()
            // Composer.Empty means nothing has been stored in this slot yet, as on first
            // composition.
            if (actorDetailsInvalid || actorDetails === Composer.Empty) {
                actorDetails = ActorDetailsHandler(
                    uiState, listState, onActorClick, focusKeyState, selectedItemState,
                    focusedItemState, contentTypeState, scrollIndexState, scrollOffsetState, seeAllState
                )
                composer.updateRememberedValue(actorDetails)
            }
            composer.endReplaceGroup()
            // The stored handler implements Function1<Any?, Unit>. The unchecked cast to
            // (ActorDto) -> Unit relies on type erasure, which is why the warning is suppressed on
            // invoke.
            val openActorDetails = actorDetails as (ActorDto) -> Unit

            composer.startReplaceGroup(2131496034)
            // Besides the focus and scroll states, this check also covers the language callback
            // and the language state that the see-all action reads when it is called.
            val seeAllInvalid = composer.changed(focusKeyState) or
                composer.changed(selectedItemState) or
                composer.changed(focusedItemState) or
                composer.changed(contentTypeState) or
                composer.changed(scrollIndexState) or
                composer.changed(listState) or
                composer.changed(scrollOffsetState) or
                composer.changed(onLanguageChange) or
                composer.changed(languageState)
            var actorsSeeAll = composer.rememberedValue()
            if (seeAllInvalid || actorsSeeAll === Composer.Empty) {
                actorsSeeAll = ActorsSeeAllHandler(
                    listState, onLanguageChange, focusKeyState, selectedItemState, focusedItemState,
                    contentTypeState, scrollIndexState, scrollOffsetState, seeAllState, languageState
                )
                composer.updateRememberedValue(actorsSeeAll)
            }
            composer.endReplaceGroup()
            // ActorsSeeAllHandler is a Function0, so it goes to the row as its no-argument see-all
            // action.
            val openActorsSeeAll = actorsSeeAll as () -> Unit

            composer.startReplaceGroup(2131503359)
            val coordinatorChanged = composer.changedInstance(focusCoordinator)
            var rowFocus = composer.rememberedValue()
            // This callback is rebuilt only when the focusCoordinator instance changes; the
            // see-all state it also captures is not checked.
            if (coordinatorChanged || rowFocus === Composer.Empty) {
                rowFocus = CoordinatorCallback(focusCoordinator, seeAllState, 3)
                composer.updateRememberedValue(rowFocus)
            }
            val rowFocusCallback = rowFocus as Function1<Any?, Unit>
            composer.endReplaceGroup()

            composer.startReplaceGroup(2131518499)
            val backInvalid = composer.changed(focusKeyState) or
                composer.changed(selectedItemState) or
                composer.changed(focusedItemState) or
                composer.changed(onBack)
            var back = composer.rememberedValue()
            // Rebuilt when onBack or any of the three focus states changes.
            if (backInvalid || back === Composer.Empty) {
                back = StateUpdateAction(onBack, focusKeyState, selectedItemState, focusedItemState, sortState, 8)
                composer.updateRememberedValue(back)
            }
            val backAction = back as Function0<Unit>
            composer.endReplaceGroup()

            composer.startReplaceGroup(2131512157)
            var stateMapValue = composer.rememberedValue()
            // There is no change check here, so the callback is built on first composition only
            // and then reused for as long as this slot lives.
            if (stateMapValue === Composer.Empty) {
                stateMapValue = StateMapCallback(focusStateMap, 17)
                composer.updateRememberedValue(stateMapValue)
            }
            val stateMapCallback = stateMapValue as Function2<Any?, Any?, Unit>
            composer.endReplaceGroup()

            composer.startReplaceGroup(2131520978)
            // changedInstance compares the plain objects by identity, while changed is used for
            // the state holders and list states. refreshState and focusStateMap are captured but
            // are not part of this check.
            val scopeInvalid = composer.changedInstance(actors) or
                composer.changedInstance(scope) or
                composer.changedInstance(focusCoordinator) or
                composer.changedInstance(bannerFocusRef) or
                composer.changedInstance(genreMap) or
                composer.changed(focusKeyState) or
                composer.changed(focusedItemState) or
                composer.changed(listState) or
                composer.changed(fallbackListState) or
                composer.changedInstance(itemKeyMap) or
                composer.changedInstance(uiState) or
                composer.changed(detailsState) or
                composer.changed(listFocusState) or
                composer.changed(expandedState) or
                composer.changed(searchState) or
                composer.changed(pendingState)
            var scoped = composer.rememberedValue()
            if (scopeInvalid || scoped === Composer.Empty) {
                scoped = ScopeAction(
                    actors, focusCoordinator, genreMap, focusStateMap, bannerFocusRef, itemKeyMap, scope,
                    refreshState, listState, fallbackListState, focusKeyState, focusedItemState, uiState,
                    detailsState, listFocusState, expandedState, searchState, pendingState, 11
                )
                composer.updateRememberedValue(scoped)
            }
            val scopeAction = scoped as Function0<Unit>
            composer.endReplaceGroup()

            composer.startReplaceGroup(2131526831)
            var plain = composer.rememberedValue()
            if (plain === Composer.Empty) {
                // Built once and reused, since nothing is passed to it that could change.
                plain = PlainAction(0)
                composer.updateRememberedValue(plain)
            }
            val plainAction = plain as Function0<Unit>
            composer.endReplaceGroup()

            // The trailing integers are Compose change and default flags for ActorsRow's
            // parameters.
            ActorsRow(
                popularActors,
                openActorDetails,
                openActorsSeeAll,
                actorsListState,
                rowFocusCallback,
                backAction,
                stateMapCallback,
                scopeAction,
                plainAction,
                composer,
                805502976,
                48
            )
            // Closes the trace section opened above, under the same condition.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping leaves the row exactly as it was last composed.
            composer.skipToGroupEnd()
        }
    }
}
