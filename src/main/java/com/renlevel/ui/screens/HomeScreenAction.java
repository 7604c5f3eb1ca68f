/*
 * Runs one focus move chosen when the object is built, as a Function0. The first constructor
 * stores typed home-screen state and a classId. invoke casts the loosely typed fields back and
 * calls HomeScreenKt.navigateFromSection with a ContentSection and a -1 or 1 picked by that id.
 * The second constructor fixes the id at 22 and puts FocusRequesters in the same slots. invoke
 * then packs them, with the lists and states, into a new
 * SettingsScreenKt$SettingsScreen$requestCurrentPageFocus$1$1$1 and passes it and the scope to
 * BuildersKt.c. Every field is final and set once, so an instance takes the same switch branch on
 * every call.
 */
package com.renlevel.ui.screens;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.ui.screens.home.ContentSection;
import com.renlevel.ui.screens.home.HomeFocusCoordinator;
import com.renlevel.ui.screens.home.HomeUiState;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * Shared callback for the home screen's section focus moves (variants 0-21) and the
 * settings screen's page focus request (variant 22). The Object fields hold focus
 * requesters in the settings variant.
 */
public final class HomeScreenAction implements Function0 {
    /**
     * Selects the branch in invoke: 0 to 21 each map to one section and offset, and any other
     * value, including the 22 set by the second constructor, goes to the default branch.
     */
    public final int classId;
    /**
     * First List in both variants: the first argument to navigateFromSection, and the first
     * argument of the settings block.
     */
    public final List items;
    /**
     * Holds a HomeFocusCoordinator from the first constructor or a FocusRequester from the second,
     * so it is typed Object and cast on each read in invoke.
     */
    public final Object coordinator;
    /**
     * Passed unchanged as a FocusRequester in both variants: third argument of
     * navigateFromSection, sixth of the settings block.
     */
    public final FocusRequester focusRequester;
    /**
     * SnapshotStateMap in the home variant, FocusRequester in the settings variant; cast back to
     * one of these in the matching branch.
     */
    public final Object stateMap;
    /**
     * Map in the home variant, FocusRequester in the settings variant.
     */
    public final Object itemMap;
    /**
     * MutableIntState in the home variant, FocusRequester in the settings variant.
     */
    public final Object indexState;
    /**
     * FocusRequester in both variants; it sits seventh in the navigateFromSection call and seventh
     * in the settings block.
     */
    public final FocusRequester firstFocus;
    /**
     * LazyListState in the home variant, FocusRequester in the settings variant.
     */
    public final Object listState;
    /**
     * In the home variant this is an argument to navigateFromSection. In the settings variant it
     * is the first argument to BuildersKt.c and is not handed to the block itself.
     */
    public final CoroutineScope scope;
    /**
     * MutableState in both variants, like errorState, expandedState, visibleState, focusedState,
     * hoverState and pageState; these seven keep one type whichever constructor ran.
     */
    public final MutableState loadingState;
    public final MutableState errorState;
    /**
     * Map in the home variant, FocusRequester in the settings variant.
     */
    public final Object labels;
    /**
     * HomeUiState in the home variant, FocusRequester in the settings variant.
     */
    public final Object uiState;
    /**
     * A List in both variants, like actors, popular, latest and favorites; each is passed along
     * without being read here.
     */
    public final List catchupItems;
    public final MutableState expandedState;
    public final MutableState visibleState;
    public final List actors;
    public final List popular;
    public final List latest;
    public final List favorites;
    public final MutableState focusedState;
    public final MutableState hoverState;
    public final MutableState pageState;
    /**
     * MutableState in the home variant, FocusRequester in the settings variant; rowFocus and
     * gridFocus follow the same split.
     */
    public final Object pageFocus;
    public final Object rowFocus;
    public final Object gridFocus;
    /**
     * MutableIntState in the home variant, FocusRequester in the settings variant; it is the last
     * state argument before the section in each navigateFromSection call.
     */
    public final Object selectedIndex;

    /**
     * Home-variant constructor: every argument lands in the field of the same name, with classId
     * last. Only classId values 0 to 21 reach branches whose casts match the types taken here,
     * because the default branch casts the Object fields to FocusRequester.
     */
    public HomeScreenAction(List items, HomeFocusCoordinator coordinator, FocusRequester focusRequester,
            SnapshotStateMap stateMap, Map itemMap, MutableIntState indexState, FocusRequester firstFocus,
            LazyListState listState, CoroutineScope scope, MutableState loadingState, MutableState errorState,
            Map labels, HomeUiState uiState, List catchupItems, MutableState expandedState,
            MutableState visibleState, List actors, List popular, List latest, List favorites,
            MutableState focusedState, MutableState hoverState, MutableState pageState, MutableState pageFocus,
            MutableState rowFocus, MutableState gridFocus, MutableIntState selectedIndex, int classId) {
        // classId is stored before the other fields, but the order of these assignments has no
        // effect since nothing is read until invoke runs.
        this.classId = classId;
        this.items = items;
        // Stored as Object so the same slot can also hold a FocusRequester; each home branch casts
        // it back to HomeFocusCoordinator.
        this.coordinator = coordinator;
        this.focusRequester = focusRequester;
        // Same widening as coordinator: each home branch casts this back to SnapshotStateMap, and
        // itemMap below back to Map.
        this.stateMap = stateMap;
        this.itemMap = itemMap;
        this.indexState = indexState;
        this.firstFocus = firstFocus;
        // Read back with a LazyListState cast in the home branches.
        this.listState = listState;
        this.scope = scope;
        this.loadingState = loadingState;
        this.errorState = errorState;
        // Cast back to Map in every home branch, after uiState's slot order is kept the same in
        // each call.
        this.labels = labels;
        this.uiState = uiState;
        this.catchupItems = catchupItems;
        this.expandedState = expandedState;
        this.visibleState = visibleState;
        this.actors = actors;
        this.popular = popular;
        this.latest = latest;
        this.favorites = favorites;
        this.focusedState = focusedState;
        this.hoverState = hoverState;
        this.pageState = pageState;
        // pageFocus, rowFocus and gridFocus receive MutableState values here and are cast back to
        // MutableState in the home branches.
        this.pageFocus = pageFocus;
        this.rowFocus = rowFocus;
        this.gridFocus = gridFocus;
        // Last field set; its MutableIntState is cast back just before the ContentSection argument
        // in each home call.
        this.selectedIndex = selectedIndex;
    }

    /**
     * Settings-variant constructor: its parameter order, after scope, is the same as the argument
     * order of the block built in the default branch, so a reordering on either side would pair
     * FocusRequesters with the wrong slots. Thirteen parameters are FocusRequesters, six are Lists
     * and seven are MutableStates.
     */
    public HomeScreenAction(CoroutineScope scope, List items, List catchupItems, List actors, List popular,
            List latest, FocusRequester focusRequester, FocusRequester firstFocus, FocusRequester coordinator,
            FocusRequester stateMap, FocusRequester itemMap, FocusRequester labels, FocusRequester indexState,
            FocusRequester selectedIndex, FocusRequester listState, FocusRequester pageFocus,
            FocusRequester rowFocus, FocusRequester gridFocus, FocusRequester uiState, List favorites,
            MutableState loadingState, MutableState errorState, MutableState expandedState,
            MutableState visibleState, MutableState focusedState, MutableState hoverState,
            MutableState pageState) {
        // 22 lies outside 0 to 21, so every instance from this constructor runs the default branch
        // of invoke.
        this.classId = 22;
        // Kept apart from the block's arguments; invoke hands it to BuildersKt.c as the first
        // argument.
        this.scope = scope;
        this.items = items;
        this.catchupItems = catchupItems;
        this.actors = actors;
        this.popular = popular;
        this.latest = latest;
        this.focusRequester = focusRequester;
        this.firstFocus = firstFocus;
        // From here on, the Object-typed fields receive FocusRequesters; invoke casts each of them
        // back to FocusRequester in the same order the parameters arrive here.
        this.coordinator = coordinator;
        this.stateMap = stateMap;
        this.itemMap = itemMap;
        this.labels = labels;
        // indexState and selectedIndex, which hold int states in the home variant, here both hold
        // FocusRequesters.
        this.indexState = indexState;
        this.selectedIndex = selectedIndex;
        this.listState = listState;
        this.pageFocus = pageFocus;
        this.rowFocus = rowFocus;
        this.gridFocus = gridFocus;
        // uiState takes the thirteenth FocusRequester, placed after gridFocus to match its
        // position in the block's constructor.
        this.uiState = uiState;
        this.favorites = favorites;
        // The seven MutableState arguments keep their home-variant types, so no cast is needed
        // when invoke passes them on.
        this.loadingState = loadingState;
        this.errorState = errorState;
        this.expandedState = expandedState;
        this.visibleState = visibleState;
        this.focusedState = focusedState;
        this.hoverState = hoverState;
        this.pageState = pageState;
    }

    /**
     * Runs the action fixed by classId. The result is whatever the chosen branch returns: the
     * navigateFromSection result for some home cases, Unit.INSTANCE for the rest and for the
     * settings branch.
     */
    @Override
    public final Object invoke() {
        // Home ids come in pairs: an even-odd or odd-even pair gives the same section with -1 and
        // with 1 as the last argument. FEATURED_APPS (8) and SERIES_HERO (15) have only the 1
        // case, which shifts the pairing after each.
        switch (this.classId) {
            // Id 0 calls navigateFromSection with CATCHUP and -1; id 1 below uses CATCHUP and 1.
            // Every home call passes the fields in the first constructor's parameter order, then
            // the section, then the offset.
            case 0:
                return HomeScreenKt.navigateFromSection(this.items, (HomeFocusCoordinator) this.coordinator, this.focusRequester, (SnapshotStateMap) this.stateMap, (Map) this.itemMap, (MutableIntState) this.indexState, this.firstFocus, (LazyListState) this.listState, this.scope, this.loadingState, this.errorState, (Map) this.labels, (HomeUiState) this.uiState, this.catchupItems, this.expandedState,
                        this.visibleState, this.actors, this.popular, this.latest, this.favorites, this.focusedState, this.hoverState, this.pageState, (MutableState) this.pageFocus, (MutableState) this.rowFocus, (MutableState) this.gridFocus, (MutableIntState) this.selectedIndex, ContentSection.CATCHUP, -1);
            case 1:
                return HomeScreenKt.navigateFromSection(this.items, (HomeFocusCoordinator) this.coordinator, this.focusRequester, (SnapshotStateMap) this.stateMap, (Map) this.itemMap, (MutableIntState) this.indexState, this.firstFocus, (LazyListState) this.listState, this.scope, this.loadingState, this.errorState, (Map) this.labels, (HomeUiState) this.uiState, this.catchupItems, this.expandedState,
                        this.visibleState, this.actors, this.popular, this.latest, this.favorites, this.focusedState, this.hoverState, this.pageState, (MutableState) this.pageFocus, (MutableState) this.rowFocus, (MutableState) this.gridFocus, (MutableIntState) this.selectedIndex, ContentSection.CATCHUP, 1);
            // Ids 2 and 3 use ACTORS; ids 4 and 5 use POPULAR_CATCHUP, again -1 then 1.
            case 2:
                return HomeScreenKt.navigateFromSection(this.items, (HomeFocusCoordinator) this.coordinator, this.focusRequester, (SnapshotStateMap) this.stateMap, (Map) this.itemMap, (MutableIntState) this.indexState, this.firstFocus, (LazyListState) this.listState, this.scope, this.loadingState, this.errorState, (Map) this.labels, (HomeUiState) this.uiState, this.catchupItems, this.expandedState,
                        this.visibleState, this.actors, this.popular, this.latest, this.favorites, this.focusedState, this.hoverState, this.pageState, (MutableState) this.pageFocus, (MutableState) this.rowFocus, (MutableState) this.gridFocus, (MutableIntState) this.selectedIndex, ContentSection.ACTORS, -1);
            case 3:
                return HomeScreenKt.navigateFromSection(this.items, (HomeFocusCoordinator) this.coordinator, this.focusRequester, (SnapshotStateMap) this.stateMap, (Map) this.itemMap, (MutableIntState) this.indexState, this.firstFocus, (LazyListState) this.listState, this.scope, this.loadingState, this.errorState, (Map) this.labels, (HomeUiState) this.uiState, this.catchupItems, this.expandedState,
                        this.visibleState, this.actors, this.popular, this.latest, this.favorites, this.focusedState, this.hoverState, this.pageState, (MutableState) this.pageFocus, (MutableState) this.rowFocus, (MutableState) this.gridFocus, (MutableIntState) this.selectedIndex, ContentSection.ACTORS, 1);
            case 4:
                return HomeScreenKt.navigateFromSection(this.items, (HomeFocusCoordinator) this.coordinator, this.focusRequester, (SnapshotStateMap) this.stateMap, (Map) this.itemMap, (MutableIntState) this.indexState, this.firstFocus, (LazyListState) this.listState, this.scope, this.loadingState, this.errorState, (Map) this.labels, (HomeUiState) this.uiState, this.catchupItems, this.expandedState,
                        this.visibleState, this.actors, this.popular, this.latest, this.favorites, this.focusedState, this.hoverState, this.pageState, (MutableState) this.pageFocus, (MutableState) this.rowFocus, (MutableState) this.gridFocus, (MutableIntState) this.selectedIndex, ContentSection.POPULAR_CATCHUP, -1);
            case 5:
                return HomeScreenKt.navigateFromSection(this.items, (HomeFocusCoordinator) this.coordinator, this.focusRequester, (SnapshotStateMap) this.stateMap, (Map) this.itemMap, (MutableIntState) this.indexState, this.firstFocus, (LazyListState) this.listState, this.scope, this.loadingState, this.errorState, (Map) this.labels, (HomeUiState) this.uiState, this.catchupItems, this.expandedState,
                        this.visibleState, this.actors, this.popular, this.latest, this.favorites, this.focusedState, this.hoverState, this.pageState, (MutableState) this.pageFocus, (MutableState) this.rowFocus, (MutableState) this.gridFocus, (MutableIntState) this.selectedIndex, ContentSection.POPULAR_CATCHUP, 1);
            // From this case the navigateFromSection result is dropped and Unit.INSTANCE is
            // returned, unlike ids 0 to 5, which return the call's result as is.
            case 6:
                HomeScreenKt.navigateFromSection(this.items, (HomeFocusCoordinator) this.coordinator, this.focusRequester, (SnapshotStateMap) this.stateMap, (Map) this.itemMap, (MutableIntState) this.indexState, this.firstFocus, (LazyListState) this.listState, this.scope, this.loadingState, this.errorState, (Map) this.labels, (HomeUiState) this.uiState, this.catchupItems, this.expandedState,
                        this.visibleState, this.actors, this.popular, this.latest, this.favorites, this.focusedState, this.hoverState, this.pageState, (MutableState) this.pageFocus, (MutableState) this.rowFocus, (MutableState) this.gridFocus, (MutableIntState) this.selectedIndex, ContentSection.REFERRAL_BANNER, -1);
                return Unit.INSTANCE;
            case 7:
                HomeScreenKt.navigateFromSection(this.items, (HomeFocusCoordinator) this.coordinator, this.focusRequester, (SnapshotStateMap) this.stateMap, (Map) this.itemMap, (MutableIntState) this.indexState, this.firstFocus, (LazyListState) this.listState, this.scope, this.loadingState, this.errorState, (Map) this.labels, (HomeUiState) this.uiState, this.catchupItems, this.expandedState,
                        this.visibleState, this.actors, this.popular, this.latest, this.favorites, this.focusedState, this.hoverState, this.pageState, (MutableState) this.pageFocus, (MutableState) this.rowFocus, (MutableState) this.gridFocus, (MutableIntState) this.selectedIndex, ContentSection.REFERRAL_BANNER, 1);
                return Unit.INSTANCE;
            // Id 8 is the only FEATURED_APPS case, with offset 1; no id passes FEATURED_APPS with
            // -1.
            case 8:
                return HomeScreenKt.navigateFromSection(this.items, (HomeFocusCoordinator) this.coordinator, this.focusRequester, (SnapshotStateMap) this.stateMap, (Map) this.itemMap, (MutableIntState) this.indexState, this.firstFocus, (LazyListState) this.listState, this.scope, this.loadingState, this.errorState, (Map) this.labels, (HomeUiState) this.uiState, this.catchupItems, this.expandedState,
                        this.visibleState, this.actors, this.popular, this.latest, this.favorites, this.focusedState, this.hoverState, this.pageState, (MutableState) this.pageFocus, (MutableState) this.rowFocus, (MutableState) this.gridFocus, (MutableIntState) this.selectedIndex, ContentSection.FEATURED_APPS, 1);
            // Because id 8 has a single case, the pairs after it start on odd ids: 9 and 10 for
            // UPCOMING_MOVIES, 11 and 12 for CONTINUE.
            case 9:
                return HomeScreenKt.navigateFromSection(this.items, (HomeFocusCoordinator) this.coordinator, this.focusRequester, (SnapshotStateMap) this.stateMap, (Map) this.itemMap, (MutableIntState) this.indexState, this.firstFocus, (LazyListState) this.listState, this.scope, this.loadingState, this.errorState, (Map) this.labels, (HomeUiState) this.uiState, this.catchupItems, this.expandedState,
                        this.visibleState, this.actors, this.popular, this.latest, this.favorites, this.focusedState, this.hoverState, this.pageState, (MutableState) this.pageFocus, (MutableState) this.rowFocus, (MutableState) this.gridFocus, (MutableIntState) this.selectedIndex, ContentSection.UPCOMING_MOVIES, -1);
            case 10:
                return HomeScreenKt.navigateFromSection(this.items, (HomeFocusCoordinator) this.coordinator, this.focusRequester, (SnapshotStateMap) this.stateMap, (Map) this.itemMap, (MutableIntState) this.indexState, this.firstFocus, (LazyListState) this.listState, this.scope, this.loadingState, this.errorState, (Map) this.labels, (HomeUiState) this.uiState, this.catchupItems, this.expandedState,
                        this.visibleState, this.actors, this.popular, this.latest, this.favorites, this.focusedState, this.hoverState, this.pageState, (MutableState) this.pageFocus, (MutableState) this.rowFocus, (MutableState) this.gridFocus, (MutableIntState) this.selectedIndex, ContentSection.UPCOMING_MOVIES, 1);
            case 11:
                return HomeScreenKt.navigateFromSection(this.items, (HomeFocusCoordinator) this.coordinator, this.focusRequester, (SnapshotStateMap) this.stateMap, (Map) this.itemMap, (MutableIntState) this.indexState, this.firstFocus, (LazyListState) this.listState, this.scope, this.loadingState, this.errorState, (Map) this.labels, (HomeUiState) this.uiState, this.catchupItems, this.expandedState,
                        this.visibleState, this.actors, this.popular, this.latest, this.favorites, this.focusedState, this.hoverState, this.pageState, (MutableState) this.pageFocus, (MutableState) this.rowFocus, (MutableState) this.gridFocus, (MutableIntState) this.selectedIndex, ContentSection.CONTINUE, -1);
            case 12:
                return HomeScreenKt.navigateFromSection(this.items, (HomeFocusCoordinator) this.coordinator, this.focusRequester, (SnapshotStateMap) this.stateMap, (Map) this.itemMap, (MutableIntState) this.indexState, this.firstFocus, (LazyListState) this.listState, this.scope, this.loadingState, this.errorState, (Map) this.labels, (HomeUiState) this.uiState, this.catchupItems, this.expandedState,
                        this.visibleState, this.actors, this.popular, this.latest, this.favorites, this.focusedState, this.hoverState, this.pageState, (MutableState) this.pageFocus, (MutableState) this.rowFocus, (MutableState) this.gridFocus, (MutableIntState) this.selectedIndex, ContentSection.CONTINUE, 1);
            // Ids 13 and 14 use LATEST and, like REFERRAL_BANNER, return Unit.INSTANCE instead of
            // the call's result.
            case 13:
                HomeScreenKt.navigateFromSection(this.items, (HomeFocusCoordinator) this.coordinator, this.focusRequester, (SnapshotStateMap) this.stateMap, (Map) this.itemMap, (MutableIntState) this.indexState, this.firstFocus, (LazyListState) this.listState, this.scope, this.loadingState, this.errorState, (Map) this.labels, (HomeUiState) this.uiState, this.catchupItems, this.expandedState,
                        this.visibleState, this.actors, this.popular, this.latest, this.favorites, this.focusedState, this.hoverState, this.pageState, (MutableState) this.pageFocus, (MutableState) this.rowFocus, (MutableState) this.gridFocus, (MutableIntState) this.selectedIndex, ContentSection.LATEST, -1);
                return Unit.INSTANCE;
            case 14:
                HomeScreenKt.navigateFromSection(this.items, (HomeFocusCoordinator) this.coordinator, this.focusRequester, (SnapshotStateMap) this.stateMap, (Map) this.itemMap, (MutableIntState) this.indexState, this.firstFocus, (LazyListState) this.listState, this.scope, this.loadingState, this.errorState, (Map) this.labels, (HomeUiState) this.uiState, this.catchupItems, this.expandedState,
                        this.visibleState, this.actors, this.popular, this.latest, this.favorites, this.focusedState, this.hoverState, this.pageState, (MutableState) this.pageFocus, (MutableState) this.rowFocus, (MutableState) this.gridFocus, (MutableIntState) this.selectedIndex, ContentSection.LATEST, 1);
                return Unit.INSTANCE;
            // Id 15 is the only SERIES_HERO case, with offset 1, and it returns the call's result;
            // the pairs after it start on even ids again.
            case 15:
                return HomeScreenKt.navigateFromSection(this.items, (HomeFocusCoordinator) this.coordinator, this.focusRequester, (SnapshotStateMap) this.stateMap, (Map) this.itemMap, (MutableIntState) this.indexState, this.firstFocus, (LazyListState) this.listState, this.scope, this.loadingState, this.errorState, (Map) this.labels, (HomeUiState) this.uiState, this.catchupItems, this.expandedState,
                        this.visibleState, this.actors, this.popular, this.latest, this.favorites, this.focusedState, this.hoverState, this.pageState, (MutableState) this.pageFocus, (MutableState) this.rowFocus, (MutableState) this.gridFocus, (MutableIntState) this.selectedIndex, ContentSection.SERIES_HERO, 1);
            // Ids 16 to 21 cover FAV, Y2024 and Y2023 in pairs of -1 then 1, and all of them
            // return Unit.INSTANCE.
            case 16:
                HomeScreenKt.navigateFromSection(this.items, (HomeFocusCoordinator) this.coordinator, this.focusRequester, (SnapshotStateMap) this.stateMap, (Map) this.itemMap, (MutableIntState) this.indexState, this.firstFocus, (LazyListState) this.listState, this.scope, this.loadingState, this.errorState, (Map) this.labels, (HomeUiState) this.uiState, this.catchupItems, this.expandedState,
                        this.visibleState, this.actors, this.popular, this.latest, this.favorites, this.focusedState, this.hoverState, this.pageState, (MutableState) this.pageFocus, (MutableState) this.rowFocus, (MutableState) this.gridFocus, (MutableIntState) this.selectedIndex, ContentSection.FAV, -1);
                return Unit.INSTANCE;
            case 17:
                HomeScreenKt.navigateFromSection(this.items, (HomeFocusCoordinator) this.coordinator, this.focusRequester, (SnapshotStateMap) this.stateMap, (Map) this.itemMap, (MutableIntState) this.indexState, this.firstFocus, (LazyListState) this.listState, this.scope, this.loadingState, this.errorState, (Map) this.labels, (HomeUiState) this.uiState, this.catchupItems, this.expandedState,
                        this.visibleState, this.actors, this.popular, this.latest, this.favorites, this.focusedState, this.hoverState, this.pageState, (MutableState) this.pageFocus, (MutableState) this.rowFocus, (MutableState) this.gridFocus, (MutableIntState) this.selectedIndex, ContentSection.FAV, 1);
                return Unit.INSTANCE;
            case 18:
                HomeScreenKt.navigateFromSection(this.items, (HomeFocusCoordinator) this.coordinator, this.focusRequester, (SnapshotStateMap) this.stateMap, (Map) this.itemMap, (MutableIntState) this.indexState, this.firstFocus, (LazyListState) this.listState, this.scope, this.loadingState, this.errorState, (Map) this.labels, (HomeUiState) this.uiState, this.catchupItems, this.expandedState,
                        this.visibleState, this.actors, this.popular, this.latest, this.favorites, this.focusedState, this.hoverState, this.pageState, (MutableState) this.pageFocus, (MutableState) this.rowFocus, (MutableState) this.gridFocus, (MutableIntState) this.selectedIndex, ContentSection.Y2024, -1);
                return Unit.INSTANCE;
            case 19:
                HomeScreenKt.navigateFromSection(this.items, (HomeFocusCoordinator) this.coordinator, this.focusRequester, (SnapshotStateMap) this.stateMap, (Map) this.itemMap, (MutableIntState) this.indexState, this.firstFocus, (LazyListState) this.listState, this.scope, this.loadingState, this.errorState, (Map) this.labels, (HomeUiState) this.uiState, this.catchupItems, this.expandedState,
                        this.visibleState, this.actors, this.popular, this.latest, this.favorites, this.focusedState, this.hoverState, this.pageState, (MutableState) this.pageFocus, (MutableState) this.rowFocus, (MutableState) this.gridFocus, (MutableIntState) this.selectedIndex, ContentSection.Y2024, 1);
                return Unit.INSTANCE;
            case 20:
                HomeScreenKt.navigateFromSection(this.items, (HomeFocusCoordinator) this.coordinator, this.focusRequester, (SnapshotStateMap) this.stateMap, (Map) this.itemMap, (MutableIntState) this.indexState, this.firstFocus, (LazyListState) this.listState, this.scope, this.loadingState, this.errorState, (Map) this.labels, (HomeUiState) this.uiState, this.catchupItems, this.expandedState,
                        this.visibleState, this.actors, this.popular, this.latest, this.favorites, this.focusedState, this.hoverState, this.pageState, (MutableState) this.pageFocus, (MutableState) this.rowFocus, (MutableState) this.gridFocus, (MutableIntState) this.selectedIndex, ContentSection.Y2023, -1);
                return Unit.INSTANCE;
            case 21:
                HomeScreenKt.navigateFromSection(this.items, (HomeFocusCoordinator) this.coordinator, this.focusRequester, (SnapshotStateMap) this.stateMap, (Map) this.itemMap, (MutableIntState) this.indexState, this.firstFocus, (LazyListState) this.listState, this.scope, this.loadingState, this.errorState, (Map) this.labels, (HomeUiState) this.uiState, this.catchupItems, this.expandedState,
                        this.visibleState, this.actors, this.popular, this.latest, this.favorites, this.focusedState, this.hoverState, this.pageState, (MutableState) this.pageFocus, (MutableState) this.rowFocus, (MutableState) this.gridFocus, (MutableIntState) this.selectedIndex, ContentSection.Y2023, 1);
                return Unit.INSTANCE;
            // Reached by 22 from the second constructor and by any id outside 0 to 21; the casts
            // below assume the Object fields hold FocusRequesters.
            default:
                int taskSpacing = SettingsScreenKt.ItemSpacing;
                // Builds the settings block from the stored fields in the second constructor's
                // parameter order, with a trailing null as its last argument, then passes the
                // scope, two nulls, the block and 3 to BuildersKt.c.
                BuildersKt.c(this.scope, null, null, new SettingsScreenKt$SettingsScreen$requestCurrentPageFocus$1$1$1(this.items, this.catchupItems, this.actors, this.popular, this.latest, this.focusRequester, this.firstFocus, (FocusRequester) this.coordinator, (FocusRequester) this.stateMap, (FocusRequester) this.itemMap, (FocusRequester) this.labels, (FocusRequester) this.indexState, (FocusRequester) this.selectedIndex, (FocusRequester) this.listState, (FocusRequester) this.pageFocus, (FocusRequester) this.rowFocus, (FocusRequester) this.gridFocus, (FocusRequester) this.uiState, this.favorites, this.loadingState, this.errorState, this.expandedState, this.visibleState, this.focusedState, this.hoverState, this.pageState, null), 3);
                // Returns Unit.INSTANCE once BuildersKt.c returns; nothing it returns is passed
                // back to the caller.
                return Unit.INSTANCE;
        }
    }
}
