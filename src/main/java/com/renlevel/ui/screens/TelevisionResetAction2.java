/*
 * Action that resets five shared MutableState holders in one of three ways, chosen by kind. Kind 0
 * updates two settings flags and copies a stored value into a text holder, kind 1 writes fixed
 * booleans, and kind 2 or any other value hands all five holders to resetTelevisionFilters. The
 * holders are untyped, so each kind relies on the caller passing states whose values fit the
 * writes it makes.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TelevisionResetAction2 implements Function0 {
    public final int kind;
    public final MutableState flagA;
    public final MutableState flagB;
    public final MutableState valueState;
    public final MutableState textState;
    public final MutableState queryState;

    public TelevisionResetAction2(MutableState flagA, MutableState flagB, MutableState valueState, MutableState textState, MutableState queryState, int kind) {
        this.kind = kind;
        this.flagA = flagA;
        this.flagB = flagB;
        this.valueState = valueState;
        this.textState = textState;
        this.queryState = queryState;
    }

    /**
     * Shortcut for the filter reset: it fixes kind 2 so invoke takes the default branch.
     */
    public static TelevisionResetAction2 create(MutableState flagA, MutableState flagB, MutableState valueState, MutableState textState, MutableState queryState) {
        return new TelevisionResetAction2(flagA, flagB, valueState, textState, queryState, 2);
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                SettingsScreenKt.setBooleanStateC(this.flagA, false);
                SettingsScreenKt.setBooleanStateB(this.flagB, true);
                // The cast assumes valueState holds a String. After this step textState holds that
                // same value, and queryState is set to an empty string.
                String value = (String) this.valueState.getValue();
                this.textState.setValue(value);
                this.queryState.setValue("");
                return Unit.INSTANCE;
            case 1:
                // The first three holders become false and the last two become true, whatever they
                // held before.
                Boolean bool = Boolean.FALSE;
                this.flagA.setValue(bool);
                this.flagB.setValue(bool);
                this.valueState.setValue(bool);
                Boolean bool2 = Boolean.TRUE;
                this.textState.setValue(bool2);
                this.queryState.setValue(bool2);
                return Unit.INSTANCE;
            default:
                MutableState textState = this.textState;
                MutableState queryState = this.queryState;
                TelevisionScreenKt.resetTelevisionFilters(this.flagA, this.flagB, this.valueState, textState, queryState);
                return Unit.INSTANCE;
        }
    }
}
