/*
 * Wraps one step of the television screen's selection as a no-argument callback. The two static
 * factories build an instance with kind 0 or 1. invoke passes every stored state, the map, the
 * focus memory and the ui state to TelevisionScreenKt.stepSelection, adding a step of -1 or +1
 * chosen by the kind, and returns Unit. The fields are only stored and forwarded, so the states
 * passed in at construction are the ones stepSelection receives.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

import com.renlevel.viewModels.TelevisionUiState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TelevisionRefreshAction implements Function0 {
    /**
     * 0 means a step of -1; every other value, not only 1, means +1.
     */
    public final int kind;
    public final State firstState;
    public final State secondState;
    public final SnapshotStateMap stateMap;
    public final TelevisionFocusMemory focusMemory;
    public final TelevisionUiState uiState;
    public final MutableState firstMutableState;
    public final MutableState secondMutableState;
    public final MutableState thirdMutableState;
    public final MutableState fourthMutableState;
    public final MutableState fifthMutableState;
    public final MutableState sixthMutableState;
    public final MutableState seventhMutableState;
    public final MutableState eighthMutableState;
    public final MutableState ninthMutableState;

    /**
     * Takes the two States, the map, the focus memory and the ui state before the nine
     * MutableStates, with the kind last; stepSelection receives them in this same order.
     */
    public TelevisionRefreshAction(State firstState, State secondState, SnapshotStateMap stateMap, TelevisionFocusMemory focusMemory, TelevisionUiState uiState, MutableState firstMutableState, MutableState secondMutableState, MutableState thirdMutableState, MutableState fourthMutableState, MutableState fifthMutableState, MutableState sixthMutableState, MutableState seventhMutableState, MutableState eighthMutableState, MutableState ninthMutableState, int i) {
        this.kind = i;
        this.firstState = firstState;
        this.secondState = secondState;
        this.stateMap = stateMap;
        this.focusMemory = focusMemory;
        this.uiState = uiState;
        this.firstMutableState = firstMutableState;
        this.secondMutableState = secondMutableState;
        this.thirdMutableState = thirdMutableState;
        this.fourthMutableState = fourthMutableState;
        this.fifthMutableState = fifthMutableState;
        this.sixthMutableState = sixthMutableState;
        this.seventhMutableState = seventhMutableState;
        this.eighthMutableState = eighthMutableState;
        this.ninthMutableState = ninthMutableState;
    }

    // Steps the selection by -1.
    public static TelevisionRefreshAction stepBack(MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8, MutableState mutableState9, State state, State state2, SnapshotStateMap snapshotStateMap, TelevisionFocusMemory televisionFocusMemory, TelevisionUiState televisionUiState) {
        // The nine MutableStates, which this factory takes first, are moved after the ui state for
        // the constructor. Since MutableState is also a State, a swapped argument at a call site
        // can still compile, and position alone decides which state stepSelection gets.
        return new TelevisionRefreshAction(state, state2, snapshotStateMap, televisionFocusMemory, televisionUiState, mutableState, mutableState2, mutableState3, mutableState4, mutableState5, mutableState6, mutableState7, mutableState8, mutableState9, 0);
    }

    // Steps the selection by +1.
    public static TelevisionRefreshAction stepForward(MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8, MutableState mutableState9, State state, State state2, SnapshotStateMap snapshotStateMap, TelevisionFocusMemory televisionFocusMemory, TelevisionUiState televisionUiState) {
        // Differs from stepBack only in passing kind 1.
        return new TelevisionRefreshAction(state, state2, snapshotStateMap, televisionFocusMemory, televisionUiState, mutableState, mutableState2, mutableState3, mutableState4, mutableState5, mutableState6, mutableState7, mutableState8, mutableState9, 1);
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The step is the only argument that differs between the two branches.
                TelevisionScreenKt.stepSelection(this.firstState, this.secondState, this.stateMap, this.focusMemory, this.uiState, this.firstMutableState, this.secondMutableState, this.thirdMutableState, this.fourthMutableState, this.fifthMutableState, this.sixthMutableState, this.seventhMutableState, this.eighthMutableState, this.ninthMutableState, -1);
                return Unit.INSTANCE;
            default:
                TelevisionScreenKt.stepSelection(this.firstState, this.secondState, this.stateMap, this.focusMemory, this.uiState, this.firstMutableState, this.secondMutableState, this.thirdMutableState, this.fourthMutableState, this.fifthMutableState, this.sixthMutableState, this.seventhMutableState, this.eighthMutableState, this.ninthMutableState, 1);
                return Unit.INSTANCE;
        }
    }
}
