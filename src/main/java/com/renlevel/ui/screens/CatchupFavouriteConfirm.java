/*
 * Confirms a pending catch-up series favourite. On invoke it clears the pending state, then passes
 * the captured scope, the favourite state and the pending series id to
 * CatchupScreenKt.toggleSeriesFavourite. Both mode branches run the same steps, so the mode value
 * does not change the outcome.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class CatchupFavouriteConfirm implements Function0 {
    // Selects which of the captured lambda bodies runs.
    public final int mode;
    public final PendingCatchupSeriesFavourite pending;
    public final MutableState pendingState;
    public final CoroutineScope scope;
    public final MutableState favouriteState;

    public CatchupFavouriteConfirm(PendingCatchupSeriesFavourite pendingCatchupSeriesFavourite, MutableState mutableState, CoroutineScope coroutineScope, MutableState mutableState2, int i) {
        this.mode = i;
        this.pending = pendingCatchupSeriesFavourite;
        this.pendingState = mutableState;
        this.scope = coroutineScope;
        this.favouriteState = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                // The pending state is cleared before the toggle, but the series id is read from
                // the captured pending object, so clearing the state does not lose it.
                this.pendingState.setValue(null);
                int seriesId = this.pending.seriesId;
                CatchupScreenKt.toggleSeriesFavourite(this.scope, this.favouriteState, seriesId);
                return Unit.INSTANCE;
            }
            default: {
                this.pendingState.setValue(null);
                int seriesId = this.pending.seriesId;
                CatchupScreenKt.toggleSeriesFavourite(this.scope, this.favouriteState, seriesId);
                return Unit.INSTANCE;
            }
        }
    }
}
