/*
 * Receives a screen height as a Float and hands a block holding the list state and that height to
 * BuildersKt.c in the stored scope, once per call.
 */
package com.renlevel.ui.screens.moviedetails;

import androidx.compose.foundation.lazy.LazyListState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class MovieDetailsAnchorScroll implements Function1 {
    public final CoroutineScope scope;
    public final LazyListState listState;

    public MovieDetailsAnchorScroll(CoroutineScope scope, LazyListState listState) {
        this.scope = scope;
        this.listState = listState;
    }

    @Override
    public final Object invoke(Object o) {
        // The argument must be a Float. Any other type fails the cast, and a null fails when it is
        // unboxed to float.
        float screenHeight = (Float) o;
        int detailsIndex = MovieDetailsScreenKt.detailsIndex;
        MovieDetailsScreenKt$MovieDetailsContent$anchorDetailsItem$1$1$1 block = new MovieDetailsScreenKt$MovieDetailsContent$anchorDetailsItem$1$1$1(listState,
                screenHeight, null);
        BuildersKt.c(scope, null, null, block, 3);
        return Unit.INSTANCE;
    }
}
