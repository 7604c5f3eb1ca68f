/*
 * Reads scroll facts from a LazyListState when invoked. Variant 0 returns a Pair of the
 * scroll-in-progress flag and the first visible index; any other variant returns whether the list
 * sits at its very top.
 */
package com.renlevel.ui.screens;

import androidx.compose.foundation.lazy.LazyListState;

import kotlin.TuplesKt;
import kotlin.jvm.functions.Function0;

public final class LazyListScrollProbe implements Function0 {
    public final int variant;
    public final LazyListState listState;

    public LazyListScrollProbe(LazyListState lazyListState, int variant) {
        this.variant = variant;
        this.listState = lazyListState;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return TuplesKt.to(Boolean.valueOf(this.listState.isScrollInProgress()), Integer.valueOf(this.listState.getFirstVisibleItemIndex()));
            case 1:
                // Both the index and the pixel offset must be zero: index 0 with offset 12 means
                // the first item is partly scrolled away, so the result is false.
                return Boolean.valueOf(this.listState.getFirstVisibleItemIndex() == 0 && this.listState.getFirstVisibleItemScrollOffset() == 0);
            default:
                return Boolean.valueOf(this.listState.getFirstVisibleItemIndex() == 0 && this.listState.getFirstVisibleItemScrollOffset() == 0);
        }
    }
}
