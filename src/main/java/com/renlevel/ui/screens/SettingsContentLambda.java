/*
 * Restart lambda for SettingsScreenKt.SettingsScreen. It captures every argument of one call,
 * including two Compose change-flag words. When the runtime invokes it with a Composer, it replays
 * those arguments in the same order. Only one composable is targeted, so there is no kind switch.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renlevel.data.prefs.AppPrefs;
import com.renlevel.viewModels.UpdateViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingsContentLambda implements Function2 {
    public final AppPrefs prefs;
    public final UpdateViewModel viewModel;
    public final Function0 onBack;
    public final Function0 onResetSettings;
    public final Function0 onOpenSettings;
    public final Function0 onReloadApp;
    public final boolean isMenuExpanded;
    public final int downloadLocationRequest;
    public final int openSubtitlesRequest;
    public final int openKey;
    public final int popularCatchupRequest;
    public final int updateCheckKey;
    public final Function1 onContentFocused;
    /**
     * Two flag words are kept because the call has more parameters than a single int of change
     * bits can describe. changedFlags covers the first group and changedFlags2 covers the rest.
     */
    public final int changedFlags;
    public final int changedFlags2;

    /**
     * The argument order must match SettingsScreen's parameter order. Many of the arguments are
     * Function0 or int values, so a swap would compile silently.
     */
    public SettingsContentLambda(final AppPrefs prefs, final UpdateViewModel viewModel, final Function0<Unit> onBack, final Function0<Unit> onResetSettings, final Function0<Unit> onOpenSettings, final Function0<Unit> onReloadApp, final boolean isMenuExpanded, final int downloadLocationRequest, final int openSubtitlesRequest, final int openKey, final int popularCatchupRequest, final int updateCheckKey, final Function1<? super String, Unit> onContentFocused, final int changedFlags, final int changedFlags2) {
        this.prefs = prefs;
        this.viewModel = viewModel;
        this.onBack = onBack;
        this.onResetSettings = onResetSettings;
        this.onOpenSettings = onOpenSettings;
        this.onReloadApp = onReloadApp;
        this.isMenuExpanded = isMenuExpanded;
        this.downloadLocationRequest = downloadLocationRequest;
        this.openSubtitlesRequest = openSubtitlesRequest;
        this.openKey = openKey;
        this.popularCatchupRequest = popularCatchupRequest;
        this.updateCheckKey = updateCheckKey;
        this.onContentFocused = onContentFocused;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    public final Object invoke(final Object p1, final Object p2) {
        final Composer $composer = (Composer)p1;
        ((Number)p2).intValue();
        // Only the first word gets bit 0 set, since that bit belongs to the first flag word. The
        // second word goes through updateChangedFlags unaltered. The Integer argument is
        // discarded.
        final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1);
        final int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
        // The Composer is inserted after the last captured argument, ahead of the two prepared
        // flag words.
        SettingsScreenKt.SettingsScreen(this.prefs, this.viewModel, this.onBack, this.onResetSettings, this.onOpenSettings, this.onReloadApp, this.isMenuExpanded, this.downloadLocationRequest, this.openSubtitlesRequest, this.openKey, this.popularCatchupRequest, this.updateCheckKey, this.onContentFocused, $composer, updateChangedFlags, updateChangedFlags2);
        return Unit.INSTANCE;
    }
}
