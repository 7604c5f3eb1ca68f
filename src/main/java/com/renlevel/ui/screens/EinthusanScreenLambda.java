/*
 * Holds every argument of one of two screen composables and, when invoked with a composer and an
 * integer it ignores, calls that composable again with the same values. The kind field picks the
 * target: 0 calls EinthusanScreen and any other value calls FavouritesScreen. Both targets receive
 * the eight stored values in the same order, then the composer and the adjusted flags. All fields
 * are final, so each instance replays exactly the arguments it was built with.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EinthusanScreenLambda implements Function2 {
    public final int kind;
    public final String title;
    public final Function1 onItemClick;
    public final FocusRequester focusRequester;
    public final FocusRequester secondaryFocusRequester;
    public final Function0 onPrimary;
    public final Function0 onSecondary;
    public final Function1 onTertiary;
    public final Modifier modifier;
    /**
     * Flags recorded from the original call; they are never passed on raw but first get bit 0 set
     * and then go through updateChangedFlags.
     */
    public final int changedFlags;

    public EinthusanScreenLambda(String title, Function1 onItemClick, FocusRequester focusRequester, FocusRequester secondaryFocusRequester, Function0 onPrimary, Function0 onSecondary, Function1 onTertiary, Modifier modifier, int changedFlags, int kind) {
        this.kind = kind;
        this.title = title;
        this.onItemClick = onItemClick;
        this.focusRequester = focusRequester;
        this.secondaryFocusRequester = secondaryFocusRequester;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
        this.onTertiary = onTertiary;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        // Only 0 is matched, so a kind of 1, 5 or -1 all lead to FavouritesScreen.
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                // The cast of p2 only checks that it is an Integer, and its value is discarded.
                // With changedFlags 6 the composable gets updateChangedFlags(7).
                EinthusanScreenKt.EinthusanScreen(this.title, this.onItemClick, this.focusRequester, this.secondaryFocusRequester, this.onPrimary, this.onSecondary, this.onTertiary, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                FavouritesScreenKt.FavouritesScreen(this.title, this.onItemClick, this.focusRequester, this.secondaryFocusRequester, this.onPrimary, this.onSecondary, this.onTertiary, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
