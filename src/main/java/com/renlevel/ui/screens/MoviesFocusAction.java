/*
 * Packs three focus actions into one Function0, and the int state field picks the branch in
 * invoke. Branches 0 and 1 pass a ContentSection and the movies screen's focus collections to
 * MoviesScreenKt.requestSectionFocus. Branch 0 returns that call's result and branch 1 returns
 * Unit, and a null section skips the request in both. Branch 2 is built only by the first
 * constructor: it hides the soft keyboard and then either runs one of two add-movies callbacks and
 * bumps a counter state, or launches a coroutine that moves focus into the on-demand grid. The
 * Object fields are shared between branches and hold different types in each, so every branch
 * casts them back before use.
 */
package com.renlevel.ui.screens;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import com.renlevel.ui.screens.home.ContentSection;
import com.renlevel.ui.screens.home.HomeFocusCoordinator;
import com.renlevel.ui.screens.movies.MoviesUiState;

import java.util.List;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

// Variants 0 and 1 move focus to a movies section (0 returns whether it moved);
// variant 2 handles confirm on the on-demand screen.
public final class MoviesFocusAction implements Function0 {

    public final int state;

    /**
     * Holds a ContentSection in states 0 and 1 and a SoftwareKeyboardController in state 2; both
     * roles may be null and are checked before use.
     */
    public final Object section;

    /**
     * A HomeFocusCoordinator in states 0 and 1. In state 2 it is a State that goes to the grid
     * focus helpers and into the launched coroutine.
     */
    public final Object coordinator;

    /**
     * In states 0 and 1, focusMap, stateMap, bannerFocusRef and focusRefMap hold two Maps, a
     * SnapshotStateMap and the banner focus holder. In state 2 each holds a MutableState that is
     * read only by the two grid focus index helpers.
     */
    public final Object focusMap;

    public final Object stateMap;

    public final Object bannerFocusRef;

    public final Object focusRefMap;

    /**
     * Passed to requestSectionFocus in states 0 and 1; in state 2 it is the scope on which the
     * grid focus coroutine is launched.
     */
    public final CoroutineScope coroutineScope;

    /**
     * Read in state 2 as the selected OnDemandTab. The AddMovies value selects the callback path
     * instead of the grid path, and the state is also handed to the grid helpers and the
     * coroutine.
     */
    public final MutableState tabState;

    /**
     * A LazyListState in states 0 and 1; in state 2 a List handed to the launched grid focus
     * coroutine.
     */
    public final Object sectionList;

    /**
     * A LazyListState in states 0 and 1; in state 2 a MutableState handed to the coroutine.
     */
    public final Object listHolder;

    /**
     * In state 2 holds the AddMoviesSubMenu whose ordinal picks between the two callback branches.
     */
    public final MutableState subMenuState;

    /**
     * In state 2 holds an optional Function0 that runs when the submenu ordinal is 0.
     */
    public final MutableState addMoviesState;

    /**
     * A MoviesUiState in states 0 and 1; in state 2 a LazyGridState passed to the coroutine.
     */
    public final Object gridState;

    /**
     * Counter state advanced by one after the ordinal 0 callback.
     */
    public final MutableState countState;

    /**
     * In state 2 holds an optional Function0 that runs when the submenu ordinal is 1.
     */
    public final MutableState callbackState;

    /**
     * Counter state advanced by one after the ordinal 1 callback.
     */
    public final MutableState focusState;

    /**
     * visibilityState and selectionState go to requestSectionFocus in states 0 and 1 and to the
     * two grid focus index helpers in state 2.
     */
    public final MutableState visibilityState;

    public final MutableState selectionState;

    /**
     * Builds the state 2 action. Each parameter is stored by position into a field whose role is
     * set by the default branch of invoke; for example, the second parameter becomes tabState,
     * which that branch reads as the selected tab. Keep this mapping in step with that branch.
     */
    public MoviesFocusAction(SoftwareKeyboardController $keyboardController, MutableState addMoviesCallback$delegate, MutableState handleAddMoviesSubmit$delegate, MutableState focusSubMenuToGrid$delegate, MutableState focusGridFromSubMenu$delegate, MutableState onDigitInput$delegate, MutableState focusedIndex$delegate, MutableState smartScanCallback$delegate, MutableState request$delegate, State coordinator, MutableState focusMap, MutableState focusRefMap, MutableState stateMap, MutableState bannerFocusRef, CoroutineScope coroutineScope, List sectionFocusRequesters, MutableState itemFocusRequesters, LazyGridState gridState) {
        this.state = 2;
        this.section = $keyboardController;
        this.tabState = addMoviesCallback$delegate;
        this.subMenuState = handleAddMoviesSubmit$delegate;
        this.addMoviesState = focusSubMenuToGrid$delegate;
        this.countState = focusGridFromSubMenu$delegate;
        this.callbackState = onDigitInput$delegate;
        this.focusState = focusedIndex$delegate;
        this.visibilityState = smartScanCallback$delegate;
        this.selectionState = request$delegate;
        this.coordinator = coordinator;
        this.focusMap = focusMap;
        this.focusRefMap = focusRefMap;
        this.stateMap = stateMap;
        this.bannerFocusRef = bannerFocusRef;
        this.coroutineScope = coroutineScope;
        this.sectionList = sectionFocusRequesters;
        this.listHolder = itemFocusRequesters;
        this.gridState = gridState;
    }

    @Override
    public final Object invoke() {
        // Any state other than 0 or 1 runs the default branch, which expects the field types set
        // by the first constructor.
        switch (this.state) {
            case 0:
                ContentSection section = (ContentSection)this.section;
                HomeFocusCoordinator coordinator = (HomeFocusCoordinator)this.coordinator;
                Map focusMap = (Map)this.focusMap;
                SnapshotStateMap stateMap = (SnapshotStateMap)this.stateMap;
                MoviesScreenKt$MoviesContent$bannerFocusRef$1$1 bannerFocusRef = (MoviesScreenKt$MoviesContent$bannerFocusRef$1$1)this.bannerFocusRef;
                Map focusRefMap = (Map)this.focusRefMap;
                LazyListState sectionList = (LazyListState)this.sectionList;
                LazyListState listHolder = (LazyListState)this.listHolder;
                MoviesUiState gridState = (MoviesUiState)this.gridState;
                // With no section there is nothing to focus, so the result is false.
                if (section == null) {
                    return false;
                }
                // The result of requestSectionFocus is returned unchanged as the Object result.
                return MoviesScreenKt.requestSectionFocus(coordinator, focusMap, stateMap, bannerFocusRef, focusRefMap, this.coroutineScope, this.tabState, sectionList, listHolder, this.subMenuState, this.addMoviesState, gridState, this.countState, this.callbackState, this.focusState, this.visibilityState, this.selectionState, section);
            case 1:
                ContentSection section2 = (ContentSection)this.section;
                HomeFocusCoordinator coordinator2 = (HomeFocusCoordinator)this.coordinator;
                Map focusMap2 = (Map)this.focusMap;
                SnapshotStateMap stateMap2 = (SnapshotStateMap)this.stateMap;
                MoviesScreenKt$MoviesContent$bannerFocusRef$1$1 bannerFocusRef2 = (MoviesScreenKt$MoviesContent$bannerFocusRef$1$1)this.bannerFocusRef;
                Map focusRefMap2 = (Map)this.focusRefMap;
                LazyListState sectionList2 = (LazyListState)this.sectionList;
                LazyListState listHolder2 = (LazyListState)this.listHolder;
                MoviesUiState gridState2 = (MoviesUiState)this.gridState;
                // Makes the same request as state 0, but the outcome is dropped and Unit is
                // returned, so this variant suits callers that expect no value.
                if (section2 == null) {
                    return Unit.INSTANCE;
                }
                MoviesScreenKt.requestSectionFocus(coordinator2, focusMap2, stateMap2, bannerFocusRef2, focusRefMap2, this.coroutineScope, this.tabState, sectionList2, listHolder2, this.subMenuState, this.addMoviesState, gridState2, this.countState, this.callbackState, this.focusState, this.visibilityState, this.selectionState, section2);
                return Unit.INSTANCE;
            default:
                SoftwareKeyboardController softwareKeyboardController = (SoftwareKeyboardController)this.section;
                State request = (State)this.coordinator;
                MutableState submitText = (MutableState)this.focusMap;
                MutableState searchText = (MutableState)this.focusRefMap;
                MutableState searchFocusRequester = (MutableState)this.stateMap;
                MutableState searchFocusEmptyState = (MutableState)this.bannerFocusRef;
                List requestGridFocus = (List)this.sectionList;
                MutableState selectedItem = (MutableState)this.listHolder;
                LazyGridState selectedItemBounds = (LazyGridState)this.gridState;
                // Hiding the keyboard first means confirm also closes any open on-screen keyboard;
                // a null controller just skips this step.
                if (softwareKeyboardController != null) {
                    softwareKeyboardController.hide();
                }
                MutableState selectedTab = this.tabState;
                if (((OnDemandTab)selectedTab.getValue()) == OnDemandTab.AddMovies) {
                    MutableState subMenu = this.subMenuState;
                    // The ordinal picks the branch. Ordinal 0 runs the value of addMoviesState and
                    // bumps countState, ordinal 1 runs the value of callbackState and bumps
                    // focusState, and any other ordinal throws NoWhenBranchMatchedException.
                    int counter = ((AddMoviesSubMenu)subMenu.getValue()).ordinal();
                    if (counter != 0) {
                        if (counter != 1) {
                            throw new NoWhenBranchMatchedException();
                        }
                        // The callback may be null, and then only the counter changes.
                        Function0 onDirectoryScanRequest = (Function0)this.callbackState.getValue();
                        if (onDirectoryScanRequest != null) {
                            onDirectoryScanRequest.invoke();
                        }
                        MutableState apply = this.focusState;
                        // Passes the current number, an increment of 1 and the state itself to
                        // addToState, so the counter moves even when no callback ran.
                        SnapshotStateWriter.ComposeHelpers.addToState(((Number)apply.getValue()), 1, apply);
                    } else {
                        Function0 apply2 = (Function0)this.addMoviesState.getValue();
                        if (apply2 != null) {
                            apply2.invoke();
                        }
                        MutableState counter2 = this.countState;
                        SnapshotStateWriter.ComposeHelpers.addToState(((Number)counter2.getValue()), 1, counter2);
                    }
                } else {
                    // Outside the AddMovies tab, the grid focus helpers decide whether a target
                    // index exists, and 0 is used if not. For example, when hasGridFocusIndex
                    // returns false, the coroutine gets 0 and gridFocusIndex is never called.
                    boolean hasTarget = OnDemandScreenKt.hasGridFocusIndex(selectedTab, this.visibilityState, this.selectionState, request, submitText, searchText, searchFocusRequester, searchFocusEmptyState);
                    int targetIndex = 0;
                    if (hasTarget) {
                        targetIndex = OnDemandScreenKt.gridFocusIndex(selectedTab, this.visibilityState, this.selectionState, request, submitText, searchText, searchFocusRequester, searchFocusEmptyState);
                    }
                    CoroutineScope coroutineScope = this.coroutineScope;
                    int i = targetIndex;
                    // The focus move runs in a coroutine on the stored scope, so invoke returns
                    // before focus has changed. The block receives the index, the request state,
                    // the scope, the list, the tab state, the item state and the LazyGridState.
                    BuildersKt.c(coroutineScope, null, null, new OnDemandScreenKt$OnDemandContent$requestGridFocus$1(i, request, coroutineScope, requestGridFocus, selectedTab, selectedItem, selectedItemBounds, null), 3);
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * Builds a state 0 or 1 action. The state comes from the last parameter rather than being
     * fixed, and the movies collections go into the shared Object fields.
     */
    public MoviesFocusAction(ContentSection section, HomeFocusCoordinator coordinator, Map focusMap, SnapshotStateMap stateMap, MoviesScreenKt$MoviesContent$bannerFocusRef$1$1 bannerFocusRef, Map focusRefMap, CoroutineScope coroutineScope, MutableState tabState, LazyListState sectionList, LazyListState listHolder, MutableState subMenuState, MutableState addMoviesState, MoviesUiState gridState, MutableState countState, MutableState callbackState, MutableState focusState, MutableState visibilityState, MutableState selectionState, int state) {
        this.state = state;
        this.section = section;
        this.coordinator = coordinator;
        this.focusMap = focusMap;
        this.stateMap = stateMap;
        this.bannerFocusRef = bannerFocusRef;
        this.focusRefMap = focusRefMap;
        this.coroutineScope = coroutineScope;
        this.tabState = tabState;
        this.sectionList = sectionList;
        this.listHolder = listHolder;
        this.subMenuState = subMenuState;
        this.addMoviesState = addMoviesState;
        this.gridState = gridState;
        this.countState = countState;
        this.callbackState = callbackState;
        this.focusState = focusState;
        this.visibilityState = visibilityState;
        this.selectionState = selectionState;
    }
}
