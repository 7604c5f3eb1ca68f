/*
 * Resets four mutable states in one of two ways. Mode 0 sets the first three to null and the
 * fourth to Boolean.FALSE. Any other mode sets the first and third to false, sets the second to
 * false through TelevisionPlayerKt.setBooleanState, and sets the fourth to true.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TelevisionResetAction implements Function0 {
    // Selects which of the captured action bodies runs.
    public final int mode;
    public final MutableState firstState;
    public final MutableState secondState;
    public final MutableState thirdState;
    public final MutableState fourthState;

    public TelevisionResetAction(MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, int i) {
        this.mode = i;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.thirdState = mutableState3;
        this.fourthState = mutableState4;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                this.firstState.setValue(null);
                this.secondState.setValue(null);
                this.thirdState.setValue(null);
                this.fourthState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                // The boolean literals are autoboxed, so the states receive Boolean.FALSE and
                // Boolean.TRUE; the false value is the same object mode 0 stores.
                this.firstState.setValue(false);
                TelevisionPlayerKt.setBooleanState(this.secondState, false);
                this.thirdState.setValue(false);
                this.fourthState.setValue(true);
                return Unit.INSTANCE;
        }
    }
}
