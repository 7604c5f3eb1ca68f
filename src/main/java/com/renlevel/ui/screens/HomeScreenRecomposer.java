/*
 * Captures every argument of one HomeScreen call and replays it on demand: the constructor stores
 * the view model, twenty-one callbacks, a focus requester, a flag, five ints and three change
 * masks, and invoke, given a Composer and an Integer, hands them all back to
 * HomeScreenKt.HomeScreen along with that Composer and freshly adjusted masks. Nothing is mutated
 * after construction, so each invoke repeats the same call with only the Composer differing.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.viewModels.HomeViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Recomposition entry that re-invokes {@code HomeScreenKt.HomeScreen} with the captured arguments.
 */
public final class HomeScreenRecomposer implements Function2 {
    public final HomeViewModel viewModel;
    public final Function1 callback1;
    public final Function1 callback2;
    public final Function3 callback3;
    public final Function1 callback4;
    public final Function0 callback5;
    public final Function1 callback6;
    public final Function2 callback7;
    public final Function1 callback8;
    public final Function1 callback9;
    public final Function1 callback10;
    public final Function2 callback11;
    public final Function0 callback12;
    public final Function3 callback13;
    public final Function2 callback14;
    public final Function1 callback15;
    public final Function0 callback16;
    public final Function1 callback17;
    public final Function1 callback18;
    public final FocusRequester focusRequester;
    public final boolean flag;
    public final int value1;
    public final int value2;
    public final int value3;
    public final int value4;
    public final int value5;
    public final Function1 callback19;
    public final Function0 callback20;
    public final Function0 callback21;
    /**
     * The three change masks as first captured; invoke never writes them back, so repeated calls
     * start from the same values.
     */
    public final int changed;
    public final int changed1;
    public final int changed2;

    public HomeScreenRecomposer(HomeViewModel viewModel, Function1 callback1, Function1 callback2, Function3 callback3,
            Function1 callback4, Function0 callback5, Function1 callback6, Function2 callback7, Function1 callback8,
            Function1 callback9, Function1 callback10, Function2 callback11, Function0 callback12,
            Function3 callback13, Function2 callback14, Function1 callback15, Function0 callback16,
            Function1 callback17, Function1 callback18, FocusRequester focusRequester, boolean flag, int value1,
            int value2, int value3, int value4, int value5, Function1 callback19, Function0 callback20,
            Function0 callback21, int changed, int changed1, int changed2) {
        this.viewModel = viewModel;
        this.callback1 = callback1;
        this.callback2 = callback2;
        this.callback3 = callback3;
        this.callback4 = callback4;
        this.callback5 = callback5;
        this.callback6 = callback6;
        this.callback7 = callback7;
        this.callback8 = callback8;
        this.callback9 = callback9;
        this.callback10 = callback10;
        this.callback11 = callback11;
        this.callback12 = callback12;
        this.callback13 = callback13;
        this.callback14 = callback14;
        this.callback15 = callback15;
        this.callback16 = callback16;
        this.callback17 = callback17;
        this.callback18 = callback18;
        this.focusRequester = focusRequester;
        this.flag = flag;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.value5 = value5;
        this.callback19 = callback19;
        this.callback20 = callback20;
        this.callback21 = callback21;
        this.changed = changed;
        this.changed1 = changed1;
        this.changed2 = changed2;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The first argument must be a Composer; the second is only checked by the cast below to
        // be a non-null Integer, and its value is not used.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Setting the low bit of the first mask is the Compose force flag, so HomeScreen runs its
        // body instead of skipping; the result is then passed through updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        // The second and third masks get no forced bit; only the first mask carries it.
        int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(changed1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(changed2);
        // Arguments go back in the same order they were captured, so a change to HomeScreen's
        // parameter list needs the fields, the constructor and this call changed together.
        HomeScreenKt.HomeScreen(viewModel, callback1, this.callback2, callback3, callback4, callback5, callback6,
                callback7, callback8, callback9, callback10, callback11, callback12, callback13, callback14,
                callback15, callback16, callback17, callback18, focusRequester, flag, value1, value2, value3, value4,
                value5, callback19, callback20, callback21, composer, updateChangedFlags, updateChangedFlags1,
                updateChangedFlags2);
        // Function2 must return an Object, so Unit is returned for the composable's empty result.
        return Unit.INSTANCE;
    }
}
