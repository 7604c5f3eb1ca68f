/*
 * Switches the settings screen to a fixed page chosen by kind, always through
 * SettingsScreenKt.switchPage with the same scope, page state and navigation callback.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class SettingsPageNavigator2 implements Function0<Unit> {
    public final int kind;
    public final CoroutineScope scope;
    public final MutableState pageState;
    public final Function0 onNavigate;

    public SettingsPageNavigator2(CoroutineScope scope, MutableState pageState, Function0 onNavigate, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.pageState = pageState;
        this.onNavigate = onNavigate;
    }

    @Override
    public final Unit invoke() {
        Unit result;
        int kind = this.kind;
        // The fields are copied to locals once, so every branch passes the same three values.
        Function0 onNavigate = this.onNavigate;
        MutableState pageState = this.pageState;
        CoroutineScope scope = this.scope;
        // Kinds 0 to 6 all go to SettingsPage.MAIN, 7 goes to UI_SETTINGS and 8 goes to
        // PLAYER_SETTINGS. Any other value, such as 9, goes to TRAKT_SETTINGS, so a new page needs
        // its own case before the default catches it.
        switch (kind) {
            case 7:
                SettingsScreenKt.switchPage(scope, pageState, onNavigate, SettingsPage.UI_SETTINGS);
                result = Unit.INSTANCE;
                break;
            case 8:
                SettingsScreenKt.switchPage(scope, pageState, onNavigate, SettingsPage.PLAYER_SETTINGS);
                result = Unit.INSTANCE;
                break;
            default:
                SettingsScreenKt.switchPage(scope, pageState, onNavigate, SettingsPage.TRAKT_SETTINGS);
                result = Unit.INSTANCE;
                break;
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                SettingsScreenKt.switchPage(scope, pageState, onNavigate, SettingsPage.MAIN);
                result = Unit.INSTANCE;
        }
        return result;
    }
}
