/*
 * Zero-argument callback that closes a dialog and then applies a pending catch-up channel
 * favourite change. invoke first sets dialogState to null, then passes the scope, the change
 * callback, the favourite state and the pending favourite to
 * CatchupScreenKt.applyPendingFavourite. Both caseIndex branches run these same two steps.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class CatchupFavouriteClear implements Function0 {
    public final MutableState dialogState;
    public final PendingCatchupChannelFavourite pendingFavourite;
    public final Function2 onFavouriteChanged;
    public final CoroutineScope scope;
    public final int caseIndex;
    public final MutableState favouriteState;

    public CatchupFavouriteClear(PendingCatchupChannelFavourite pendingCatchupChannelFavourite, MutableState dialogState, CoroutineScope coroutineScope, Function2 function2, MutableState favouriteState, int caseIndex) {
        this.caseIndex = caseIndex;
        this.pendingFavourite = pendingCatchupChannelFavourite;
        this.dialogState = dialogState;
        this.scope = coroutineScope;
        this.onFavouriteChanged = function2;
        this.favouriteState = favouriteState;
    }

    @Override
    public final Object invoke() {
        // caseIndex 0 and every other value take the same path. The dialog value is cleared before
        // applyPendingFavourite runs, so the dialog is already null if that call throws.
        switch (this.caseIndex) {
            case 0:
                this.dialogState.setValue(null);
                CatchupScreenKt.applyPendingFavourite(this.scope, this.onFavouriteChanged, this.favouriteState, this.pendingFavourite);
                return Unit.INSTANCE;
            default:
                this.dialogState.setValue(null);
                CatchupScreenKt.applyPendingFavourite(this.scope, this.onFavouriteChanged, this.favouriteState, this.pendingFavourite);
                return Unit.INSTANCE;
        }
    }
}
