/*
 * Zero-argument callback that pairs a dialog state with an onConfirm callback, with behaviour
 * chosen by caseIndex. Cases 0, 1 and 4 reset the state, to null or false, before calling
 * onConfirm. Cases 2 and 3 close a dialog that is open instead of confirming, and call onConfirm
 * only when none is open. Case 5 and any higher caseIndex call onConfirm only while the state
 * holds true.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.MutableState;

import com.renlevel.data.notifications.UserNotification;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissDialogAction implements Function0 {
    public final MutableState dialogState;
    public final Function0 onConfirm;
    public final int caseIndex;

    public DismissDialogAction(Function0 onConfirm, MutableState dialogState, int caseIndex) {
        this.caseIndex = caseIndex;
        this.onConfirm = onConfirm;
        this.dialogState = dialogState;
    }

    @Override
    public final Object invoke() {
        // Case 2 and cases 5 and up cast the value to Boolean, and case 3 casts it to
        // UserNotification. caseIndex must therefore match what the state holds, or invoke throws
        // ClassCastException, or NullPointerException when a null Boolean is unboxed.
        switch (this.caseIndex) {
            case 0:
                this.dialogState.setValue(null);
                this.onConfirm.invoke();
                return Unit.INSTANCE;
            case 1:
                this.dialogState.setValue(null);
                this.onConfirm.invoke();
                return Unit.INSTANCE;
            case 2:
                Map map = ProfileScreenKt.privilegeLevelNames;
                // Example: with true, the first call only sets false, and a second call then
                // reaches onConfirm.
                if (((Boolean) this.dialogState.getValue()).booleanValue()) {
                    this.dialogState.setValue(Boolean.FALSE);
                } else {
                    this.onConfirm.invoke();
                }
                return Unit.INSTANCE;
            case 3:
                Map levelNames = ProfileScreenKt.privilegeLevelNames;
                if (((UserNotification) this.dialogState.getValue()) != null) {
                    this.dialogState.setValue(null);
                } else {
                    this.onConfirm.invoke();
                }
                return Unit.INSTANCE;
            case 4:
                this.dialogState.setValue(Boolean.FALSE);
                this.onConfirm.invoke();
                return Unit.INSTANCE;
            case 5:
                if (((Boolean) this.dialogState.getValue()).booleanValue()) {
                    this.onConfirm.invoke();
                }
                return Unit.INSTANCE;
            case 6:
                if (((Boolean) this.dialogState.getValue()).booleanValue()) {
                    this.onConfirm.invoke();
                }
                return Unit.INSTANCE;
            default:
                if (((Boolean) this.dialogState.getValue()).booleanValue()) {
                    this.onConfirm.invoke();
                }
                return Unit.INSTANCE;
        }
    }
}
