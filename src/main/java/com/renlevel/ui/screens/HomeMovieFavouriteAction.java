/*
 * Completes a pending home-screen movie favourite action. On invoke it reads the FocusKey from the
 * captured pending action and clears the pending state. It then passes that key, the scope, the
 * focus coordinator, three mutable states and the snapshot map to
 * HomeScreenKt.refocusAfterFavourite. Both mode branches run the same steps.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

import com.renlevel.ui.screens.home.FocusKey;
import com.renlevel.ui.screens.home.HomeFocusCoordinator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class HomeMovieFavouriteAction implements Function0 {
    // Selects which of the captured lambda bodies runs.
    public final int mode;
    public final HomePendingMovieFavouriteAction pendingAction;
    public final MutableState pendingState;
    public final CoroutineScope scope;
    public final HomeFocusCoordinator focusCoordinator;
    /**
     * These three states and the snapshot map are never read here. They are only forwarded to
     * refocusAfterFavourite, in the order first, second, third, then the map.
     */
    public final MutableState firstState;
    public final MutableState secondState;
    public final MutableState thirdState;
    public final SnapshotStateMap stateMap;

    public HomeMovieFavouriteAction(HomePendingMovieFavouriteAction homePendingMovieFavouriteAction, MutableState mutableState, CoroutineScope coroutineScope, HomeFocusCoordinator homeFocusCoordinator, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, SnapshotStateMap snapshotStateMap, int i) {
        this.mode = i;
        this.pendingAction = homePendingMovieFavouriteAction;
        this.pendingState = mutableState;
        this.scope = coroutineScope;
        this.focusCoordinator = homeFocusCoordinator;
        this.firstState = mutableState2;
        this.secondState = mutableState3;
        this.thirdState = mutableState4;
        this.stateMap = snapshotStateMap;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                // The key comes from the captured pending action object, not from pendingState, so
                // it stays available after the state is set to null on the next line.
                FocusKey focusKey = this.pendingAction.getRestoreFocus();
                this.pendingState.setValue(null);
                HomeScreenKt.refocusAfterFavourite(this.scope, this.focusCoordinator, this.firstState, this.secondState, this.thirdState, this.stateMap, focusKey);
                return Unit.INSTANCE;
            }
            default: {
                FocusKey focusKey = this.pendingAction.getRestoreFocus();
                this.pendingState.setValue(null);
                HomeScreenKt.refocusAfterFavourite(this.scope, this.focusCoordinator, this.firstState, this.secondState, this.thirdState, this.stateMap, focusKey);
                return Unit.INSTANCE;
            }
        }
    }
}
