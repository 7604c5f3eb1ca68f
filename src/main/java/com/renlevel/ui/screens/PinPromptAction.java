/*
 * Resets the shared PIN prompt states into one of two modes, or hands work to a block. When locked
 * is true it sets verification mode. When not locked and no PIN exists it sets creation mode.
 * Otherwise it passes prefs, title, context and the pending state to a block given to
 * BuildersKt.c. The error state is cleared first on all three paths.
 */
package com.renlevel.ui.screens;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.renlevel.data.prefs.AppPrefs;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class PinPromptAction implements Function0 {
    public final boolean locked;
    public final String title;
    public final CoroutineScope scope;
    public final MutableState errorState;
    public final MutableState modeState;
    public final MutableState titleState;
    public final MutableState pinState;
    public final MutableState confirmState;
    public final MutableState newPinState;
    public final State hasPinState;
    public final AppPrefs prefs;
    public final Context context;
    public final MutableState pendingState;

    /**
     * A static factory that forwards its arguments to the constructor in the same order.
     */
    public static PinPromptAction create(boolean locked, String title, CoroutineScope scope, MutableState errorState, MutableState modeState, MutableState titleState, MutableState pinState, MutableState confirmState, MutableState newPinState, State hasPinState, AppPrefs prefs, Context context, MutableState pendingState) {
        return new PinPromptAction(locked, title, scope, errorState, modeState, titleState, pinState, confirmState, newPinState, hasPinState, prefs, context, pendingState);
    }

    @Override
    public final Object invoke() {
        // Cleared before branching, so an earlier error never shows over the newly chosen mode.
        this.errorState.setValue(null);
        if (this.locked) {
            this.modeState.setValue(TelevisionPinPromptMode.VerifyForUnlock);
            this.titleState.setValue(this.title);
            // Both entry fields start empty and newPinState is set to null, so the prompt starts
            // with no input in either mode.
            this.pinState.setValue("");
            this.confirmState.setValue("");
            this.newPinState.setValue(null);
        } else if (!(Boolean) this.hasPinState.getValue()) {
            // Reached only when locked is false and hasPinState holds false; the unboxing needs
            // hasPinState to hold a non-null Boolean.
            this.modeState.setValue(TelevisionPinPromptMode.CreateForLock);
            this.titleState.setValue(this.title);
            this.pinState.setValue("");
            this.confirmState.setValue("");
            this.newPinState.setValue(null);
        } else {
            // With a PIN present and not locked, none of the prompt states change here beyond the
            // cleared error; only the block receives prefs, title, context and pendingState.
            BuildersKt.c(this.scope, null, null, new TelevisionScreenKt$TelevisionContent$28$13$1$1$1(this.prefs, this.title, this.context, this.pendingState, null), 3);
        }
        return Unit.INSTANCE;
    }

    public PinPromptAction(boolean locked, String title, CoroutineScope scope, MutableState errorState, MutableState modeState, MutableState titleState, MutableState pinState, MutableState confirmState, MutableState newPinState, State hasPinState, AppPrefs prefs, Context context, MutableState pendingState) {
        this.locked = locked;
        this.title = title;
        this.scope = scope;
        this.errorState = errorState;
        this.modeState = modeState;
        this.titleState = titleState;
        this.pinState = pinState;
        this.confirmState = confirmState;
        this.newPinState = newPinState;
        this.hasPinState = hasPinState;
        this.prefs = prefs;
        this.context = context;
        this.pendingState = pendingState;
    }
}
