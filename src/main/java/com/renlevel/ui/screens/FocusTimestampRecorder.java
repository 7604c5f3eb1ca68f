/*
 * Handles focus changes for a composable. Each FocusState goes to FocusStates.updateFocused
 * together with the focused-state holder, and when that call returns true, the current
 * SystemClock.elapsedRealtime() value is stored in the long state. Both mode branches behave the
 * same and always return Unit.
 */
package com.renlevel.ui.screens;

import android.os.SystemClock;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusState;

import focus.FocusStates;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FocusTimestampRecorder implements Function1 {
    // Selects which of the captured lambda bodies runs.
    public final int mode;
    public final MutableState focusedState;
    /**
     * Holds milliseconds since boot from elapsedRealtime, which keeps counting during deep sleep
     * and ignores wall-clock changes, so the difference between two stored values is real elapsed
     * time.
     */
    public final MutableLongState focusTimestamp;

    public FocusTimestampRecorder(MutableState mutableState, MutableLongState mutableLongState, int i) {
        this.mode = i;
        this.focusedState = mutableState;
        this.focusTimestamp = mutableLongState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        FocusState focusState = (FocusState) obj;
        switch (this.mode) {
            case 0:
                // Remember when focus was gained.
                if (FocusStates.updateFocused(focusState, "it", this.focusedState)) {
                    this.focusTimestamp.setLongValue(SystemClock.elapsedRealtime());
                }
                return Unit.INSTANCE;
            default:
                if (FocusStates.updateFocused(focusState, "it", this.focusedState)) {
                    this.focusTimestamp.setLongValue(SystemClock.elapsedRealtime());
                }
                return Unit.INSTANCE;
        }
    }
}
