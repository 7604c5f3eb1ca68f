/*
 * Answers whether the list item at a given index is currently laid out on screen, by reading the
 * visible-items snapshot from the LazyListState's layout info at the moment of the call. Because
 * it is a zero-argument Boolean function, a caller can evaluate it again whenever it needs the
 * current answer. All three variant branches run the same scan, so variant changes no result.
 */
package com.renlevel.ui.screens;

import androidx.compose.foundation.lazy.LazyListItemInfo;
import androidx.compose.foundation.lazy.LazyListState;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function0;

/** Tells whether the item at {@code index} is currently among the visible items of the list. */
public final class LazyListVisibilityCheck implements Function0<Boolean> {
    /**
     * Switched on in invoke, but every branch, including the default for any value besides 0 and
     * 1, performs the same check.
     */
    public final int variant;
    public final LazyListState listState;
    /**
     * Absolute position in the list, matched against LazyListItemInfo.getIndex, not an offset
     * within the visible window.
     */
    public final int index;

    public LazyListVisibilityCheck(LazyListState listState, int index, int variant) {
        this.variant = variant;
        this.listState = listState;
        this.index = index;
    }

    @Override
    public final Boolean invoke() {
        switch (variant) {
            case 0:
                {
                    List<LazyListItemInfo> visibleItemsInfo = listState.getLayoutInfo().getVisibleItemsInfo();
                    boolean visible;
                    // A non-empty snapshot is scanned; an empty one, as when nothing has been laid
                    // out yet, returns false at once.
                    if (visibleItemsInfo == null || !visibleItemsInfo.isEmpty()) {
                        Iterator<LazyListItemInfo> iterator = visibleItemsInfo.iterator();
                        // Linear scan that stops at the first matching item: with visible indices
                        // 3, 4 and 5 and index 4 it returns true after two steps, while index 7
                        // exhausts the iterator and returns false.
                        do {
                            if (!iterator.hasNext()) {
                                boolean found = false;
                                return found;
                            }
                        } while (iterator.next().getIndex() != index);
                        visible = true;
                        return visible;
                    }
                    visible = false;
                    return visible;
                }
            case 1:
                {
                    List<LazyListItemInfo> visibleItemsInfo = listState.getLayoutInfo().getVisibleItemsInfo();
                    boolean visible;
                    if (visibleItemsInfo == null || !visibleItemsInfo.isEmpty()) {
                        Iterator<LazyListItemInfo> iterator = visibleItemsInfo.iterator();
                        do {
                            if (!iterator.hasNext()) {
                                boolean found = false;
                                return found;
                            }
                        } while (iterator.next().getIndex() != index);
                        visible = true;
                        return visible;
                    }
                    visible = false;
                    return visible;
                }
            default:
                {
                    List<LazyListItemInfo> visibleItemsInfo = listState.getLayoutInfo().getVisibleItemsInfo();
                    boolean visible;
                    if (visibleItemsInfo == null || !visibleItemsInfo.isEmpty()) {
                        Iterator<LazyListItemInfo> iterator = visibleItemsInfo.iterator();
                        do {
                            if (!iterator.hasNext()) {
                                boolean found = false;
                                return found;
                            }
                        } while (iterator.next().getIndex() != index);
                        visible = true;
                        return visible;
                    }
                    visible = false;
                    return visible;
                }
        }
    }
}
