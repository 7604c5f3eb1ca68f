/*
 * Zero-argument callback that moves focus back into the favourites grid. It clears the last focus
 * event, then asks FavouritesScreenKt whether a stored position can be restored from the favourite
 * focus map, the two column requester states, the selected state and the home selected indices. If
 * one can, it computes the index and hands a FavouritesContent requestGridFocus block, which also
 * carries the grid state and the pending-removal state, to BuildersKt.c on the captured scope. If
 * none can, it calls requestFallbackGridFocus, which gets only the scope, list, left requester,
 * focused id and keep-focus flag. The state holders are read when invoke runs, so it sees their
 * current values rather than those from construction.
 */
package com.renlevel.ui.screens;

import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class FavouritesGridFocusAction implements Function0 {
    /**
     * Chooses the branch in invoke. Both branches run the same steps on the same fields, so every
     * kind gives the same result.
     */
    public final int kind;
    public final MutableState lastFocusEvent;
    public final Map favouriteFocusMap;
    public final MutableState leftColumnRequester;
    public final MutableState rightColumnRequester;
    public final State selectedState;
    public final Map homeSelectedIndices;
    public final CoroutineScope scope;
    public final List list;
    public final MutableState focusedId;
    public final MutableState keepFocusOnFavouriteLike;
    public final LazyGridState gridState;
    public final SnapshotStateMap pendingFavouriteRemovalId;
    public final MutableState pendingFocusAfterFavouriteRemoval;

    public FavouritesGridFocusAction(MutableState mutableState, Map map, MutableState mutableState2, MutableState mutableState3, State state, Map map2, CoroutineScope coroutineScope, List list, MutableState mutableState4, MutableState mutableState5, LazyGridState lazyGridState, SnapshotStateMap snapshotStateMap, MutableState mutableState6, int i10) {
        this.kind = i10;
        this.lastFocusEvent = mutableState;
        this.favouriteFocusMap = map;
        this.leftColumnRequester = mutableState2;
        this.rightColumnRequester = mutableState3;
        this.selectedState = state;
        this.homeSelectedIndices = map2;
        this.scope = coroutineScope;
        this.list = list;
        this.focusedId = mutableState4;
        this.keepFocusOnFavouriteLike = mutableState5;
        this.gridState = lazyGridState;
        this.pendingFavouriteRemovalId = snapshotStateMap;
        this.pendingFocusAfterFavouriteRemoval = mutableState6;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                MutableState lastFocusEvent = this.lastFocusEvent;
                Map favouriteFocusMap = this.favouriteFocusMap;
                MutableState leftColumnRequester = this.leftColumnRequester;
                MutableState rightColumnRequester = this.rightColumnRequester;
                State selectedState = this.selectedState;
                Map homeSelectedIndices = this.homeSelectedIndices;
                CoroutineScope scope = this.scope;
                List list = this.list;
                MutableState focusedId = this.focusedId;
                MutableState keepFocusOnFavouriteLike = this.keepFocusOnFavouriteLike;
                LazyGridState gridState = this.gridState;
                SnapshotStateMap pendingFavouriteRemovalId = this.pendingFavouriteRemovalId;
                MutableState pendingFocusAfterFavouriteRemoval = this.pendingFocusAfterFavouriteRemoval;
                // Cleared before the restore check, so the recorded focus event is dropped whether
                // the restore path or the fallback runs.
                lastFocusEvent.setValue(null);
                // hasRestorableFocus and restorableFocusIndex take the same five arguments, and
                // the index is only asked for once a restorable position is known to exist.
                if (FavouritesScreenKt.hasRestorableFocus(favouriteFocusMap, leftColumnRequester, rightColumnRequester, selectedState, homeSelectedIndices)) {
                    int iK = FavouritesScreenKt.restorableFocusIndex(favouriteFocusMap, leftColumnRequester, rightColumnRequester, selectedState, homeSelectedIndices);
                    // The index is fixed at this moment and captured in the block. The block also
                    // receives the right column requester, the grid state, the pending-removal map
                    // and the pending-focus flag, which the fallback path does not get.
                    BuildersKt.c(scope, null, null, new FavouritesScreenKt$FavouritesContent$requestGridFocus$1(iK, selectedState, scope, list, leftColumnRequester, focusedId, keepFocusOnFavouriteLike, rightColumnRequester, gridState, pendingFavouriteRemovalId, pendingFocusAfterFavouriteRemoval, null), 3);
                } else {
                    // Taken when there is no stored position. This path needs neither the right
                    // column requester nor the grid state.
                    FavouritesScreenKt.requestFallbackGridFocus(scope, list, leftColumnRequester, focusedId, keepFocusOnFavouriteLike);
                }
                return Unit.INSTANCE;
            // Runs the same steps as kind 0 and reads the same fields.
            default:
                MutableState lastFocusEvent2 = this.lastFocusEvent;
                Map favouriteFocusMap2 = this.favouriteFocusMap;
                MutableState leftColumnRequester2 = this.leftColumnRequester;
                MutableState rightColumnRequester2 = this.rightColumnRequester;
                State selectedState2 = this.selectedState;
                Map homeSelectedIndices2 = this.homeSelectedIndices;
                CoroutineScope scope2 = this.scope;
                List list2 = this.list;
                MutableState focusedId2 = this.focusedId;
                MutableState keepFocusOnFavouriteLike2 = this.keepFocusOnFavouriteLike;
                LazyGridState gridState2 = this.gridState;
                SnapshotStateMap pendingFavouriteRemovalId2 = this.pendingFavouriteRemovalId;
                MutableState pendingFocusAfterFavouriteRemoval2 = this.pendingFocusAfterFavouriteRemoval;
                lastFocusEvent2.setValue(null);
                if (FavouritesScreenKt.hasRestorableFocus(favouriteFocusMap2, leftColumnRequester2, rightColumnRequester2, selectedState2, homeSelectedIndices2)) {
                    int iK2 = FavouritesScreenKt.restorableFocusIndex(favouriteFocusMap2, leftColumnRequester2, rightColumnRequester2, selectedState2, homeSelectedIndices2);
                    BuildersKt.c(scope2, null, null, new FavouritesScreenKt$FavouritesContent$requestGridFocus$1(iK2, selectedState2, scope2, list2, leftColumnRequester2, focusedId2, keepFocusOnFavouriteLike2, rightColumnRequester2, gridState2, pendingFavouriteRemovalId2, pendingFocusAfterFavouriteRemoval2, null), 3);
                } else {
                    FavouritesScreenKt.requestFallbackGridFocus(scope2, list2, leftColumnRequester2, focusedId2, keepFocusOnFavouriteLike2);
                }
                return Unit.INSTANCE;
        }
    }
}
