/*
 * Delivers a fixed value, chosen by kind, to the captured one-argument callback and returns Unit.
 * The same class therefore backs many different buttons, each differing only in the constant
 * passed.
 */
package com.renlevel.ui.screens;

import com.renlevel.data.auth.DayPassType;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SelectionCallbackLambda implements Function0 {
    public final Function1 onSelect;
    public final int kind;

    public SelectionCallbackLambda(final Function1 onSelect, final int kind) {
        this.kind = kind;
        this.onSelect = onSelect;
    }

    public final Object invoke() {
        final int kind = this.kind;
        final Function1 onSelect = this.onSelect;
        // The mapping is: 0 passes SearchMovies and 1 passes Browse. 2 passes BASIC_1_DAY and 3
        // passes PREMIUM_5_DAY. 4 passes a single-space string, 5 passes
        // TelevisionPlayerAspectMode.Fit, and 6 and 7 pass null. Any other value passes
        // Boolean.TRUE.
        switch (kind) {
            default: {
                onSelect.invoke(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            case 1: {
                onSelect.invoke(AddMoviesSubMenu.Browse);
                return Unit.INSTANCE;
            }
            case 2: {
                final Map privilegeLevelNames = ProfileScreenKt.privilegeLevelNames;
                onSelect.invoke((Object) DayPassType.BASIC_1_DAY);
                return Unit.INSTANCE;
            }
            case 3: {
                final Map privilegeLevelNames2 = ProfileScreenKt.privilegeLevelNames;
                onSelect.invoke((Object) DayPassType.PREMIUM_5_DAY);
                return Unit.INSTANCE;
            }
            case 4: {
                // The argument is a one-character space string, not an empty string.
                onSelect.invoke(" ");
                return Unit.INSTANCE;
            }
            case 5: {
                onSelect.invoke(TelevisionPlayerAspectMode.Fit);
                return Unit.INSTANCE;
            }
            case 6: {
                // For kinds 6 and 7 the callback must accept null as its argument.
                onSelect.invoke(null);
                return Unit.INSTANCE;
            }
            case 7: {
                onSelect.invoke(null);
                return Unit.INSTANCE;
            }
            case 0: {
                onSelect.invoke(AddMoviesSubMenu.SearchMovies);
                return Unit.INSTANCE;
            }
        }
    }
}
