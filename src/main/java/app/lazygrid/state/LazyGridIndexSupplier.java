package app.lazygrid.state;

import androidx.compose.foundation.lazy.grid.LazyGridItemInfo;
import androidx.compose.foundation.lazy.grid.LazyGridState;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

/**
 * Reads an index or a flag from the visible items of a lazy grid; {@code kind} selects which.
 */
public final class LazyGridIndexSupplier implements Function0 {
    public final int kind;
    public final LazyGridState state;

    public LazyGridIndexSupplier(LazyGridState state, int kind) {
        this.kind  = kind;
        this.state = state;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            // Worked example: visible indices 4, 7 and 5 give 7. An empty grid gives 0, the same
            // result as a grid showing only item 0.
            case 0: { // largest visible item index, 0 when nothing is visible
                List items = state.getLayoutInfo().getVisibleItemsInfo();
                Integer best = null;
                Iterator it = items.iterator();
                // The first item seeds the maximum, so no sentinel value is needed. When the list
                // is empty, best stays null.
                if (it.hasNext()) {
                    best = ((LazyGridItemInfo) it.next()).getIndex();
                    while (it.hasNext()) {
                        Integer b = ((LazyGridItemInfo) it.next()).getIndex();
                        if (best.compareTo(b) < 0) best = b;
                    }
                }
                return best != null ? best : 0;
            }
            case 1: { // whether the item with index 0 is visible
                List<LazyGridItemInfo> items = state.getLayoutInfo().getVisibleItemsInfo();
                // An empty list returns false here, before the loop is reached.
                if (items != null && items.isEmpty()) return false;
                for (LazyGridItemInfo item : items) {
                    if (item.getIndex() == 0) return true;
                }
                return false;
            }
            // This returns the last entry in list order. Unlike case 0, it does not look for the
            // largest index.
            case 2: { // index of the last visible item, or null
                LazyGridItemInfo last = CollectionsKt.lastOrNull(state.getLayoutInfo().getVisibleItemsInfo());
                return last != null ? last.getIndex() : null;
            }
            // Every kind other than 0, 1 and 2 lands here and behaves exactly like kind 2.
            default: { // index of the last visible item, or null
                LazyGridItemInfo last = CollectionsKt.lastOrNull(state.getLayoutInfo().getVisibleItemsInfo());
                return last != null ? last.getIndex() : null;
            }
        }
    }
}
