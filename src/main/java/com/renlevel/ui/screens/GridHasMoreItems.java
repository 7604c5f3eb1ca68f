/*
 * Reports, as a boxed Boolean, whether a lazy grid has items beyond its furthest visible one. It
 * finds the highest index among the items currently laid out and compares it with the last index
 * of the list held in a state object. Both inputs are read fresh on every invocation, so the
 * answer follows scrolling and changes to the list. Both variant branches compute the same result.
 */
package com.renlevel.ui.screens;

import androidx.compose.foundation.lazy.grid.LazyGridItemInfo;
import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.runtime.State;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class GridHasMoreItems implements Function0 {
    public final int variant;
    public final LazyGridState gridState;
    public final State itemsState;

    public GridHasMoreItems(LazyGridState gridState, State itemsState, int variant) {
        this.variant = variant;
        this.gridState = gridState;
        this.itemsState = itemsState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (variant) {
            case 0:
                {
                    // Highest visible index, compared against the last index of the list
                    Iterator<LazyGridItemInfo> iterator = gridState.getLayoutInfo().getVisibleItemsInfo().iterator();
                    Integer maxIndex;
                    // With nothing visible the maximum stays null and counts as 0 below; an empty
                    // list then gives last index -1 and 0 < -1 is false, while a two-item list
                    // gives 0 < 1 and true.
                    if (!iterator.hasNext()) {
                        maxIndex = null;
                    } else {
                        maxIndex = iterator.next().getIndex();
                        while (iterator.hasNext()) {
                            Integer index = iterator.next().getIndex();
                            // A later index replaces the current maximum only when it is strictly
                            // larger; ties keep the earlier one, which does not affect the result.
                            if (((Comparable) maxIndex).compareTo((Object) index) < 0) {
                                maxIndex = index;
                            }
                        }
                    }
                    // Example: ten items give last index 9, and if indices 4 to 7 are visible the
                    // maximum is 7, so 7 < 9 yields true; once index 9 is visible it yields false.
                    // The state value must be a List or the cast throws.
                    return (maxIndex != null ? maxIndex.intValue() : 0) < CollectionsKt.getLastIndex((List) itemsState.getValue());
                }
            default:
                {
                    Iterator<LazyGridItemInfo> iterator = gridState.getLayoutInfo().getVisibleItemsInfo().iterator();
                    Integer maxIndex;
                    if (!iterator.hasNext()) {
                        maxIndex = null;
                    } else {
                        maxIndex = iterator.next().getIndex();
                        while (iterator.hasNext()) {
                            Integer index = iterator.next().getIndex();
                            if (((Comparable) maxIndex).compareTo((Object) index) < 0) {
                                maxIndex = index;
                            }
                        }
                    }
                    return (maxIndex != null ? maxIndex.intValue() : 0) < CollectionsKt.getLastIndex((List) itemsState.getValue());
                }
        }
    }
}
