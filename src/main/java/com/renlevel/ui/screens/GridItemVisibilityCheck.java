/*
 * Answers whether one grid item is currently among the visible items of a LazyGridState, returning
 * a boxed Boolean on each invoke. It reads layoutInfo on every call instead of caching it, so the
 * answer follows scrolling and re-layout. The variant only selects a switch branch; every branch
 * runs the same scan, so instances built with different variants behave alike.
 */
package com.renlevel.ui.screens;

import androidx.compose.foundation.lazy.grid.LazyGridItemInfo;
import androidx.compose.foundation.lazy.grid.LazyGridState;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function0;

public final class GridItemVisibilityCheck implements Function0 {
    /**
     * Any int is accepted; values outside 0 to 6 fall to the default branch, which runs the same
     * scan.
     */
    public final int variant;
    /**
     * Queried for its current layout info on each invoke; the state itself is never changed here.
     */
    public final LazyGridState gridState;
    /**
     * Compared with LazyGridItemInfo.getIndex, which is the item's position in the grid's full
     * item list, not its slot on screen.
     */
    public final int itemIndex;

    /**
     * Stores the grid state, target index and variant; nothing is read from the grid until invoke.
     */
    public GridItemVisibilityCheck(LazyGridState gridState, int itemIndex, int variant) {
        this.variant = variant;
        this.gridState = gridState;
        this.itemIndex = itemIndex;
    }

    // Every variant reports whether the item at itemIndex is currently laid out on screen
    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                // Visible items come from the last measured layout, so an item that has just been
                // scrolled to may not show up until the next layout pass.
                List<LazyGridItemInfo> visibleItemsInfo = this.gridState.getLayoutInfo().getVisibleItemsInfo();
                // An empty visible list skips the loop and falls through to false, for example
                // when the grid has no items.
                if (visibleItemsInfo == null || !visibleItemsInfo.isEmpty()) {
                    Iterator<LazyGridItemInfo> iterator = visibleItemsInfo.iterator();
                    while (iterator.hasNext()) {
                        // A linear scan that stops at the first match: with visible indices 12 to
                        // 20, itemIndex 15 returns true after four comparisons.
                        if (iterator.next().getIndex() == this.itemIndex) {
                            return true;
                        }
                    }
                }
                // Reached when no visible item matched, for example itemIndex 30 against visible
                // indices 12 to 20, or when the list is empty.
                return false;
            }
            case 1: {
                List<LazyGridItemInfo> visibleItemsInfo = this.gridState.getLayoutInfo().getVisibleItemsInfo();
                if (visibleItemsInfo == null || !visibleItemsInfo.isEmpty()) {
                    Iterator<LazyGridItemInfo> iterator = visibleItemsInfo.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().getIndex() == this.itemIndex) {
                            return true;
                        }
                    }
                }
                return false;
            }
            case 2: {
                List<LazyGridItemInfo> visibleItemsInfo = this.gridState.getLayoutInfo().getVisibleItemsInfo();
                if (visibleItemsInfo == null || !visibleItemsInfo.isEmpty()) {
                    Iterator<LazyGridItemInfo> iterator = visibleItemsInfo.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().getIndex() == this.itemIndex) {
                            return true;
                        }
                    }
                }
                return false;
            }
            case 3: {
                List<LazyGridItemInfo> visibleItemsInfo = this.gridState.getLayoutInfo().getVisibleItemsInfo();
                if (visibleItemsInfo == null || !visibleItemsInfo.isEmpty()) {
                    Iterator<LazyGridItemInfo> iterator = visibleItemsInfo.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().getIndex() == this.itemIndex) {
                            return true;
                        }
                    }
                }
                return false;
            }
            case 4: {
                List<LazyGridItemInfo> visibleItemsInfo = this.gridState.getLayoutInfo().getVisibleItemsInfo();
                if (visibleItemsInfo == null || !visibleItemsInfo.isEmpty()) {
                    Iterator<LazyGridItemInfo> iterator = visibleItemsInfo.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().getIndex() == this.itemIndex) {
                            return true;
                        }
                    }
                }
                return false;
            }
            case 5: {
                List<LazyGridItemInfo> visibleItemsInfo = this.gridState.getLayoutInfo().getVisibleItemsInfo();
                if (visibleItemsInfo == null || !visibleItemsInfo.isEmpty()) {
                    Iterator<LazyGridItemInfo> iterator = visibleItemsInfo.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().getIndex() == this.itemIndex) {
                            return true;
                        }
                    }
                }
                return false;
            }
            case 6: {
                List<LazyGridItemInfo> visibleItemsInfo = this.gridState.getLayoutInfo().getVisibleItemsInfo();
                if (visibleItemsInfo == null || !visibleItemsInfo.isEmpty()) {
                    Iterator<LazyGridItemInfo> iterator = visibleItemsInfo.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().getIndex() == this.itemIndex) {
                            return true;
                        }
                    }
                }
                return false;
            }
            // Catches every variant other than 0 to 6 and gives the same answer as the numbered
            // branches.
            default: {
                List<LazyGridItemInfo> visibleItemsInfo = this.gridState.getLayoutInfo().getVisibleItemsInfo();
                if (visibleItemsInfo == null || !visibleItemsInfo.isEmpty()) {
                    Iterator<LazyGridItemInfo> iterator = visibleItemsInfo.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().getIndex() == this.itemIndex) {
                            return true;
                        }
                    }
                }
                // A true result only reflects the current layout; the item can leave the screen
                // right after.
                return false;
            }
        }
    }
}
