/*
 * Replays one of two settings panels from the same captured list, index, callback, prefs, action
 * and change mask: kind 0 calls settingsLanguagePanel and any other kind calls
 * SettingsTvDefaultViewPanel, each with the supplied Composer and the mask with its force bit set.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renlevel.data.prefs.AppPrefs;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingsScreenRecomposer implements Function2 {
    /**
     * Passed by the caller; only 0 is matched, so every other value renders the TV default view
     * panel.
     */
    public final int kind;
    public final List items;
    public final int index;
    public final Function1 callback;
    public final AppPrefs prefs;
    public final Function0 action;
    public final int changed;

    public SettingsScreenRecomposer(List items, int index, Function1 callback, AppPrefs prefs, Function0 action,
            int changed, int kind) {
        this.kind = kind;
        this.items = items;
        this.index = index;
        this.callback = callback;
        this.prefs = prefs;
        this.action = action;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        int changed = this.changed;
        switch (kind) {
            case 0:
                {
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).intValue();
                    // ORing in 1 sets the Compose force flag so the panel body reruns; the Integer
                    // argument is only unboxed and its value dropped.
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    SettingsScreenKt.settingsLanguagePanel(items, index, callback, prefs, this.action, composer,
                            updateChangedFlags);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).intValue();
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    // Same arguments in the same order as the language branch, so both panels must
                    // keep matching parameter lists.
                    SettingsScreenKt.SettingsTvDefaultViewPanel(items, index, callback, prefs, this.action, composer,
                            updateChangedFlags);
                    return Unit.INSTANCE;
                }
        }
    }
}
