/*
 * Wraps a single action for the content request screen. Each call builds a new block from the row
 * one and row two list states and the row one focus requester, then passes it with the stored
 * scope to BuildersKt.c and returns Unit.
 */
package com.renlevel.ui.screens.contentrequest;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class ContentRequestRowFocusAction implements Function0 {

    public final CoroutineScope $scope;
    public final LazyListState $rowOneListState;
    public final LazyListState $rowTwoListState;
    public final FocusRequester $rowOneRequester;

    public ContentRequestRowFocusAction(CoroutineScope $scope, LazyListState $rowOneListState,
            LazyListState $rowTwoListState, FocusRequester $rowOneRequester) {
        this.$scope = $scope;
        this.$rowOneListState = $rowOneListState;
        this.$rowTwoListState = $rowTwoListState;
        this.$rowOneRequester = $rowOneRequester;
    }

    @Override
    public final Object invoke() {
        // A fresh block is made on every invoke, so repeated calls each get their own instance
        // carrying the same three captured objects.
        final ContentRequestScreenKt$ContentRequestScreen$3$1$1$1$1$1$1$1$1 contentRequestScreenKt$ContentRequestScreen$3$1$1$1$1$1$1$1$1 = new ContentRequestScreenKt$ContentRequestScreen$3$1$1$1$1$1$1$1$1($rowOneListState, $rowTwoListState, $rowOneRequester, null);
        BuildersKt.c($scope, null, null, contentRequestScreenKt$ContentRequestScreen$3$1$1$1$1$1$1$1$1, 3);
        return Unit.INSTANCE;
    }
}
