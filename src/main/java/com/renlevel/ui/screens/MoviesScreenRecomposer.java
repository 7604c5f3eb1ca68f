/*
 * Stores the arguments of one MoviesScreenContent call (two focus requesters, a position, a
 * language, nine callbacks, a modifier and two change masks) and replays that call from invoke
 * with the Composer it is given. The fields are final, so every invoke repeats the same call apart
 * from the Composer.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.data.prefs.AppLanguage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition entry that re-invokes {@code MoviesScreenKt.MoviesScreenContent} with the captured arguments.
 */
public final class MoviesScreenRecomposer implements Function2 {
    public final FocusRequester firstFocusRequester;
    public final FocusRequester secondFocusRequester;
    public final int position;
    public final AppLanguage language;
    public final Function0 callback1;
    public final Function2 callback2;
    public final Function1 callback3;
    public final Function0 callback4;
    public final Function0 callback5;
    public final Function0 callback6;
    public final Function1 callback7;
    public final Function1 callback8;
    public final Function1 callback9;
    public final Modifier modifier;
    /**
     * Change masks from the original call; only changed gets the force bit added in invoke.
     */
    public final int changed;
    public final int changed1;

    public MoviesScreenRecomposer(FocusRequester firstFocusRequester, FocusRequester secondFocusRequester,
            int position, AppLanguage language, Function0 callback1, Function2 callback2, Function1 callback3,
            Function0 callback4, Function0 callback5, Function0 callback6, Function1 callback7, Function1 callback8,
            Function1 callback9, Modifier modifier, int changed, int changed1) {
        this.firstFocusRequester = firstFocusRequester;
        this.secondFocusRequester = secondFocusRequester;
        this.position = position;
        this.language = language;
        this.callback1 = callback1;
        this.callback2 = callback2;
        this.callback3 = callback3;
        this.callback4 = callback4;
        this.callback5 = callback5;
        this.callback6 = callback6;
        this.callback7 = callback7;
        this.callback8 = callback8;
        this.callback9 = callback9;
        this.modifier = modifier;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The second argument is only cast-checked as a non-null Integer below; its value never
        // reaches MoviesScreenContent.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // ORing in 1 sets the Compose force flag on the first mask so the body reruns; changed1
        // passes through updateChangedFlags unforced.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(changed1);
        // Parameter order must match MoviesScreenContent exactly, with the Composer and the two
        // adjusted masks last.
        MoviesScreenKt.MoviesScreenContent(firstFocusRequester, secondFocusRequester, this.position, language,
                callback1, callback2, callback3, callback4, callback5, callback6, callback7, callback8, callback9,
                modifier, composer, updateChangedFlags, updateChangedFlags1);
        return Unit.INSTANCE;
    }
}
