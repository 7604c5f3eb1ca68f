/*
 * Replays either the search prompt or the search banner composable with the title, two callbacks
 * and modifier captured when it was built. Kind 0 selects SearchActionPrompt and any other value
 * selects SearchActionBanner. Both receive the same four values, the composer passed in, and the
 * saved flags with bit 0 set and passed through updateChangedFlags.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SearchScreenLambda implements Function2 {
    public final int kind;
    public final String title;
    public final Function0 onPrimary;
    public final Function0 onSecondary;
    public final Modifier modifier;
    /**
     * Flags of the original call; if 2 is stored, the composable receives updateChangedFlags(3).
     */
    public final int changedFlags;

    public SearchScreenLambda(String title, Function0 onPrimary, Function0 onSecondary, Modifier modifier, int changedFlags, int kind) {
        this.kind = kind;
        this.title = title;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                SearchScreenKt.SearchActionPrompt(this.title, this.onPrimary, this.onSecondary, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            }
            // Reached for kind 1 and for any other non-zero kind.
            default: {
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                SearchScreenKt.SearchActionBanner(this.title, this.onPrimary, this.onSecondary, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
