/*
 * Handles a boolean signal for the series content screen. A true value is only logged. A false
 * value asks SeriesContentScreenKt.tryFocusSection$background to focus the HERO section, using the
 * same captured list, focus and section state that SeriesContentSectionAction carries. Both paths
 * return TRUE, so the caller gets the same answer whether or not a focus move was attempted.
 */
package com.renlevel.ui.screens.series;

import android.util.Log;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.ui.screens.home.ContentSection;
import com.renlevel.ui.screens.home.HomeFocusCoordinator;

import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class SeriesFocusRepeatHandler implements Function1 {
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
     * Parameter order matches SeriesContentSectionAction. The five MutableState arguments map, in
     * order, to $flagState$delegate, $flagState, $pendingState, $errorState and $focusState, and
     * nothing checks that the right ones are given.
     */
    public SeriesFocusRepeatHandler(LazyListState lazyListState, MutableIntState mutableIntState, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, SnapshotStateMap snapshotStateMap, FocusRequester focusRequester, HomeFocusCoordinator homeFocusCoordinator, SeriesContentScreenKt$SeriesContentScreen$bannerFocusRef$1$1 bannerFocusRef, SeriesWidgetSlots seriesWidgetSlots, Map map, Map map2, Function0 function0, CoroutineScope coroutineScope) {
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
        this.$widgetSlots = seriesWidgetSlots;
        this.$rowMap = map2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument must be a non-null Boolean. Anything else fails the cast or the unboxing
        // before either branch runs.
        if (((Boolean) obj).booleanValue()) {
            // Logged under the SeriesFocus tag. On true, no focus call is made and no captured
            // state is touched.
            Log.d("SeriesFocus", "AIRING_NEXT up repeat suppressed");
        } else {
            // Unlike SeriesContentSectionAction, the target is fixed to HERO and does not depend
            // on the widget slot flags, although $widgetSlots is still passed along.
            SeriesContentScreenKt.tryFocusSection$background(262144, this.$listState, this.$selectedIndex$delegate, this.$flagState$delegate, this.$flagState, this.$pendingState, this.$errorState, this.$focusState, this.$sectionMap, this.$focusRequester, ContentSection.HERO, this.$focusCoordinator, this.$bannerFocusRef, this.$widgetSlots, this.$itemMap, this.$rowMap, this.$callback, this.$scope);
        }
        return Boolean.TRUE;
    }
}
