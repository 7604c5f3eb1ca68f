/*
 * Saves a settings value through AppPrefs when invoked. It hands the captured scope, prefs and
 * state to a SettingsScreenKt launch helper, then calls onDone.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.MutableState;

import com.renlevel.data.prefs.AppPrefs;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class SettingsSaveAction implements Function0<Unit> {
    // 0 saves the device name, anything else the premium code
    public final int variant;
    public final MutableState state;
    public final AppPrefs prefs;
    public final Function0 onDone;
    public final CoroutineScope scope;

    public SettingsSaveAction(CoroutineScope coroutineScope, Function0 onDone, AppPrefs appPrefs, MutableState mutableState, int variant) {
        this.variant = variant;
        this.scope = coroutineScope;
        this.onDone = onDone;
        this.prefs = appPrefs;
        this.state = mutableState;
    }

    @Override
    public final Unit invoke() {
        int variant = this.variant;
        MutableState mutableState = this.state;
        AppPrefs appPrefs = this.prefs;
        Function0 onDone = this.onDone;
        CoroutineScope coroutineScope = this.scope;
        switch (variant) {
            case 0:
                // onDone runs as soon as the helper returns, in the same call; no result from the
                // save is checked here.
                SettingsScreenKt.launchSaveDeviceName(coroutineScope, appPrefs, mutableState);
                onDone.invoke();
                break;
            default:
                // Every variant other than 0 ends up here, so an unexpected value saves the
                // premium code.
                SettingsScreenKt.launchSavePremiumCode(coroutineScope, appPrefs, mutableState);
                onDone.invoke();
                break;
        }
        return Unit.INSTANCE;
    }
}
