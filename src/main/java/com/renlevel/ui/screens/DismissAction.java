/*
 * Writes a new value into the shared MutableState, then calls onConfirm followed by onDismissed,
 * and returns Unit.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissAction implements Function0 {
    public final int kind;
    public final Function0 onConfirm;
    public final Function0 onDismissed;
    public final MutableState visibleState;

    public DismissAction(Function0 onConfirm, Function0 onDismissed, MutableState visibleState, int kind) {
        this.kind = kind;
        this.onConfirm = onConfirm;
        this.onDismissed = onDismissed;
        this.visibleState = visibleState;
    }

    @Override
    public final Object invoke() {
        Unit result;
        int kind = this.kind;
        MutableState visibleState = this.visibleState;
        Function0 onDismissed = this.onDismissed;
        Function0 onConfirm = this.onConfirm;
        // Only the value written differs by kind: kind 0 stores null and every other kind stores
        // Boolean.FALSE, so the state's type depends on which caller built this object.
        switch (kind) {
            case 0:
                // The state is written before either callback runs, so both callbacks already see
                // the new value.
                visibleState.setValue(null);
                onConfirm.invoke();
                onDismissed.invoke();
                result = Unit.INSTANCE;
                break;
            default:
                visibleState.setValue(Boolean.FALSE);
                onConfirm.invoke();
                onDismissed.invoke();
                result = Unit.INSTANCE;
        }
        return result;
    }
}
