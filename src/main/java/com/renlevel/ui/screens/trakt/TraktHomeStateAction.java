/*
 * No-argument callback holding a coroutine scope, a snapshot map, two mutable states and a focus
 * requester. On each call it builds a new block from the four state objects and passes it with the
 * scope to BuildersKt.c, then returns Unit.
 */
package com.renlevel.ui.screens.trakt;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class TraktHomeStateAction implements Function0 {
    public final CoroutineScope scope;
    public final SnapshotStateMap cache;
    public final MutableState selectedKey;
    public final MutableState selectedIndex;
    public final FocusRequester focusRequester;

    /**
     * selectedKey and selectedIndex are both MutableState, so the compiler cannot catch them being
     * passed in swapped order.
     */
    public TraktHomeStateAction(CoroutineScope scope, SnapshotStateMap cache, MutableState selectedKey,
                                MutableState selectedIndex, FocusRequester focusRequester) {
        this.scope = scope;
        this.cache = cache;
        this.selectedKey = selectedKey;
        this.selectedIndex = selectedIndex;
        this.focusRequester = focusRequester;
    }

    @Override
    public final Object invoke() {
        // The block receives the same map and state references held here, not copies, followed by
        // null.
        TraktHomeScreenKt$TraktHomeScreen$2$1$1$1 block =
                new TraktHomeScreenKt$TraktHomeScreen$2$1$1$1(cache, selectedKey, selectedIndex, focusRequester, null);
        BuildersKt.c(scope, null, null, block, 3);
        return Unit.INSTANCE;
    }
}
