/*
 * Picks one of two blocks to pass to BuildersKt.c with the captured scope, depending on whether
 * the filter state currently holds SeriesFilter.TvShows. The enabled, count and page states are
 * read only on the TvShows path, and the focus requester only on the other path.
 */
package com.renlevel.ui.screens.series;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class SeriesFilterSelectionAction implements Function0 {
    public final MutableState $filterState$delegate;
    public final FocusRequester $focusRequester;
    public final CoroutineScope $scope;
    public final MutableState $countState;
    public final MutableState $enabledState;
    public final MutableState $pageState;

    public SeriesFilterSelectionAction(CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, FocusRequester focusRequester) {
        this.$scope = coroutineScope;
        this.$filterState$delegate = mutableState;
        this.$enabledState = mutableState2;
        this.$countState = mutableState3;
        this.$pageState = mutableState4;
        this.$focusRequester = focusRequester;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        CoroutineScope coroutineScope = this.$scope;
        if (this.$filterState$delegate.getValue() == SeriesFilter.TvShows) {
            // The count is passed on only when the enabled flag is true. With enabled true and a
            // count of 7, the block receives 7; with enabled false, it receives 0 whatever the
            // count. The casts require the enabled state to hold a Boolean and the count state a
            // Number.
            BuildersKt.c(coroutineScope, null, null, new SeriesHubScreenKt$SeriesHubScreen$4$topControls$1$5$1$1(((Boolean) this.$enabledState.getValue()).booleanValue() ? ((Number) this.$countState.getValue()).intValue() : 0, this.$pageState, null), 3);
        } else {
            // Every other filter value, including null, takes this branch, which passes only the
            // focus requester.
            BuildersKt.c(coroutineScope, null, null, new SeriesHubScreenKt$SeriesHubScreen$4$topControls$1$5$1$2(this.$focusRequester, null), 3);
        }
        return Unit.INSTANCE;
    }
}
