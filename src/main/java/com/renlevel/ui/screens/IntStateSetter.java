/*
 * Zero-argument callback that writes a fixed index into a MutableIntState: caseIndex 0 sets it to
 * 0, and any other caseIndex sets it to 1.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.MutableIntState;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class IntStateSetter implements Function0 {
    public final MutableIntState selectedIndex;
    public final int caseIndex;

    public IntStateSetter(MutableIntState selectedIndex, int caseIndex) {
        this.caseIndex = caseIndex;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public final Object invoke() {
        // Only two target values exist, because every nonzero caseIndex maps to 1.
        switch (this.caseIndex) {
            case 0:
                Map map = ProfileScreenKt.privilegeLevelNames;
                this.selectedIndex.setIntValue(0);
                return Unit.INSTANCE;
            default:
                Map levelNames = ProfileScreenKt.privilegeLevelNames;
                this.selectedIndex.setIntValue(1);
                return Unit.INSTANCE;
        }
    }
}
