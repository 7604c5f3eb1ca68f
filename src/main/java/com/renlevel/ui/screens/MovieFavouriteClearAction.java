/*
 * Dismisses a pending movie-favourite action and hands focus back to the item that action names.
 * On invocation it reads the focus key stored on the pending action captured at construction and
 * clears the state holder that tracks the pending action. It then calls the movies screen's
 * restoreFocus with that key, the coroutine scope, the focus coordinator, three state holders and
 * a state map, all passed through unchanged. Both variant branches do the same work.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

import com.renlevel.ui.screens.home.FocusKey;
import com.renlevel.ui.screens.home.HomeFocusCoordinator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class MovieFavouriteClearAction implements Function0 {
    public final int variant;
    /**
     * Captured when the callback is built rather than read from pendingActionState, so its focus
     * key is still available after that state is set to null.
     */
    public final MoviesPendingMovieFavouriteAction pendingAction;
    public final MutableState pendingActionState;
    public final CoroutineScope coroutineScope;
    public final HomeFocusCoordinator focusCoordinator;
    public final MutableState mutableState1;
    public final MutableState mutableState2;
    public final MutableState mutableState3;
    public final SnapshotStateMap stateMap;

    public MovieFavouriteClearAction(MoviesPendingMovieFavouriteAction pendingAction, MutableState pendingActionState,
            CoroutineScope coroutineScope, HomeFocusCoordinator focusCoordinator, MutableState mutableState1,
            MutableState mutableState2, MutableState mutableState3, SnapshotStateMap stateMap, int variant) {
        this.variant = variant;
        this.pendingAction = pendingAction;
        this.pendingActionState = pendingActionState;
        this.coroutineScope = coroutineScope;
        this.focusCoordinator = focusCoordinator;
        this.mutableState1 = mutableState1;
        this.mutableState2 = mutableState2;
        this.mutableState3 = mutableState3;
        this.stateMap = stateMap;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (variant) {
            case 0:
                {
                    FocusKey restoreFocus = pendingAction.restoreFocus;
                    // The pending state is cleared before restoreFocus is called, so by the time
                    // focus moves the state no longer holds the action.
                    pendingActionState.setValue(null);
                    MoviesScreenKt.restoreFocus(coroutineScope, focusCoordinator, mutableState1, mutableState2,
                            mutableState3, stateMap, restoreFocus);
                    // Unit is returned because the callback's type expects no meaningful result.
                    return Unit.INSTANCE;
                }
            default:
                {
                    FocusKey restoreFocus = pendingAction.restoreFocus;
                    pendingActionState.setValue(null);
                    MoviesScreenKt.restoreFocus(coroutineScope, focusCoordinator, mutableState1, mutableState2,
                            mutableState3, stateMap, restoreFocus);
                    return Unit.INSTANCE;
                }
        }
    }
}
