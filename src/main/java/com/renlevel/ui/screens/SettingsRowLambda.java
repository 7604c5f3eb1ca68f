/*
 * Replays a pinInputRow call when invoked with a Composer. The call uses a captured label, value,
 * focus requester, change and done callbacks, and a color packed into a long.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingsRowLambda implements Function2 {
    public final FocusRequester focusRequester;
    public final Function1 onValueChange;
    public final Function1 onDone;
    public final String label;
    public final String value;
    public final int changedFlags;
    public final long color;

    /**
     * Arguments arrive in the same order pinInputRow takes them, with the changed mask last.
     */
    public SettingsRowLambda(String label, Function1 onValueChange, String value, FocusRequester focusRequester, Function1 onDone, long color, int changedFlags) {
        this.label = label;
        this.onValueChange = onValueChange;
        this.value = value;
        this.focusRequester = focusRequester;
        this.onDone = onDone;
        this.color = color;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Only the captured mask is used: bit 0 is OR-ed in before updateChangedFlags, so 4
        // becomes 5. The mask passed to invoke is not forwarded.
        SettingsScreenKt.pinInputRow(this.label, this.onValueChange, this.value, this.focusRequester, this.onDone, this.color, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
