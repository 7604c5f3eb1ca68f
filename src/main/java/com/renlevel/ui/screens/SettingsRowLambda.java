package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Recompose callback for the PIN input row. It holds exactly the arguments pinInputRow takes, plus
 * the changed flags.
 */
public final class SettingsRowLambda implements Function2 {
    public final FocusRequester focusRequester;
    public final Function1 onValueChange;
    public final Function1 onDone;
    public final String label;
    public final String value;
    public final int changedFlags;
    public final long color;

    /**
     * Parameters follow pinInputRow's argument order, not field declaration order. Keep the two in
     * step when adding one.
     */
    public SettingsRowLambda(String str, Function1 function1, String str2, FocusRequester focusRequester, Function1 function12, long j, int i) {
        this.label = str;
        this.onValueChange = function1;
        this.value = str2;
        this.focusRequester = focusRequester;
        this.onDone = function12;
        this.color = j;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 0 is set on the flags before updateChangedFlags.
        SettingsScreenKt.pinInputRow(this.label, this.onValueChange, this.value, this.focusRequester, this.onDone, this.color, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
