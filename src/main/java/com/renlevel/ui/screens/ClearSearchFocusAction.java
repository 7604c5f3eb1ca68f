/*
 * Clears a search-related state holder and then moves focus through the search screen's dropdown
 * focus helper, packaged as a no-argument callback. The callback holds four focus requesters and a
 * second state holder, all captured at construction, and passes them to the helper as they are. It
 * keeps no state of its own beyond these references. Every variant branch runs the same two steps
 * in the same order, so the variant number does not change what happens.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearSearchFocusAction implements Function0 {
    public final int variant;
    public final MutableState clearedState;
    public final FocusRequester focusRequester1;
    public final FocusRequester focusRequester2;
    public final FocusRequester focusRequester3;
    public final FocusRequester focusRequester4;
    public final MutableState focusState;

    public ClearSearchFocusAction(MutableState clearedState, FocusRequester focusRequester1,
            FocusRequester focusRequester2, FocusRequester focusRequester3, FocusRequester focusRequester4,
            MutableState focusState, int variant) {
        this.variant = variant;
        this.clearedState = clearedState;
        this.focusRequester1 = focusRequester1;
        this.focusRequester2 = focusRequester2;
        this.focusRequester3 = focusRequester3;
        this.focusRequester4 = focusRequester4;
        this.focusState = focusState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // In every branch the state is written to null first and focus is requested only after
        // that write, so the helper runs with the cleared value already in place.
        switch (variant) {
            case 0:
                clearedState.setValue(null);
                SearchScreenKt.requestDropdownFocus(focusRequester1, focusRequester2, focusRequester3,
                        focusRequester4, focusState);
                // Returns Unit.INSTANCE because the callback is typed as a Kotlin function with no
                // meaningful result.
                return Unit.INSTANCE;
            case 1:
                clearedState.setValue(null);
                SearchScreenKt.requestDropdownFocus(focusRequester1, focusRequester2, focusRequester3,
                        focusRequester4, focusState);
                return Unit.INSTANCE;
            case 2:
                clearedState.setValue(null);
                SearchScreenKt.requestDropdownFocus(focusRequester1, focusRequester2, focusRequester3,
                        focusRequester4, focusState);
                return Unit.INSTANCE;
            default:
                clearedState.setValue(null);
                SearchScreenKt.requestDropdownFocus(focusRequester1, focusRequester2, focusRequester3,
                        focusRequester4, focusState);
                return Unit.INSTANCE;
        }
    }
}
