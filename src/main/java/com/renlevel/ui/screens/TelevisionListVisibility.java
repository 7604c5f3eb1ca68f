/*
 * Answers two questions about the television list from the captured UI state and channel-list
 * state. Mode 0 returns a Boolean. Modes 1 and 2 (mode 2 is what create uses) return the active
 * channel's index from TelevisionScreenKt.indexOfActiveChannel, boxed as an Integer.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.State;

import com.renlevel.viewModels.TelevisionUiState;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class TelevisionListVisibility implements Function0 {
    // Selects which of the captured lambda bodies runs.
    public final int mode;
    public final TelevisionUiState uiState;
    public final State channelsState;

    public TelevisionListVisibility(TelevisionUiState televisionUiState, State state, int i) {
        this.mode = i;
        this.uiState = televisionUiState;
        this.channelsState = state;
    }

    public static TelevisionListVisibility create(TelevisionUiState televisionUiState, State state) {
        return new TelevisionListVisibility(televisionUiState, state, 2);
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int channelIndex;
        switch (this.mode) {
            case 0: {
                TelevisionUiState state = this.uiState;
                // False only while loading with an empty channel list and no error. For example,
                // isLoading true, no channels and a null error gives false, but the same case with
                // a non-null error gives true.
                return !state.isLoading || !((List) this.channelsState.getValue()).isEmpty() || state.error != null;
            }
            case 1:
                channelIndex = TelevisionScreenKt.indexOfActiveChannel(this.uiState, this.channelsState);
                break;
            default:
                channelIndex = TelevisionScreenKt.indexOfActiveChannel(this.uiState, this.channelsState);
                break;
        }
        return channelIndex;
    }
}
