/*
 * Gives a focus requester and coroutine scope a no-argument entry point: invoke builds one of
 * three OnDemandTabsSearchBar blocks around the requester, chosen by kind, and passes it with the
 * scope to BuildersKt.c, then returns Unit.
 */
package com.renlevel.ui.screens;

import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class OnDemandFocusLauncher implements Function0 {
    /**
     * 0 and 1 each pick their own block; any other value gets the third.
     */
    public final int kind;
    public final CoroutineScope scope;
    public final FocusRequester focusRequester;

    public OnDemandFocusLauncher(CoroutineScope scope, FocusRequester focusRequester, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.focusRequester = focusRequester;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    OnDemandScreenKt$OnDemandTabsSearchBar$2$2$10$1$1 block = new OnDemandScreenKt$OnDemandTabsSearchBar$2$2$10$1$1(focusRequester,
                            null);
                    // All three branches make this same call; kind changes only which block class
                    // wraps the requester, and each branch drops what BuildersKt.c returns.
                    BuildersKt.c(scope, null, null, block, 3);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    OnDemandScreenKt$OnDemandTabsSearchBar$1$1$1$1 block = new OnDemandScreenKt$OnDemandTabsSearchBar$1$1$1$1(focusRequester,
                            null);
                    BuildersKt.c(scope, null, null, block, 3);
                    return Unit.INSTANCE;
                }
            default:
                {
                    OnDemandScreenKt$OnDemandTabsSearchBar$1$1$2$1 block = new OnDemandScreenKt$OnDemandTabsSearchBar$1$1$2$1(focusRequester,
                            null);
                    BuildersKt.c(scope, null, null, block, 3);
                    return Unit.INSTANCE;
                }
        }
    }
}
