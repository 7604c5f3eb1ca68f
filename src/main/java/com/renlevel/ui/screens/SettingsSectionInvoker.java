/*
 * Repeats one settings panel call with its stored preferences, focus requester and click callback
 * whenever invoke receives a Composer. The caller supplies kind, which selects one of twelve
 * panels: kinds 0 to 10 by number, and every other value the category lock PIN panel. All the
 * panels take the same five arguments in the same order, so the only thing that differs between
 * branches is the function called.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.data.prefs.AppPrefs;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition callback for the settings panels; {@code kind} selects the panel.
 */
public final class SettingsSectionInvoker implements Function2 {

    /**
     * Values outside 0 to 10, including negative ones, fall through to
     * SettingsCategoryLockPinPanel.
     */
    public final int kind;
    public final AppPrefs prefs;
    public final FocusRequester focusRequester;
    public final Function0 onClick;
    /**
     * The mask from the original call; it is stored unchanged and adjusted only inside invoke.
     */
    public final int changedBits;

    /**
     * kind is not checked, so any int is accepted and unknown values are handled by the default
     * branch.
     */
    public SettingsSectionInvoker(
            AppPrefs prefs,
            FocusRequester focusRequester,
            Function0 onClick,
            int changedBits,
            int kind) {
        this.kind = kind;
        this.prefs = prefs;
        this.focusRequester = focusRequester;
        this.onClick = onClick;
        this.changedBits = changedBits;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // The cast runs before the switch, so a p1 that is not a Composer fails for every kind; p2
        // is never read.
        Composer composer = (Composer) p1;
        // Computed once before branching because every panel takes the same mask. Bit 0 is set
        // first, so a stored 4 becomes 5, and then updateChangedFlags is applied.
        int stableChanged = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
        switch (kind) {
            case 0:
                // The same prefs and focusRequester instances are passed to whichever panel kind
                // selects, so changing kind never requires new arguments.
                SettingsScreenKt.SettingsEinthusanProPanel(
                        prefs,
                        focusRequester,
                        onClick,
                        composer,
                        stableChanged);
                return Unit.INSTANCE;
            case 1:
                SettingsScreenKt.SettingsDeviceNamePanel(
                        prefs,
                        focusRequester,
                        onClick,
                        composer,
                        stableChanged);
                return Unit.INSTANCE;
            case 2:
                SettingsScreenKt.SettingsDownloadLocationPanel(
                        prefs,
                        focusRequester,
                        onClick,
                        composer,
                        stableChanged);
                return Unit.INSTANCE;
            case 3:
                SettingsScreenKt.SettingsTraktUsernamePanel(
                        prefs,
                        focusRequester,
                        onClick,
                        composer,
                        stableChanged);
                return Unit.INSTANCE;
            case 4:
                SettingsScreenKt.SettingsPrefsPanel(
                        prefs,
                        focusRequester,
                        onClick,
                        composer,
                        stableChanged);
                return Unit.INSTANCE;
            case 5:
                SettingsScreenKt.settingsOpenSubtitlesPanel(
                        prefs,
                        focusRequester,
                        onClick,
                        composer,
                        stableChanged);
                return Unit.INSTANCE;
            case 6:
                SettingsScreenKt.SettingsPremiumCodePanel(
                        prefs,
                        focusRequester,
                        onClick,
                        composer,
                        stableChanged);
                return Unit.INSTANCE;
            case 7:
                SettingsScreenKt.SettingsSmbAdvancedPanel(
                        prefs,
                        focusRequester,
                        onClick,
                        composer,
                        stableChanged);
                return Unit.INSTANCE;
            case 8:
                SettingsScreenKt.SettingsPopularCatchupPanel(
                        prefs,
                        focusRequester,
                        onClick,
                        composer,
                        stableChanged);
                return Unit.INSTANCE;
            case 9:
                SettingsScreenKt.SettingsChangePasswordPanel(
                        prefs,
                        focusRequester,
                        onClick,
                        composer,
                        stableChanged);
                return Unit.INSTANCE;
            case 10:
                SettingsScreenKt.SettingsBetaProgramPanel(
                        prefs,
                        focusRequester,
                        onClick,
                        composer,
                        stableChanged);
                return Unit.INSTANCE;
            default:
                // Kind 11 and any unexpected value also land here, so a new panel needs its own
                // case before this branch or it will be shadowed by it.
                SettingsScreenKt.SettingsCategoryLockPinPanel(
                        prefs,
                        focusRequester,
                        onClick,
                        composer,
                        stableChanged);
                return Unit.INSTANCE;
        }
    }
}
