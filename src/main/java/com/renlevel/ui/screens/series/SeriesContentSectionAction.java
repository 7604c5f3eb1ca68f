/*
 * Turns the current widget slot flags into a target content section and asks
 * SeriesContentScreenKt.tryFocusSection$background to focus it. It passes along all the list,
 * focus and section state captured at construction. The only thing worked out on each call is the
 * section choice, which reads the SeriesWidgetSlots instance held in $widgetSlots every time
 * invoke runs.
 */
package com.renlevel.ui.screens.series;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.ui.screens.home.ContentSection;
import com.renlevel.ui.screens.home.HomeFocusCoordinator;

import java.util.Map;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

/**
 * The fields point at the same state objects the caller passed in. Any value written through them
 * is therefore shared with every other holder of those objects, including SeriesFocusRepeatHandler
 * when it is built from the same states.
 */
public final class SeriesContentSectionAction implements Function0 {
    public final HomeFocusCoordinator $focusCoordinator;
    public final Map $itemMap;
    public final MutableState $pendingState;
    public final LazyListState $listState;
    public final MutableState $errorState;
    public final SnapshotStateMap $sectionMap;
    public final MutableState $flagState$delegate;
    public final MutableIntState $selectedIndex$delegate;
    public final Function0 $callback;
    public final CoroutineScope $scope;
    public final MutableState $flagState;
    public final FocusRequester $focusRequester;
    public final MutableState $focusState;
    public final SeriesWidgetSlots $widgetSlots;
    public final SeriesContentScreenKt$SeriesContentScreen$bannerFocusRef$1$1 $bannerFocusRef;
    public final Map $rowMap;

    /**
     * The five MutableState parameters are untyped and stored by position: the first goes to
     * $flagState$delegate, then $flagState, $pendingState, $errorState and $focusState. A caller
     * that swaps two of them still compiles but hands tryFocusSection$background the wrong state.
     * SeriesFocusRepeatHandler takes the same parameters in the same order.
     */
    public SeriesContentSectionAction(LazyListState lazyListState, MutableIntState mutableIntState, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, SnapshotStateMap snapshotStateMap, FocusRequester focusRequester, HomeFocusCoordinator homeFocusCoordinator, SeriesContentScreenKt$SeriesContentScreen$bannerFocusRef$1$1 bannerFocusRef, SeriesWidgetSlots seriesWidgetSlots, Map map, Map map2, Function0 function0, CoroutineScope coroutineScope) {
        this.$widgetSlots = seriesWidgetSlots;
        this.$focusCoordinator = homeFocusCoordinator;
        this.$bannerFocusRef = bannerFocusRef;
        this.$sectionMap = snapshotStateMap;
        this.$itemMap = map;
        this.$focusRequester = focusRequester;
        this.$selectedIndex$delegate = mutableIntState;
        this.$callback = function0;
        this.$flagState$delegate = mutableState;
        this.$flagState = mutableState2;
        this.$pendingState = mutableState3;
        this.$errorState = mutableState4;
        this.$scope = coroutineScope;
        this.$focusState = mutableState5;
        this.$listState = lazyListState;
        this.$rowMap = map2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Read once into a local so the section choice and the slot argument passed below come
        // from the same instance. If showAiringNext and showContinue are both true, AIRING_NEXT
        // wins because it is tested first.
        SeriesWidgetSlots widgetSlots = this.$widgetSlots;
        // First section shown below the controls: airing next, then continue watching, else the referral banner.
        ContentSection section = widgetSlots.showAiringNext ? ContentSection.AIRING_NEXT
                : widgetSlots.showContinue ? ContentSection.CONTINUE : ContentSection.REFERRAL_BANNER;
        SeriesContentScreenKt.tryFocusSection$background(262144, this.$listState, this.$selectedIndex$delegate, this.$flagState$delegate, this.$flagState, this.$pendingState, this.$errorState, this.$focusState, this.$sectionMap, this.$focusRequester, section, this.$focusCoordinator, this.$bannerFocusRef, widgetSlots, this.$itemMap, this.$rowMap, this.$callback, this.$scope);
        // TRUE is returned whatever tryFocusSection$background did, so the caller cannot tell from
        // this value whether focus moved.
        return Boolean.TRUE;
    }
}
