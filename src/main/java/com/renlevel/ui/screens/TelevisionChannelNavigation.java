/*
 * Carries out one source or channel navigation step on the television screen when invoked. It
 * forwards a fixed bundle of channel, index, State objects, focus memory and UI state to
 * TelevisionScreenKt.stepSource or stepChannel, with a direction of -1 or 1. Four static factories
 * fix the variant: createSeekBack gives 0, createSeekForward 1, createStepBack 2 and
 * createStepForward 3. Variants 0 and 1 move between the current channel's sources and cross to
 * the previous or next channel once the index reaches either end; variants 2 and 3 only move
 * between sources. All state is shared with the caller by reference; this class holds only the
 * captured values.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

import com.renlevel.data.television.TelevisionChannel;
import com.renlevel.viewModels.TelevisionUiState;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class TelevisionChannelNavigation implements Function0 {
    // 0/1 step the source back/forward and switch channel at either end; 2/3 always step the source
    public final int variant;
    /**
     * The channel whose sources list sets the forward bound in variant 1; stepChannel does not
     * receive it.
     */
    public final TelevisionChannel channel;
    public final TelevisionUiState uiState;
    /**
     * Passed, along with the MutableState fields, to both helpers in a fixed order; this class
     * only holds the references and never writes through them.
     */
    public final SnapshotStateMap focusStates;
    public final TelevisionFocusMemory focusMemory;
    public final MutableState focusedState;
    public final MutableState selectedState;
    public final MutableState hoverState;
    public final MutableState pressedState;
    public final MutableState loadingState;
    public final MutableState errorState;
    public final MutableState visibleState;
    public final MutableState scrollState;
    public final MutableState lastFocusState;
    /**
     * A source index copied once at construction, so later changes to indexState do not affect the
     * bound checks in invoke.
     */
    public final int index;
    /**
     * Forwarded as is; invoke never reads its value and only hands it to the helpers.
     */
    public final State indexState;
    public final State sourcesState;

    /**
     * Builds variant 0 with the index-first constructor.
     */
    public static TelevisionChannelNavigation createSeekBack(int index, TelevisionChannel channel, State indexState, State sourcesState, SnapshotStateMap focusStates, TelevisionFocusMemory focusMemory, TelevisionUiState uiState, MutableState focusedState, MutableState selectedState, MutableState hoverState, MutableState pressedState, MutableState loadingState, MutableState errorState, MutableState visibleState, MutableState scrollState, MutableState lastFocusState) {
        return new TelevisionChannelNavigation(index, channel, indexState, sourcesState, focusStates, focusMemory, uiState, focusedState, selectedState, hoverState, pressedState, loadingState, errorState, visibleState, scrollState, lastFocusState, 0);
    }

    /**
     * Builds variant 2, which always steps one source back. It uses the channel-first constructor,
     * which differs from the other only in parameter order.
     */
    public static TelevisionChannelNavigation createStepBack(TelevisionChannel channel, int index, State indexState, State sourcesState, SnapshotStateMap focusStates, TelevisionFocusMemory focusMemory, TelevisionUiState uiState, MutableState focusedState, MutableState selectedState, MutableState hoverState, MutableState pressedState, MutableState loadingState, MutableState errorState, MutableState visibleState, MutableState scrollState, MutableState lastFocusState) {
        return new TelevisionChannelNavigation(channel, index, indexState, sourcesState, focusStates, focusMemory, uiState, focusedState, selectedState, hoverState, pressedState, loadingState, errorState, visibleState, scrollState, lastFocusState, 2);
    }

    /**
     * Builds variant 1 with the index-first constructor.
     */
    public static TelevisionChannelNavigation createSeekForward(int index, TelevisionChannel channel, State indexState, State sourcesState, SnapshotStateMap focusStates, TelevisionFocusMemory focusMemory, TelevisionUiState uiState, MutableState focusedState, MutableState selectedState, MutableState hoverState, MutableState pressedState, MutableState loadingState, MutableState errorState, MutableState visibleState, MutableState scrollState, MutableState lastFocusState) {
        return new TelevisionChannelNavigation(index, channel, indexState, sourcesState, focusStates, focusMemory, uiState, focusedState, selectedState, hoverState, pressedState, loadingState, errorState, visibleState, scrollState, lastFocusState, 1);
    }

    /**
     * Builds variant 3 with the channel-first constructor; it always steps one source forward.
     */
    public static TelevisionChannelNavigation createStepForward(TelevisionChannel channel, int index, State indexState, State sourcesState, SnapshotStateMap focusStates, TelevisionFocusMemory focusMemory, TelevisionUiState uiState, MutableState focusedState, MutableState selectedState, MutableState hoverState, MutableState pressedState, MutableState loadingState, MutableState errorState, MutableState visibleState, MutableState scrollState, MutableState lastFocusState) {
        return new TelevisionChannelNavigation(channel, index, indexState, sourcesState, focusStates, focusMemory, uiState, focusedState, selectedState, hoverState, pressedState, loadingState, errorState, visibleState, scrollState, lastFocusState, 3);
    }

    /**
     * Index-first form used by the seek factories; it copies every argument into a field and does
     * no checks.
     */
    public TelevisionChannelNavigation(int index, TelevisionChannel channel, State indexState, State sourcesState, SnapshotStateMap focusStates, TelevisionFocusMemory focusMemory, TelevisionUiState uiState, MutableState focusedState, MutableState selectedState, MutableState hoverState, MutableState pressedState, MutableState loadingState, MutableState errorState, MutableState visibleState, MutableState scrollState, MutableState lastFocusState, int variant) {
        this.variant = variant;
        this.channel = channel;
        this.index = index;
        this.indexState = indexState;
        this.sourcesState = sourcesState;
        this.focusStates = focusStates;
        this.focusMemory = focusMemory;
        this.uiState = uiState;
        this.focusedState = focusedState;
        this.selectedState = selectedState;
        this.hoverState = hoverState;
        this.pressedState = pressedState;
        this.loadingState = loadingState;
        this.errorState = errorState;
        this.visibleState = visibleState;
        this.scrollState = scrollState;
        this.lastFocusState = lastFocusState;
    }

    @Override
    public final Object invoke() {
        int variant = this.variant;
        MutableState lastFocusState = this.lastFocusState;
        MutableState scrollState = this.scrollState;
        MutableState visibleState = this.visibleState;
        MutableState errorState = this.errorState;
        MutableState loadingState = this.loadingState;
        MutableState pressedState = this.pressedState;
        MutableState hoverState = this.hoverState;
        MutableState selectedState = this.selectedState;
        MutableState focusedState = this.focusedState;
        TelevisionUiState uiState = this.uiState;
        TelevisionFocusMemory focusMemory = this.focusMemory;
        SnapshotStateMap focusStates = this.focusStates;
        State sourcesState = this.sourcesState;
        State indexState = this.indexState;
        int index = this.index;
        TelevisionChannel channel = this.channel;
        // The direction is the last argument of each helper call: -1 for back, 1 for forward.
        switch (variant) {
            case 0:
                // Index 0 is the first source, so stepping back from it switches channel instead:
                // index 2 calls stepSource with -1, while index 0 or below calls stepChannel with
                // -1.
                if (index > 0) {
                    TelevisionScreenKt.stepSource(index, channel, indexState, sourcesState, focusStates, focusMemory, uiState, focusedState, selectedState, hoverState, pressedState, loadingState, errorState, visibleState, scrollState, lastFocusState, -1);
                } else {
                    // stepChannel receives neither the index nor the channel, only the shared
                    // State objects, the focus memory and the UI state.
                    TelevisionScreenKt.stepChannel(sourcesState, indexState, focusStates, focusMemory, uiState, focusedState, selectedState, hoverState, pressedState, loadingState, errorState, visibleState, scrollState, lastFocusState, -1);
                }
                break;
            case 1:
                // getLastIndex is the size minus one, so three sources give 2 and an empty list
                // gives -1.
                int lastIndex = CollectionsKt.getLastIndex(channel.getSources());
                // With three sources, index 1 steps to the next source and index 2 crosses to the
                // next channel; with no sources, any index of 0 or more takes the channel path.
                if (index < lastIndex) {
                    TelevisionScreenKt.stepSource(index, channel, indexState, sourcesState, focusStates, focusMemory, uiState, focusedState, selectedState, hoverState, pressedState, loadingState, errorState, visibleState, scrollState, lastFocusState, 1);
                } else {
                    TelevisionScreenKt.stepChannel(sourcesState, indexState, focusStates, focusMemory, uiState, focusedState, selectedState, hoverState, pressedState, loadingState, errorState, visibleState, scrollState, lastFocusState, 1);
                }
                break;
            case 2:
                // Unlike variant 0, there is no bound check here: even index 0 calls stepSource
                // with -1.
                TelevisionScreenKt.stepSource(index, channel, indexState, sourcesState, focusStates, focusMemory, uiState, focusedState, selectedState, hoverState, pressedState, loadingState, errorState, visibleState, scrollState, lastFocusState, -1);
                break;
            default:
                // Reached by variant 3 and any other value; like variant 2, it steps the source
                // without comparing index with the last source.
                TelevisionScreenKt.stepSource(index, channel, indexState, sourcesState, focusStates, focusMemory, uiState, focusedState, selectedState, hoverState, pressedState, loadingState, errorState, visibleState, scrollState, lastFocusState, 1);
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Channel-first form used by the step factories; it assigns the same fields as the index-first
     * constructor.
     */
    public TelevisionChannelNavigation(TelevisionChannel channel, int index, State indexState, State sourcesState, SnapshotStateMap focusStates, TelevisionFocusMemory focusMemory, TelevisionUiState uiState, MutableState focusedState, MutableState selectedState, MutableState hoverState, MutableState pressedState, MutableState loadingState, MutableState errorState, MutableState visibleState, MutableState scrollState, MutableState lastFocusState, int variant) {
        this.variant = variant;
        this.channel = channel;
        this.index = index;
        this.indexState = indexState;
        this.sourcesState = sourcesState;
        this.focusStates = focusStates;
        this.focusMemory = focusMemory;
        this.uiState = uiState;
        this.focusedState = focusedState;
        this.selectedState = selectedState;
        this.hoverState = hoverState;
        this.pressedState = pressedState;
        this.loadingState = loadingState;
        this.errorState = errorState;
        this.visibleState = visibleState;
        this.scrollState = scrollState;
        this.lastFocusState = lastFocusState;
    }
}
