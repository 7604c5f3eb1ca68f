/*
 * Runs a favourites refresh when invoked, but only once a time lock has passed, so it guards calls
 * to FavouritesScreenKt.refreshFavourites. The lock is a shared MutableLongState that holds an
 * elapsedRealtime timestamp. It is read again on every call, so any code that raises it blocks
 * refreshes until that moment passes. The captured scope, list and three states are passed on
 * unchanged.
 */
package com.renlevel.ui.screens;

import android.os.SystemClock;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class DebouncedFavouritesRefresh implements Function0 {
    public final int variant;
    public final MutableState selectedState;
    public final MutableState editState;
    public final MutableState pendingState;
    public final CoroutineScope scope;
    /**
     * Compared with SystemClock.elapsedRealtime, so it counts milliseconds since boot, not
     * wall-clock time.
     */
    public final MutableLongState lockUntilMillis;
    public final List view;

    public DebouncedFavouritesRefresh(MutableLongState lockUntilMillis, CoroutineScope coroutineScope, List list, MutableState selectedState, MutableState editState, MutableState pendingState, int variant) {
        this.variant = variant;
        this.lockUntilMillis = lockUntilMillis;
        this.scope = coroutineScope;
        this.view = list;
        this.selectedState = selectedState;
        this.editState = editState;
        this.pendingState = pendingState;
    }

    @Override
    public final Object invoke() {
        int variant = this.variant;
        MutableState selectedState = this.selectedState;
        MutableState editState = this.editState;
        MutableState pendingState = this.pendingState;
        List list = this.view;
        CoroutineScope coroutineScope = this.scope;
        // Both branches apply the same lock test, so variant does not change the result.
        switch (variant) {
            case 0:
                // Ignored while the lock time has not passed yet
                if (SystemClock.elapsedRealtime() < this.lockUntilMillis.getLongValue()) {
                    return Unit.INSTANCE;
                }
                break;
            default:
                if (SystemClock.elapsedRealtime() < this.lockUntilMillis.getLongValue()) {
                    return Unit.INSTANCE;
                }
                break;
        }
        // Reached only when the current time is at or past the lock: with the lock at 5000, a call
        // at 4999 returns early and a call at 5000 refreshes.
        FavouritesScreenKt.refreshFavourites(coroutineScope, list, selectedState, editState, pendingState);
        return Unit.INSTANCE;
    }
}
