/*
 * Computes, as a Boolean from a no-argument function, whether the list has entries past the
 * furthest item the grid currently shows. Each call reads the grid's current layout info and finds
 * the visible item with the largest index. It then compares that index with the list's last index.
 * Both branches of kind run the same steps on the same fields, so the result depends only on the
 * list and the grid state at the moment of the call.
 */
package app.moviesgrid.state;

import androidx.compose.foundation.lazy.grid.LazyGridItemInfo;
import androidx.compose.foundation.lazy.grid.LazyGridState;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class LazyGridHasMoreItemsCheck implements Function0 {
    /**
     * Selects the branch in invoke. Value 1 takes the second branch, and 0 or any other value
     * takes the first, but both branches hold the same logic.
     */
    public final int kind;
    public final LazyGridState $gridState;
    /**
     * Only this list's emptiness and last index are read; its elements are never touched.
     */
    public final List $items;

    public LazyGridHasMoreItemsCheck(List list, LazyGridState lazyGridState, int kind) {
        this.kind = kind;
        this.$items = list;
        this.$gridState = lazyGridState;
    }

    @Override
    public final Object invoke() {
        Object next;
        switch (this.kind) {
            case 0:
            default:
                List list = this.$items;
                boolean empty = list.isEmpty();
                boolean hasMore = false;
                // An empty list returns false at once, without reading the grid's layout info.
                if (!empty) {
                    LazyGridState lazyGridState = this.$gridState;
                    Iterator<LazyGridItemInfo> it = lazyGridState.getLayoutInfo().getVisibleItemsInfo().iterator();
                    // Find the visible item with the highest index
                    if (!it.hasNext()) {
                        // When nothing is visible, next stays null, and below that counts as index
                        // 0.
                        next = null;
                    } else {
                        next = it.next();
                        if (it.hasNext()) {
                            Object maxIndex = ((LazyGridItemInfo) next).getIndex();
                            do {
                                Object candidate = it.next();
                                Object candidateIndex = ((LazyGridItemInfo) candidate).getIndex();
                                // A strict less-than keeps the first item seen when two visible
                                // items share the largest index.
                                if (((Comparable) maxIndex).compareTo(candidateIndex) < 0) {
                                    next = candidate;
                                    maxIndex = candidateIndex;
                                }
                            } while (it.hasNext());
                        }
                    }
                    LazyGridItemInfo lazyGridItemInfo = (LazyGridItemInfo) next;
                    // Example: visible indices 4, 7 and 5 give 7, and a 10-item list has last
                    // index 9, so 7 < 9 yields true. A one-item list has last index 0, so it
                    // always yields false. With nothing visible and three items, the index is 0
                    // and 0 < 2 gives true.
                    int index = lazyGridItemInfo != null ? lazyGridItemInfo.getIndex() : 0;
                    if (index < CollectionsKt.getLastIndex(list)) {
                        hasMore = true;
                    }
                }
                return Boolean.valueOf(hasMore);
            // Runs the same scan as the branch above, reached when kind is exactly 1.
            case 1:
                List list2 = this.$items;
                boolean empty2 = list2.isEmpty();
                boolean hasMore2 = false;
                if (!empty2) {
                    LazyGridState lazyGridState2 = this.$gridState;
                    Iterator<LazyGridItemInfo> it2 = lazyGridState2.getLayoutInfo().getVisibleItemsInfo().iterator();
                    if (!it2.hasNext()) {
                        next = null;
                    } else {
                        next = it2.next();
                        if (it2.hasNext()) {
                            Object maxIndex = ((LazyGridItemInfo) next).getIndex();
                            do {
                                Object candidate = it2.next();
                                Object candidateIndex = ((LazyGridItemInfo) candidate).getIndex();
                                if (((Comparable) maxIndex).compareTo(candidateIndex) < 0) {
                                    next = candidate;
                                    maxIndex = candidateIndex;
                                }
                            } while (it2.hasNext());
                        }
                    }
                    LazyGridItemInfo lazyGridItemInfo2 = (LazyGridItemInfo) next;
                    int index2 = lazyGridItemInfo2 != null ? lazyGridItemInfo2.getIndex() : 0;
                    if (index2 < CollectionsKt.getLastIndex(list2)) {
                        hasMore2 = true;
                    }
                }
                return Boolean.valueOf(hasMore2);
        }
    }
}
