/*
 * Packs several small no-argument actions into one Function0 class, with $kind choosing the action
 * when invoke runs. The meaning of the two Object fields follows the kind. For kinds 0 and 1 they
 * hold a PendingSeriesFavouriteAction and a CoroutineScope. For kind 2 they hold a callback and a
 * MutableLongState deadline, and invoke casts them back to match.
 */
package com.renlevel.ui.screens.series;

import android.os.SystemClock;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

// Kinds 0 and 1 clear the pending favourite action; kind 2 runs the callback once the debounce time has passed.
public final class SeriesDebouncedAction implements Function0 {
    public final int $kind;
    public final Object $onUnfocusHeader;
    public final Object $debounceUntil;
    public final MutableState $stateFocusHeader;
    public final MutableState $watchlistMode;

    /**
     * The kind must be 0 or 1 here. Any other value reaches the default branch, whose casts expect
     * the types stored by the other constructor.
     */
    public SeriesDebouncedAction(PendingSeriesFavouriteAction pendingSeriesFavouriteAction, MutableState mutableState, CoroutineScope coroutineScope, MutableState mutableState2, int i) {
        this.$kind = i;
        this.$onUnfocusHeader = pendingSeriesFavouriteAction;
        this.$stateFocusHeader = mutableState;
        this.$debounceUntil = coroutineScope;
        this.$watchlistMode = mutableState2;
    }

    /**
     * Always sets kind 2, so the fields hold the callback and the deadline state that the default
     * branch of invoke casts to.
     */
    public SeriesDebouncedAction(boolean flag, Function0<Unit> function0, MutableLongState mutableLongState, MutableState mutableState, MutableState mutableState2) {
        this.$kind = 2;
        this.$onUnfocusHeader = function0;
        this.$debounceUntil = mutableLongState;
        this.$stateFocusHeader = mutableState;
        this.$watchlistMode = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$kind) {
            // Kinds 0 and 1 run the same steps. The header state is set to null first, then
            // SeriesHubScreenKt.refocusSeries receives the scope, the watchlist mode state and the
            // pending action's series id.
            case 0:
                PendingSeriesFavouriteAction pendingSeriesFavouriteAction = (PendingSeriesFavouriteAction) this.$onUnfocusHeader;
                CoroutineScope coroutineScope = (CoroutineScope) this.$debounceUntil;
                this.$stateFocusHeader.setValue(null);
                SeriesHubScreenKt.refocusSeries(coroutineScope, this.$watchlistMode, pendingSeriesFavouriteAction.seriesId);
                return Unit.INSTANCE;
            case 1:
                PendingSeriesFavouriteAction pendingSeriesFavouriteAction2 = (PendingSeriesFavouriteAction) this.$onUnfocusHeader;
                CoroutineScope coroutineScope2 = (CoroutineScope) this.$debounceUntil;
                this.$stateFocusHeader.setValue(null);
                SeriesHubScreenKt.refocusSeries(coroutineScope2, this.$watchlistMode, pendingSeriesFavouriteAction2.seriesId);
                return Unit.INSTANCE;
            default:
                Function0<Unit> function0 = (Function0) this.$onUnfocusHeader;
                MutableLongState mutableLongState = (MutableLongState) this.$debounceUntil;
                // The deadline is compared with SystemClock.elapsedRealtime, which counts from
                // boot and is not affected by wall-clock changes. The check is strict: with a
                // stored 5000, a call at 4999 does nothing and a call at 5000 goes through.
                if (SystemClock.elapsedRealtime() < mutableLongState.getLongValue()) {
                    return Unit.INSTANCE;
                }
                // handleFocusHeaderState runs before function0, so any change it makes to the
                // header state is already in place when the callback executes.
                SeriesHubScreenKt.handleFocusHeaderState(this.$stateFocusHeader);
                ((SeriesFilter) this.$watchlistMode.getValue()).name();
                function0.invoke();
                return Unit.INSTANCE;
        }
    }
}
