/*
 * A single action class serves many key and click handlers on the series screen, chosen by an
 * integer mode fixed at construction. Modes 0 to 15 each call
 * SeriesContentScreenKt.moveFocusInSection with the same long list of screen state, plus one
 * ContentSection and a final -1 or +1. Mode 16, set only by the second constructor, builds a
 * SeriesContentScreen$6 block and hands it to BuildersKt.c in the stored scope. To fit both
 * shapes, four fields are typed Object and hold different things depending on which constructor
 * ran, and invoke casts them back. The mode and the constructor used must therefore match.
 */
package com.renlevel.ui.screens.series;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.ui.screens.home.ContentSection;
import com.renlevel.ui.screens.home.HomeFocusCoordinator;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class SeriesSectionAction implements Function0 {
    // 0..15 move focus within a section (even: -1, odd: +1); 16 launches the screen coroutine
    public final int mode;
    /**
     * Holds the SeriesWidgetSlots from the first constructor or the item List from the second.
     * Modes 0 to 15 cast it to the former; mode 16 casts it to the latter.
     */
    public final Object slotsOrItems;
    public final State widgetState;
    public final HomeFocusCoordinator focusCoordinator;
    /**
     * Holds bannerFocusRef from the first constructor or extraState, a MutableState, from the
     * second.
     */
    public final Object bannerFocusRefOrState;
    public final SnapshotStateMap stateBySection;
    public final Map sectionFocusMap;
    public final FocusRequester focusRequester;
    /**
     * Passed unchanged on both paths. In mode 16 it travels next to indexState, which is a
     * separate MutableIntState stored in onExitOrIndexState.
     */
    public final MutableIntState selectedIndex;
    /**
     * Holds onExit, a Function0, from the first constructor or indexState, a MutableIntState, from
     * the second.
     */
    public final Object onExitOrIndexState;
    public final MutableState zoneState;
    public final MutableState viewState;
    public final MutableState sidebarState;
    public final MutableState loadingState;
    public final CoroutineScope scope;
    public final MutableState synopsisState;
    /**
     * Holds the LazyListState scrollState from the first constructor or trailingState, a
     * MutableState, from the second.
     */
    public final Object scrollStateOrState;
    public final Map visibleRowsMap;

    /**
     * Builds the focus-moving form. The mode comes last, and the four Object fields receive slots,
     * bannerFocusRef, onExit and scrollState. All eighteen fields are set, so every case from 0 to
     * 15 finds its values.
     */
    public SeriesSectionAction(SeriesWidgetSlots slots, State widgetState, HomeFocusCoordinator focusCoordinator,
            SeriesContentScreenKt$SeriesContentScreen$bannerFocusRef$1$1 bannerFocusRef,
            SnapshotStateMap stateBySection, Map sectionFocusMap, FocusRequester focusRequester,
            MutableIntState selectedIndex, Function0 onExit, MutableState zoneState, MutableState viewState,
            MutableState sidebarState, MutableState loadingState, CoroutineScope scope, MutableState synopsisState,
            LazyListState scrollState, Map visibleRowsMap, int mode) {
        this.mode = mode;
        slotsOrItems = slots;
        this.widgetState = widgetState;
        this.focusCoordinator = focusCoordinator;
        bannerFocusRefOrState = bannerFocusRef;
        this.stateBySection = stateBySection;
        this.sectionFocusMap = sectionFocusMap;
        this.focusRequester = focusRequester;
        this.selectedIndex = selectedIndex;
        onExitOrIndexState = onExit;
        this.zoneState = zoneState;
        this.viewState = viewState;
        this.sidebarState = sidebarState;
        this.loadingState = loadingState;
        this.scope = scope;
        this.synopsisState = synopsisState;
        scrollStateOrState = scrollState;
        this.visibleRowsMap = visibleRowsMap;
    }

    @Override
    public final Object invoke() {
        // Cases pair up by section, with -1 first and then +1: 0/1 LATEST, 4/5 CONTINUE, 6/7
        // REFERRAL_BANNER, 8/9 Y2024, 10/11 Y2023, 12/13 Q4K and 14/15 CATCHUP. Case 2 is ACTORS
        // with -1 and case 3 is AIRING_NEXT with +1. Every value outside 0 to 15 falls to default.
        switch (mode) {
            // Mode 0 casts the four Object fields back to slots, banner reference, onExit and
            // scroll state. It then calls moveFocusInSection for LATEST with -1, discards the
            // result and returns Unit.INSTANCE.
            case 0:
                {
                    SeriesWidgetSlots slots = (SeriesWidgetSlots) this.slotsOrItems;
                    SeriesContentScreenKt$SeriesContentScreen$bannerFocusRef$1$1 bannerFocusRef = (SeriesContentScreenKt$SeriesContentScreen$bannerFocusRef$1$1) this.bannerFocusRefOrState;
                    Function0 onExit = (Function0) this.onExitOrIndexState;
                    LazyListState scrollState = (LazyListState) this.scrollStateOrState;
                    // In cases 0 to 15 only this section constant and the final -1 or +1 differ.
                    // Every other argument comes straight from the fields, in the same order.
                    ContentSection section = ContentSection.LATEST;
                    SeriesContentScreenKt.moveFocusInSection(slots, widgetState, focusCoordinator, bannerFocusRef,
                            stateBySection, sectionFocusMap, focusRequester, selectedIndex, onExit, zoneState,
                            viewState, sidebarState, loadingState, scope, synopsisState, scrollState, visibleRowsMap,
                            section, -1);
                    return Unit.INSTANCE;
                }
            // Mode 1 does the same casts and call as mode 0 for LATEST, with +1 as the last
            // argument instead of -1.
            case 1:
                {
                    SeriesWidgetSlots slots = (SeriesWidgetSlots) this.slotsOrItems;
                    SeriesContentScreenKt$SeriesContentScreen$bannerFocusRef$1$1 bannerFocusRef = (SeriesContentScreenKt$SeriesContentScreen$bannerFocusRef$1$1) this.bannerFocusRefOrState;
                    Function0 onExit = (Function0) this.onExitOrIndexState;
                    LazyListState scrollState = (LazyListState) this.scrollStateOrState;
                    ContentSection section = ContentSection.LATEST;
                    SeriesContentScreenKt.moveFocusInSection(slots, widgetState, focusCoordinator, bannerFocusRef,
                            stateBySection, sectionFocusMap, focusRequester, selectedIndex, onExit, zoneState,
                            viewState, sidebarState, loadingState, scope, synopsisState, scrollState, visibleRowsMap,
                            section, 1);
                    return Unit.INSTANCE;
                }
            // Mode 2 targets ACTORS with -1. No case in this switch pairs ACTORS with +1.
            case 2:
                {
                    SeriesWidgetSlots slots = (SeriesWidgetSlots) this.slotsOrItems;
                    SeriesContentScreenKt$SeriesContentScreen$bannerFocusRef$1$1 bannerFocusRef = (SeriesContentScreenKt$SeriesContentScreen$bannerFocusRef$1$1) this.bannerFocusRefOrState;
                    Function0 onExit = (Function0) this.onExitOrIndexState;
                    LazyListState scrollState = (LazyListState) this.scrollStateOrState;
                    ContentSection section = ContentSection.ACTORS;
                    SeriesContentScreenKt.moveFocusInSection(slots, widgetState, focusCoordinator, bannerFocusRef,
                            stateBySection, sectionFocusMap, focusRequester, selectedIndex, onExit, zoneState,
                            viewState, sidebarState, loadingState, scope, synopsisState, scrollState, visibleRowsMap,
                            section, -1);
                    return Unit.INSTANCE;
                }
            // Mode 3 targets AIRING_NEXT with +1. No case in this switch pairs AIRING_NEXT with
            // -1.
            case 3:
                {
                    SeriesWidgetSlots slots = (SeriesWidgetSlots) this.slotsOrItems;
                    SeriesContentScreenKt$SeriesContentScreen$bannerFocusRef$1$1 bannerFocusRef = (SeriesContentScreenKt$SeriesContentScreen$bannerFocusRef$1$1) this.bannerFocusRefOrState;
                    Function0 onExit = (Function0) this.onExitOrIndexState;
                    LazyListState scrollState = (LazyListState) this.scrollStateOrState;
                    ContentSection section = ContentSection.AIRING_NEXT;
                    // Unlike every other case, this one returns whatever moveFocusInSection gives
                    // back instead of Unit.INSTANCE. Callers using mode 3 therefore receive that
                    // value as invoke's result.
                    return SeriesContentScreenKt.moveFocusInSection(slots, widgetState, focusCoordinator,
                            bannerFocusRef, stateBySection, sectionFocusMap, focusRequester, selectedIndex, onExit,
                            zoneState, viewState, sidebarState, loadingState, scope, synopsisState, scrollState,
                            visibleRowsMap, section, 1);
                }
            // Mode 4 calls moveFocusInSection for CONTINUE with -1 and returns Unit.INSTANCE.
            case 4:
                {
                    SeriesWidgetSlots slots = (SeriesWidgetSlots) this.slotsOrItems;
                    SeriesContentScreenKt$SeriesContentScreen$bannerFocusRef$1$1 bannerFocusRef = (SeriesContentScreenKt$SeriesContentScreen$bannerFocusRef$1$1) this.bannerFocusRefOrState;
                    Function0 onExit = (Function0) this.onExitOrIndexState;
                    LazyListState scrollState = (LazyListState) this.scrollStateOrState;
                    ContentSection section = ContentSection.CONTINUE;
                    SeriesContentScreenKt.moveFocusInSection(slots, widgetState, focusCoordinator, bannerFocusRef,
                            stateBySection, sectionFocusMap, focusRequester, selectedIndex, onExit, zoneState,
                            viewState, sidebarState, loadingState, scope, synopsisState, scrollState, visibleRowsMap,
                            section, -1);
                    return Unit.INSTANCE;
                }
            // Mode 5 is the CONTINUE counterpart of mode 4, passing +1.
            case 5:
                {
                    SeriesWidgetSlots slots = (SeriesWidgetSlots) this.slotsOrItems;
                    SeriesContentScreenKt$SeriesContentScreen$bannerFocusRef$1$1 bannerFocusRef = (SeriesContentScreenKt$SeriesContentScreen$bannerFocusRef$1$1) this.bannerFocusRefOrState;
                    Function0 onExit = (Function0) this.onExitOrIndexState;
                    LazyListState scrollState = (LazyListState) this.scrollStateOrState;
                    ContentSection section = ContentSection.CONTINUE;
                    SeriesContentScreenKt.moveFocusInSection(slots, widgetState, focusCoordinator, bannerFocusRef,
                            stateBySection, sectionFocusMap, focusRequester, selectedIndex, onExit, zoneState,
                            viewState, sidebarState, loadingState, scope, synopsisState, scrollState, visibleRowsMap,
                            section, 1);
                    return Unit.INSTANCE;
                }
            // Mode 6 calls moveFocusInSection for REFERRAL_BANNER with -1 and returns
            // Unit.INSTANCE.
            case 6:
                {
                    SeriesWidgetSlots slots = (SeriesWidgetSlots) this.slotsOrItems;
                    SeriesContentScreenKt$SeriesContentScreen$bannerFocusRef$1$1 bannerFocusRef = (SeriesContentScreenKt$SeriesContentScreen$bannerFocusRef$1$1) this.bannerFocusRefOrState;
                    Function0 onExit = (Function0) this.onExitOrIndexState;
                    LazyListState scrollState = (LazyListState) this.scrollStateOrState;
                    ContentSection section = ContentSection.REFERRAL_BANNER;
                    SeriesContentScreenKt.moveFocusInSection(slots, widgetState, focusCoordinator, bannerFocusRef,
                            stateBySection, sectionFocusMap, focusRequester, selectedIndex, onExit, zoneState,
                            viewState, sidebarState, loadingState, scope, synopsisState, scrollState, visibleRowsMap,
                            section, -1);
                    return Unit.INSTANCE;
                }
            // Mode 7 is the REFERRAL_BANNER counterpart of mode 6, passing +1.
            case 7:
                {
                    SeriesWidgetSlots slots = (SeriesWidgetSlots) this.slotsOrItems;
                    SeriesContentScreenKt$SeriesContentScreen$bannerFocusRef$1$1 bannerFocusRef = (SeriesContentScreenKt$SeriesContentScreen$bannerFocusRef$1$1) this.bannerFocusRefOrState;
                    Function0 onExit = (Function0) this.onExitOrIndexState;
                    LazyListState scrollState = (LazyListState) this.scrollStateOrState;
                    ContentSection section = ContentSection.REFERRAL_BANNER;
                    SeriesContentScreenKt.moveFocusInSection(slots, widgetState, focusCoordinator, bannerFocusRef,
                            stateBySection, sectionFocusMap, focusRequester, selectedIndex, onExit, zoneState,
                            viewState, sidebarState, loadingState, scope, synopsisState, scrollState, visibleRowsMap,
                            section, 1);
                    return Unit.INSTANCE;
                }
            // Mode 8 calls moveFocusInSection for Y2024 with -1. For example, a handler built with
            // mode 8 ends up calling moveFocusInSection(..., Y2024, -1).
            case 8:
                {
                    SeriesWidgetSlots slots = (SeriesWidgetSlots) this.slotsOrItems;
                    SeriesContentScreenKt$SeriesContentScreen$bannerFocusRef$1$1 bannerFocusRef = (SeriesContentScreenKt$SeriesContentScreen$bannerFocusRef$1$1) this.bannerFocusRefOrState;
                    Function0 onExit = (Function0) this.onExitOrIndexState;
                    LazyListState scrollState = (LazyListState) this.scrollStateOrState;
                    ContentSection section = ContentSection.Y2024;
                    SeriesContentScreenKt.moveFocusInSection(slots, widgetState, focusCoordinator, bannerFocusRef,
                            stateBySection, sectionFocusMap, focusRequester, selectedIndex, onExit, zoneState,
                            viewState, sidebarState, loadingState, scope, synopsisState, scrollState, visibleRowsMap,
                            section, -1);
                    return Unit.INSTANCE;
                }
            // Mode 9 is the Y2024 counterpart of mode 8, passing +1.
            case 9:
                {
                    SeriesWidgetSlots slots = (SeriesWidgetSlots) this.slotsOrItems;
                    SeriesContentScreenKt$SeriesContentScreen$bannerFocusRef$1$1 bannerFocusRef = (SeriesContentScreenKt$SeriesContentScreen$bannerFocusRef$1$1) this.bannerFocusRefOrState;
                    Function0 onExit = (Function0) this.onExitOrIndexState;
                    LazyListState scrollState = (LazyListState) this.scrollStateOrState;
                    ContentSection section = ContentSection.Y2024;
                    SeriesContentScreenKt.moveFocusInSection(slots, widgetState, focusCoordinator, bannerFocusRef,
                            stateBySection, sectionFocusMap, focusRequester, selectedIndex, onExit, zoneState,
                            viewState, sidebarState, loadingState, scope, synopsisState, scrollState, visibleRowsMap,
                            section, 1);
                    return Unit.INSTANCE;
                }
            // Mode 10 calls moveFocusInSection for Y2023 with -1 and returns Unit.INSTANCE.
            case 10:
                {
                    SeriesWidgetSlots slots = (SeriesWidgetSlots) this.slotsOrItems;
                    SeriesContentScreenKt$SeriesContentScreen$bannerFocusRef$1$1 bannerFocusRef = (SeriesContentScreenKt$SeriesContentScreen$bannerFocusRef$1$1) this.bannerFocusRefOrState;
                    Function0 onExit = (Function0) this.onExitOrIndexState;
                    LazyListState scrollState = (LazyListState) this.scrollStateOrState;
                    ContentSection section = ContentSection.Y2023;
                    SeriesContentScreenKt.moveFocusInSection(slots, widgetState, focusCoordinator, bannerFocusRef,
                            stateBySection, sectionFocusMap, focusRequester, selectedIndex, onExit, zoneState,
                            viewState, sidebarState, loadingState, scope, synopsisState, scrollState, visibleRowsMap,
                            section, -1);
                    return Unit.INSTANCE;
                }
            // Mode 11 is the Y2023 counterpart of mode 10, passing +1.
            case 11:
                {
                    SeriesWidgetSlots slots = (SeriesWidgetSlots) this.slotsOrItems;
                    SeriesContentScreenKt$SeriesContentScreen$bannerFocusRef$1$1 bannerFocusRef = (SeriesContentScreenKt$SeriesContentScreen$bannerFocusRef$1$1) this.bannerFocusRefOrState;
                    Function0 onExit = (Function0) this.onExitOrIndexState;
                    LazyListState scrollState = (LazyListState) this.scrollStateOrState;
                    ContentSection section = ContentSection.Y2023;
                    SeriesContentScreenKt.moveFocusInSection(slots, widgetState, focusCoordinator, bannerFocusRef,
                            stateBySection, sectionFocusMap, focusRequester, selectedIndex, onExit, zoneState,
                            viewState, sidebarState, loadingState, scope, synopsisState, scrollState, visibleRowsMap,
                            section, 1);
                    return Unit.INSTANCE;
                }
            // Mode 12 calls moveFocusInSection for Q4K with -1 and returns Unit.INSTANCE.
            case 12:
                {
                    SeriesWidgetSlots slots = (SeriesWidgetSlots) this.slotsOrItems;
                    SeriesContentScreenKt$SeriesContentScreen$bannerFocusRef$1$1 bannerFocusRef = (SeriesContentScreenKt$SeriesContentScreen$bannerFocusRef$1$1) this.bannerFocusRefOrState;
                    Function0 onExit = (Function0) this.onExitOrIndexState;
                    LazyListState scrollState = (LazyListState) this.scrollStateOrState;
                    ContentSection section = ContentSection.Q4K;
                    SeriesContentScreenKt.moveFocusInSection(slots, widgetState, focusCoordinator, bannerFocusRef,
                            stateBySection, sectionFocusMap, focusRequester, selectedIndex, onExit, zoneState,
                            viewState, sidebarState, loadingState, scope, synopsisState, scrollState, visibleRowsMap,
                            section, -1);
                    return Unit.INSTANCE;
                }
            // Mode 13 is the Q4K counterpart of mode 12, passing +1.
            case 13:
                {
                    SeriesWidgetSlots slots = (SeriesWidgetSlots) this.slotsOrItems;
                    SeriesContentScreenKt$SeriesContentScreen$bannerFocusRef$1$1 bannerFocusRef = (SeriesContentScreenKt$SeriesContentScreen$bannerFocusRef$1$1) this.bannerFocusRefOrState;
                    Function0 onExit = (Function0) this.onExitOrIndexState;
                    LazyListState scrollState = (LazyListState) this.scrollStateOrState;
                    ContentSection section = ContentSection.Q4K;
                    SeriesContentScreenKt.moveFocusInSection(slots, widgetState, focusCoordinator, bannerFocusRef,
                            stateBySection, sectionFocusMap, focusRequester, selectedIndex, onExit, zoneState,
                            viewState, sidebarState, loadingState, scope, synopsisState, scrollState, visibleRowsMap,
                            section, 1);
                    return Unit.INSTANCE;
                }
            // Mode 14 calls moveFocusInSection for CATCHUP with -1 and returns Unit.INSTANCE.
            case 14:
                {
                    SeriesWidgetSlots slots = (SeriesWidgetSlots) this.slotsOrItems;
                    SeriesContentScreenKt$SeriesContentScreen$bannerFocusRef$1$1 bannerFocusRef = (SeriesContentScreenKt$SeriesContentScreen$bannerFocusRef$1$1) this.bannerFocusRefOrState;
                    Function0 onExit = (Function0) this.onExitOrIndexState;
                    LazyListState scrollState = (LazyListState) this.scrollStateOrState;
                    ContentSection section = ContentSection.CATCHUP;
                    SeriesContentScreenKt.moveFocusInSection(slots, widgetState, focusCoordinator, bannerFocusRef,
                            stateBySection, sectionFocusMap, focusRequester, selectedIndex, onExit, zoneState,
                            viewState, sidebarState, loadingState, scope, synopsisState, scrollState, visibleRowsMap,
                            section, -1);
                    return Unit.INSTANCE;
                }
            // Mode 15 is the CATCHUP counterpart of mode 14 and the last focus-moving case. It
            // passes +1.
            case 15:
                {
                    SeriesWidgetSlots slots = (SeriesWidgetSlots) this.slotsOrItems;
                    SeriesContentScreenKt$SeriesContentScreen$bannerFocusRef$1$1 bannerFocusRef = (SeriesContentScreenKt$SeriesContentScreen$bannerFocusRef$1$1) this.bannerFocusRefOrState;
                    Function0 onExit = (Function0) this.onExitOrIndexState;
                    LazyListState scrollState = (LazyListState) this.scrollStateOrState;
                    ContentSection section = ContentSection.CATCHUP;
                    SeriesContentScreenKt.moveFocusInSection(slots, widgetState, focusCoordinator, bannerFocusRef,
                            stateBySection, sectionFocusMap, focusRequester, selectedIndex, onExit, zoneState,
                            viewState, sidebarState, loadingState, scope, synopsisState, scrollState, visibleRowsMap,
                            section, 1);
                    return Unit.INSTANCE;
                }
            // Reached by mode 16 from the second constructor, and by any other value outside 0 to
            // 15. Here the Object fields are read as the item List, extraState, indexState and
            // trailingState.
            default:
                {
                    List items = (List) this.slotsOrItems;
                    MutableState extraState = (MutableState) this.bannerFocusRefOrState;
                    MutableIntState indexState = (MutableIntState) this.onExitOrIndexState;
                    MutableState trailingState = (MutableState) this.scrollStateOrState;
                    // The block receives sixteen state values followed by a null. The order starts
                    // with zoneState and viewState, then the focus map, the state map, the
                    // coordinator and the items. It ends with visibleRowsMap and trailingState.
                    SeriesContentScreenKt$SeriesContentScreen$6$1$1$1 block = new SeriesContentScreenKt$SeriesContentScreen$6$1$1$1(zoneState,
                            viewState, sectionFocusMap, stateBySection, focusCoordinator, items, sidebarState,
                            loadingState, synopsisState, widgetState, extraState, selectedIndex, indexState,
                            focusRequester, visibleRowsMap, trailingState, null);
                    // The scope goes only to BuildersKt.c and is not one of the block's arguments.
                    // Unit.INSTANCE is returned right after the handoff.
                    BuildersKt.c(scope, null, null, block, 3);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Builds the mode 16 form. After scope, its parameters follow exactly the order of the block's
     * constructor arguments. The four Object fields take items, extraState, indexState and
     * trailingState.
     */
    public SeriesSectionAction(CoroutineScope scope, MutableState zoneState, MutableState viewState,
            Map sectionFocusMap, SnapshotStateMap stateBySection, HomeFocusCoordinator focusCoordinator, List items,
            MutableState sidebarState, MutableState loadingState, MutableState synopsisState, State widgetState,
            MutableState extraState, MutableIntState selectedIndex, MutableIntState indexState,
            FocusRequester focusRequester, Map visibleRowsMap, MutableState trailingState) {
        // Fixed at 16, which lies outside 0 to 15, so invoke always takes the default branch for
        // instances built here.
        mode = 16;
        this.scope = scope;
        this.zoneState = zoneState;
        this.viewState = viewState;
        this.sectionFocusMap = sectionFocusMap;
        this.stateBySection = stateBySection;
        this.focusCoordinator = focusCoordinator;
        this.slotsOrItems = items;
        this.sidebarState = sidebarState;
        this.loadingState = loadingState;
        this.synopsisState = synopsisState;
        this.widgetState = widgetState;
        this.bannerFocusRefOrState = extraState;
        this.selectedIndex = selectedIndex;
        this.onExitOrIndexState = indexState;
        this.focusRequester = focusRequester;
        this.visibleRowsMap = visibleRowsMap;
        this.scrollStateOrState = trailingState;
    }
}
