/*
 * No-argument callback that, on each call, builds a new block around the captured list state and
 * passes it with the captured scope to BuildersKt.c. It then returns Unit.
 */
package com.renlevel.ui.screens.seriesdetails;

import androidx.compose.foundation.lazy.LazyListState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class SeriesDetailsScrollAction implements Function0 {
    public final CoroutineScope scope;
    public final LazyListState listState;

    /**
     * Both references are stored as given, so every block later built works on this same list
     * state object.
     */
    public SeriesDetailsScrollAction(CoroutineScope scope, LazyListState listState) {
        this.scope = scope;
        this.listState = listState;
    }

    @Override
    public final Object invoke() {
        SeriesDetailsScreenKt$SeriesDetailsContent$1$1$1$2$1$1$1$1 block =
                new SeriesDetailsScreenKt$SeriesDetailsContent$1$1$1$2$1$1$1$1(listState, null);
        BuildersKt.c(scope, null, null, block, 3);
        return Unit.INSTANCE;
    }
}
