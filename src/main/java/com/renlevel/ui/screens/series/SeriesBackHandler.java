/*
 * Handles a back press on the series screen. A press is dropped while the elapsed-realtime clock
 * is still below the stored debounce deadline. Otherwise the handler copies its captured
 * navigation, focus, scroll and widget state into a handleSeriesBack block and hands that block to
 * BuildersKt.c in the same scope. Every captured field except the deadline goes into the block.
 * The scope is passed both as the first argument of that call and inside the block itself. This
 * class only reads the deadline and never writes it, so nothing here extends the window after a
 * press.
 */
package com.renlevel.ui.screens.series;

import android.os.SystemClock;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.ui.screens.home.HomeFocusCoordinator;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class SeriesBackHandler implements Function0 {
    /**
     * Compared against SystemClock.elapsedRealtime, which counts milliseconds since boot and is
     * not affected by wall-clock changes. The stored value must therefore come from that same
     * clock.
     */
    public final MutableLongState seriesBackNavigationDebounceUntil;
    public final CoroutineScope scope;
    public final Map sectionToFocusIndex;
    public final SnapshotStateMap stateBySection;
    public final HomeFocusCoordinator focusCoordinator;
    public final MutableState widgetZone;
    public final MutableState widgetView;
    /**
     * Neither onBack nor onExit is invoked by this class; both are only passed into the block.
     */
    public final Function0 onBack;
    public final LazyListState scrollState;
    public final MutableState synopsisTargetSection;
    public final SeriesContentScreenKt$SeriesContentScreen$bannerFocusRef$1$1 widgetBannerController;
    public final Map trackingVisibleRows;
    public final FocusRequester shellFocusRequester;
    public final MutableIntState selectedCategoryIndex;
    public final Function0 onExit;
    public final MutableState widgetSidebarVisible;
    public final MutableState widgetSeriesLoading;
    public final SeriesWidgetSlots widgetScrollController;

    public SeriesBackHandler(MutableLongState seriesBackNavigationDebounceUntil, CoroutineScope scope,
            Map sectionToFocusIndex, SnapshotStateMap stateBySection, HomeFocusCoordinator focusCoordinator,
            MutableState widgetZone, MutableState widgetView, Function0 onBack, LazyListState scrollState,
            MutableState synopsisTargetSection,
            SeriesContentScreenKt$SeriesContentScreen$bannerFocusRef$1$1 widgetBannerController,
            Map trackingVisibleRows, FocusRequester shellFocusRequester, MutableIntState selectedCategoryIndex,
            Function0 onExit, MutableState widgetSidebarVisible, MutableState widgetSeriesLoading,
            SeriesWidgetSlots widgetScrollController) {
        this.seriesBackNavigationDebounceUntil = seriesBackNavigationDebounceUntil;
        this.scope = scope;
        this.sectionToFocusIndex = sectionToFocusIndex;
        this.stateBySection = stateBySection;
        this.focusCoordinator = focusCoordinator;
        this.widgetZone = widgetZone;
        this.widgetView = widgetView;
        this.onBack = onBack;
        this.scrollState = scrollState;
        this.synopsisTargetSection = synopsisTargetSection;
        this.widgetBannerController = widgetBannerController;
        this.trackingVisibleRows = trackingVisibleRows;
        this.shellFocusRequester = shellFocusRequester;
        this.selectedCategoryIndex = selectedCategoryIndex;
        this.onExit = onExit;
        this.widgetSidebarVisible = widgetSidebarVisible;
        this.widgetSeriesLoading = widgetSeriesLoading;
        this.widgetScrollController = widgetScrollController;
    }

    @Override
    public final Object invoke() {
        // Ignore back presses while the debounce window is still open
        if (SystemClock.elapsedRealtime() < seriesBackNavigationDebounceUntil.getLongValue()) {
            // The comparison is strict. With a deadline of 5000, a press at 4999 returns here,
            // while a press at exactly 5000 goes on to the block. Any deadline already in the past
            // lets every press through.
            return Unit.INSTANCE;
        }
        // The fields are copied into locals before the block is built. The block receives
        // seventeen of these values, in its own parameter order, followed by a null.
        Map sectionToFocusIndex = this.sectionToFocusIndex;
        SnapshotStateMap stateBySection = this.stateBySection;
        HomeFocusCoordinator focusCoordinator = this.focusCoordinator;
        MutableState widgetZone = this.widgetZone;
        MutableState widgetView = this.widgetView;
        CoroutineScope scope = this.scope;
        Function0 onBack = this.onBack;
        LazyListState scrollState = this.scrollState;
        MutableState synopsisTargetSection = this.synopsisTargetSection;
        SeriesContentScreenKt$SeriesContentScreen$bannerFocusRef$1$1 widgetBannerController = this.widgetBannerController;
        Map trackingVisibleRows = this.trackingVisibleRows;
        FocusRequester shellFocusRequester = this.shellFocusRequester;
        MutableIntState selectedCategoryIndex = this.selectedCategoryIndex;
        Function0 onExit = this.onExit;
        MutableState widgetSidebarVisible = this.widgetSidebarVisible;
        MutableState widgetSeriesLoading = this.widgetSeriesLoading;
        SeriesWidgetSlots widgetScrollController = this.widgetScrollController;
        // Only the block is built on this call. Unit is returned right after the handoff, and this
        // method does not observe what the block does.
        BuildersKt.c(scope, null, null,
                new SeriesContentScreenKt$SeriesContentScreen$handleSeriesBack$1(sectionToFocusIndex, stateBySection,
                        focusCoordinator, widgetZone, widgetView, scope, onBack, scrollState, synopsisTargetSection,
                        widgetBannerController, trackingVisibleRows, shellFocusRequester, selectedCategoryIndex,
                        onExit, widgetSidebarVisible, widgetSeriesLoading, widgetScrollController, null), 3);
        return Unit.INSTANCE;
    }
}
