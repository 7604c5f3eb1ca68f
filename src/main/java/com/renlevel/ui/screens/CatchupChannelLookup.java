/*
 * Provides a no-argument callback over two Compose State holders, with kind choosing the work:
 * kind 0 reads the selected section from a catch-up UI state and then runs the callback held in
 * the first state, while any other kind maps the current channel to an index through the key map
 * held in the second state.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.State;

import com.renlevel.data.television.TelevisionChannel;
import com.renlevel.viewModels.CatchupUiState;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CatchupChannelLookup implements Function0 {
    /**
     * Only 0 is matched; every other value, not just 1, takes the lookup branch.
     */
    public final int kind;
    public final State firstState;
    public final State secondState;

    public CatchupChannelLookup(State firstState, State secondState, int kind) {
        this.kind = kind;
        this.firstState = firstState;
        this.secondState = secondState;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            // Reads the section name and drops it, then runs the Function0 held in firstState and
            // returns Unit.
            case 0:
                {
                    ((CatchupUiState) secondState.getValue()).getSelectedSection().name();
                    ((Function0) firstState.getValue()).invoke();
                    return Unit.INSTANCE;
                }
            default:
                {
                    // Index of the current channel in the key map, or -1 when absent.
                    TelevisionChannel value = (TelevisionChannel) firstState.getValue();
                    String channelKey;
                    Integer integer;
                    int intValue;
                    // Each test short-circuits, so a null channel, a null key or a key absent from
                    // the map all give -1; a channel keyed "news" mapped to 4 returns 4.
                    if (value != null && (channelKey = value.getChannelKey()) != null
                            && (integer = (Integer) ((Map) secondState.getValue()).get(channelKey)) != null) {
                        intValue = integer;
                    } else {
                        intValue = -1;
                    }
                    return intValue;
                }
        }
    }
}
