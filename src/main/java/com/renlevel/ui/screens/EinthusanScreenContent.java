/*
 * Holds everything needed to draw the header bar. When invoked with a Composer, it calls
 * EinthusanScreenKt.EinthusanHeaderBar with the captured title, delay, three focus requesters and
 * four callbacks.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class EinthusanScreenContent implements Function2 {
    public final Function0 onFirst;
    public final Function0 onFourth;
    public final Function0 onSecond;
    public final Function0 onThird;
    public final String title;

    /**
     * Only stores the arguments; nothing is drawn until invoke runs, and the same values are
     * reused on every invocation.
     */
    public EinthusanScreenContent(String title, long delayMillis, FocusRequester firstRequester, FocusRequester secondRequester, FocusRequester thirdRequester, Function0 onFirst, Function0 onSecond, Function0 onThird, Function0 onFourth, int changed) {
        this.title = title;
        this.delayMillis = delayMillis;
        this.firstRequester = firstRequester;
        this.secondRequester = secondRequester;
        this.thirdRequester = thirdRequester;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.onThird = onThird;
        this.onFourth = onFourth;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Sets the lowest bit of the captured changed mask and normalises it with
        // updateChangedFlags; the changed argument passed to invoke is ignored.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        EinthusanScreenKt.EinthusanHeaderBar(this.title, this.delayMillis, this.firstRequester, this.secondRequester, this.thirdRequester, this.onFirst, this.onSecond, this.onThird, this.onFourth, (Composer) composerArg, updatedFlags);
        return Unit.INSTANCE;
    }

    /**
     * Passed through untouched; how it is used is decided inside EinthusanHeaderBar.
     */
    public final long delayMillis;
    public final FocusRequester firstRequester;
    public final int changed;
    public final FocusRequester secondRequester;
    public final FocusRequester thirdRequester;
}
