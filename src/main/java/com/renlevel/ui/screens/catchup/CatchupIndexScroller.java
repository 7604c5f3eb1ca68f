/*
 * Turns a requested channel index into a scroll request for the catch-up grid. The index is
 * clamped to the channels currently in the UI state, then passed with the grid state, the state
 * map and the UI state to a block run in the given scope.
 */
package com.renlevel.ui.screens.catchup;

import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

import com.renlevel.viewModels.PopularCatchupChannelsUiState;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class CatchupIndexScroller implements Function1 {

    public final CoroutineScope scope;
    public final State uiState;
    public final LazyGridState gridState;
    public final SnapshotStateMap stateMap;

    public CatchupIndexScroller(CoroutineScope scope, State uiState, LazyGridState gridState,
            SnapshotStateMap stateMap) {
        this.scope = scope;
        this.uiState = uiState;
        this.gridState = gridState;
        this.stateMap = stateMap;
    }

    @Override
    public final Object invoke(Object p0) {
        int selectable = (Integer) p0;
        // An empty list has last index -1, and coerceIn throws when its minimum exceeds its
        // maximum, so this early return guards the clamp below.
        if (((PopularCatchupChannelsUiState) this.uiState.getValue()).channels.isEmpty()) {
            return Unit.INSTANCE;
        }
        // The index is clamped to 0..lastIndex: with five channels, 9 becomes 4 and -2 becomes 0.
        BuildersKt.c(this.scope, null, null, new CatchupHotstarSectionKt$CatchupHotstarSection$2$1$1$1(this.gridState, RangesKt.coerceIn(selectable, 0, CollectionsKt.getLastIndex(((PopularCatchupChannelsUiState) this.uiState.getValue()).channels)), this.stateMap, this.uiState, null), 3);
        return Unit.INSTANCE;
    }
}
