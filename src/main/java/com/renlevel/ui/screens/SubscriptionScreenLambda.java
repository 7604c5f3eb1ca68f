/*
 * Stores the arguments of a subscription input field so it can be invoked again as a Function2 of
 * a Composer and an Integer. Each call passes them to SubscriptionScreenKt.subscriptionInputField
 * and returns Unit.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SubscriptionScreenLambda implements Function2 {
    public final String label;
    public final Function1 onValueChange;
    public final String value;
    public final FocusRequester focusRequester;
    public final FocusRequester nextFocusRequester;
    public final int number;
    public final String hint;
    public final int changed;
    /**
     * Passed to the composable unchanged, unlike changed, which gets bit 0 set first.
     */
    public final int defaultMask;

    public SubscriptionScreenLambda(String label, Function1 onValueChange, String value, FocusRequester focusRequester, FocusRequester nextFocusRequester, int number, String hint, int changed, int defaultMask) {
        this.label = label;
        this.onValueChange = onValueChange;
        this.value = value;
        this.focusRequester = focusRequester;
        this.nextFocusRequester = nextFocusRequester;
        this.number = number;
        this.hint = hint;
        this.changed = changed;
        this.defaultMask = defaultMask;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The getClass() call just before this fails on a null or non-Integer second argument.
        // That value is otherwise unused, since the stored changed mask is passed instead.
        SubscriptionScreenKt.subscriptionInputField(this.label, this.onValueChange, this.value, this.focusRequester, this.nextFocusRequester, this.number, this.hint, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaultMask);
        return Unit.INSTANCE;
    }
}
