/*
 * Wraps a no-argument action that builds one of two MainShell blocks around the shared AppPrefs.
 * invoke passes that block, together with the stored scope, to BuildersKt.c and then returns Unit.
 * The action id chosen at construction decides which block is built.
 */
package com.renlevel.ui.navigation;

import com.renlevel.data.prefs.AppPrefs;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class AppPrefsLaunchAction implements Function0 {
    // Selects which coroutine invoke() launches.
    public final int actionId;
    public final CoroutineScope scope;
    public final AppPrefs appPrefs;

    /**
     * Id 0 selects the first block; any other id, not only 1, selects the second.
     */
    public AppPrefsLaunchAction(CoroutineScope scope, AppPrefs appPrefs, int actionId) {
        this.actionId = actionId;
        this.scope = scope;
        this.appPrefs = appPrefs;
    }

    @Override
    public final Object invoke() {
        switch (actionId) {
            case 0:
                {
                    // A new block is created on each invoke, so every call hands over its own
                    // block instance.
                    MainShellKt$MainShell$25$1$1$45$1$1 block = new MainShellKt$MainShell$25$1$1$45$1$1(appPrefs, null);
                    BuildersKt.c(scope, null, null, block, 3);
                    return Unit.INSTANCE;
                }
            default:
                {
                    MainShellKt$MainShell$25$1$1$49$1$1 block = new MainShellKt$MainShell$25$1$1$49$1$1(appPrefs, null);
                    BuildersKt.c(scope, null, null, block, 3);
                    return Unit.INSTANCE;
                }
        }
    }
}
