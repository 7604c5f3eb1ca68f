/*
 * Chooses which part of the details screen gets focus and hands that work to BuildersKt.c in the
 * stored coroutine scope. The ten fields are set once in the constructor and read again on every
 * invoke. The flag returnToBody picks the path. When it is set, a focusCast block is built from
 * the cast bring-into-view requester, the list state and the cast section's focus requester. When
 * it is clear, a focusHeader block is built from the details requester and the details section's
 * focus requester.
 */
package com.renlevel.ui.screens.einthusan;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.relocation.BringIntoViewRequester;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class EinthusanFocusAction implements Function0 {
    public final boolean returnToBody;
    public final CoroutineScope coroutineScope;
    public final BringIntoViewRequester recommendationsRequester;
    public final LazyListState listState;
    public final int recommendationEntryTargetIndex;
    public final FocusRequester recommendationsFocusRequester;
    public final BringIntoViewRequester castRequester;
    public final FocusRequester castSectionFocusRequester;
    public final BringIntoViewRequester detailsRequester;
    public final FocusRequester detailsSectionFocusRequester;

    public EinthusanFocusAction(boolean returnToBody, CoroutineScope coroutineScope,
            BringIntoViewRequester recommendationsRequester, LazyListState listState,
            int recommendationEntryTargetIndex, FocusRequester recommendationsFocusRequester,
            BringIntoViewRequester castRequester, FocusRequester castSectionFocusRequester,
            BringIntoViewRequester detailsRequester, FocusRequester detailsSectionFocusRequester) {
        this.returnToBody = returnToBody;
        this.coroutineScope = coroutineScope;
        this.recommendationsRequester = recommendationsRequester;
        this.listState = listState;
        this.recommendationEntryTargetIndex = recommendationEntryTargetIndex;
        this.recommendationsFocusRequester = recommendationsFocusRequester;
        this.castRequester = castRequester;
        this.castSectionFocusRequester = castSectionFocusRequester;
        this.detailsRequester = detailsRequester;
        this.detailsSectionFocusRequester = detailsSectionFocusRequester;
    }

    @Override
    public final Object invoke() {
        boolean returnToBody = this.returnToBody;
        CoroutineScope coroutineScope = this.coroutineScope;
        // Example: with returnToBody true the cast block is built and receives listState; with
        // false the list state is not used at all and only the header block is built.
        if (returnToBody) {
            LazyListState listState = this.listState;
            if (!returnToBody) {
                BuildersKt.c(coroutineScope, null, null,
                        new EinthusanDetailsScreenKt$EinthusanDetailsScreen$focusRecommendations$1(
                                recommendationsRequester, listState, recommendationEntryTargetIndex,
                                recommendationsFocusRequester, null), 3);
            } else {
                // Cast path: castRequester, listState and castSectionFocusRequester go into the
                // block, followed by a null for the block's own last constructor parameter.
                BuildersKt.c(coroutineScope, null, null,
                        new EinthusanDetailsScreenKt$EinthusanDetailsScreen$focusCast$1(castRequester, listState,
                                castSectionFocusRequester, null), 3);
            }
        } else {
            // Header path: only the detailsRequester and detailsSectionFocusRequester pair is
            // passed, with the same trailing null.
            BuildersKt.c(coroutineScope, null, null,
                    new EinthusanDetailsScreenKt$EinthusanDetailsScreen$focusHeader$1(detailsRequester,
                            detailsSectionFocusRequester, null), 3);
        }
        // Boolean.TRUE is returned whichever branch ran. Nothing here waits on the handed-off
        // block or inspects it.
        return Boolean.TRUE;
    }
}
