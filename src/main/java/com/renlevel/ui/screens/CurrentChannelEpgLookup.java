/*
 * Supplies the EPG lookup result for the channel the channel state currently holds, by calling the
 * captured lookup function with that channel. It never returns null: when there is no current
 * channel, or the lookup yields null, it builds a TelevisionEpgLookupResult with both arguments
 * null. The two mode branches behave identically.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.State;

import com.renlevel.data.television.TelevisionChannel;
import com.renlevel.data.television.TelevisionEpgLookupResult;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CurrentChannelEpgLookup implements Function0 {
    // Selects which of the captured lambda bodies runs.
    public final int mode;
    /**
     * Called with a TelevisionChannel, and its result is cast to TelevisionEpgLookupResult; a
     * result of any other non-null type fails that cast with ClassCastException.
     */
    public final Function1 lookup;
    public final State channelState;

    public CurrentChannelEpgLookup(Function1 lookup, State channelState, int mode) {
        this.mode = mode;
        this.lookup = lookup;
        this.channelState = channelState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                // The state is read on every invoke, so the lookup follows whichever channel is
                // current at call time, not at construction.
                TelevisionChannel channel = (TelevisionChannel) this.channelState.getValue();
                if (channel != null) {
                    TelevisionEpgLookupResult result = (TelevisionEpgLookupResult) this.lookup.invoke(channel);
                    if (result != null) {
                        return result;
                    }
                }
                // No channel or no EPG data: return an empty result.
                return new TelevisionEpgLookupResult(null, null);
            }
            default: {
                TelevisionChannel channel = (TelevisionChannel) this.channelState.getValue();
                if (channel != null) {
                    TelevisionEpgLookupResult result = (TelevisionEpgLookupResult) this.lookup.invoke(channel);
                    if (result != null) {
                        return result;
                    }
                }
                return new TelevisionEpgLookupResult(null, null);
            }
        }
    }
}
