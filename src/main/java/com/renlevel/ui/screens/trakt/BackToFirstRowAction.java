/*
 * No-argument callback that, on each call, builds a new block from the captured list state and
 * focus requester. It hands that block with the captured scope to BuildersKt.c and returns Unit.
 */
package com.renlevel.ui.screens.trakt;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class BackToFirstRowAction implements Function0 {
    public final CoroutineScope scope;
    public final LazyListState listState;
    public final FocusRequester focusRequester;

    /**
     * These fields are final and set once, so every invocation passes the same three objects
     * onward.
     */
    public BackToFirstRowAction(CoroutineScope scope, LazyListState listState, FocusRequester focusRequester) {
        this.scope = scope;
        this.listState = listState;
        this.focusRequester = focusRequester;
    }

    @Override
    public final Object invoke() {
        // The block receives the list state and focus requester, followed by null. The scope is
        // kept out of it and goes only to BuildersKt.c.
        TraktHomeScreenKt$TraktHomeScreen$10$backToFirstRow$1$1$1 block =
                new TraktHomeScreenKt$TraktHomeScreen$10$backToFirstRow$1$1$1(listState, focusRequester, null);
        BuildersKt.c(scope, null, null, block, 3);
        return Unit.INSTANCE;
    }
}
