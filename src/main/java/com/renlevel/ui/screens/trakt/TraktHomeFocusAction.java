/*
 * No-argument callback holding a coroutine scope and five pieces of Compose state. On each call it
 * builds a fresh block from the five state objects and passes it with the scope to BuildersKt.c.
 * It keeps nothing of its own beyond these references.
 */
package com.renlevel.ui.screens.trakt;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class TraktHomeFocusAction implements Function0 {
    public final CoroutineScope scope;
    public final MutableState pendingRow;
    public final MutableState pendingItem;
    public final SnapshotStateMap itemCache;
    public final LazyListState rowListState;
    public final FocusRequester focusRequester;

    /**
     * pendingRow and pendingItem share the MutableState type. Passing them in swapped order would
     * compile but hand the block the wrong state.
     */
    public TraktHomeFocusAction(CoroutineScope scope, MutableState pendingRow, MutableState pendingItem,
                                SnapshotStateMap itemCache, LazyListState rowListState,
                                FocusRequester focusRequester) {
        this.scope = scope;
        this.pendingRow = pendingRow;
        this.pendingItem = pendingItem;
        this.itemCache = itemCache;
        this.rowListState = rowListState;
        this.focusRequester = focusRequester;
    }

    @Override
    public final Object invoke() {
        // The block takes the state objects in field order with null last. Because these are
        // references, it works on the live values the screen holds.
        TraktHomeScreenKt$TraktHomeScreen$2$1$2$1 block =
                new TraktHomeScreenKt$TraktHomeScreen$2$1$2$1(pendingRow, pendingItem, itemCache,
                        rowListState, focusRequester, null);
        BuildersKt.c(scope, null, null, block, 3);
        return Unit.INSTANCE;
    }
}
