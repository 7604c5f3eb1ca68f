/*
 * Zero-argument settings callback built by one of two constructors, each of which fixes caseIndex
 * from its argument order. caseIndex 0 starts clearing the saved SMB share, sets the state to
 * false and shows a toast. caseIndex 1 flips the Boolean state, then calls launchSaveBetaProgram
 * with that state, which already holds the flipped value.
 */
package com.renlevel.ui.screens;

import android.content.Context;
import android.widget.Toast;

import androidx.compose.runtime.MutableState;

import com.renlevel.data.prefs.AppPrefs;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class SettingsPrefsAction implements Function0<Unit> {
    public final int caseIndex;
    public final Context context;
    public final MutableState state;
    public final AppPrefs prefs;
    public final CoroutineScope scope;

    public SettingsPrefsAction(CoroutineScope coroutineScope, Context context, AppPrefs appPrefs, MutableState mutableState) {
        this.caseIndex = 0;
        this.scope = coroutineScope;
        this.context = context;
        this.prefs = appPrefs;
        this.state = mutableState;
    }

    @Override
    public final Unit invoke() {
        switch (this.caseIndex) {
            case 0:
                CoroutineScope coroutineScope = this.scope;
                SettingsScreenKt.launchClearSmbShare(coroutineScope, this.prefs);
                this.state.setValue(Boolean.FALSE);
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(this.context, "Saved SMB share deleted.", 0).show();
                return Unit.INSTANCE;
            default:
                MutableState mutableState = this.state;
                // Flipping first means launchSaveBetaProgram sees the toggled value; for example,
                // false becomes true before it runs. The state must hold a non-null Boolean, or
                // unboxing throws.
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                SettingsScreenKt.launchSaveBetaProgram(this.scope, this.prefs, this.context, this.state);
                return Unit.INSTANCE;
        }
    }

    public SettingsPrefsAction(CoroutineScope coroutineScope, MutableState mutableState, AppPrefs appPrefs, Context context) {
        this.caseIndex = 1;
        this.scope = coroutineScope;
        this.state = mutableState;
        this.prefs = appPrefs;
        this.context = context;
    }
}
