/*
 * Reads the list's current layout info on every call, so the answer reflects the latest layout and
 * not the state when the object was built. Kind 0 yields an Integer and any other kind yields a
 * Boolean, so a caller must cast the result to match the kind it chose.
 */
package app.ui.lambdas;

import androidx.compose.foundation.lazy.LazyListItemInfo;
import androidx.compose.foundation.lazy.LazyListState;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class LazyListFirstItemProbe implements Function0 {
    public final int kind;
    public final LazyListState state;

    public LazyListFirstItemProbe(LazyListState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0 -> {
                // index of the first visible item, 0 when nothing is visible
                LazyListItemInfo first = CollectionsKt.firstOrNull(this.state.getLayoutInfo().getVisibleItemsInfo());
                // If indexes 3 to 7 are visible, this returns 3. An empty visible list also gives
                // 0, so the result alone does not tell a list at the top from a list showing
                // nothing.
                return first != null ? first.getIndex() : 0;
            }
            default -> {
                // whether the item at index 0 is among the visible items
                for (LazyListItemInfo info : this.state.getLayoutInfo().getVisibleItemsInfo()) {
                    // The loop stops at the first match, so a long visible list is not scanned
                    // past item 0.
                    if (info.getIndex() == 0) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            }
        }
    }

}
