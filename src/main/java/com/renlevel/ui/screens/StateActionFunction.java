/*
 * Zero-argument callback that reads a Compose State on each invoke and, depending on caseIndex,
 * runs, negates or indexes the value it holds. Case 0 invokes the Function0 it holds. Case 1
 * returns the negated Boolean without writing it back. Case 2 and up build a map from each
 * TelevisionChannel's key to its position in the list.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.State;

import com.renlevel.data.television.TelevisionChannel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

public final class StateActionFunction implements Function0 {
    public final State state;
    public final int caseIndex;

    public StateActionFunction(State state, int caseIndex) {
        this.caseIndex = caseIndex;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                ((Function0) this.state.getValue()).invoke();
                return Unit.INSTANCE;
            case 1:
                return Boolean.valueOf(!((Boolean) this.state.getValue()).booleanValue());
            case 2:
                // Maps each channel key to its position in the list.
                Iterable iterable = (List) this.state.getValue();
                int index2 = 0;
                // The pair list is presized to the list's size, and 10 is used only when the
                // iterable is not a Collection.
                Collection result = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                for (Object item : iterable) {
                    // index2 goes negative only after passing Integer.MAX_VALUE, and
                    // throwIndexOverflow then throws.
                    if (index2 < 0) {
                        CollectionsKt.throwIndexOverflow();
                    }
                    result.add(TuplesKt.to(((TelevisionChannel) item).getChannelKey(), Integer.valueOf(index2)));
                    index2++;
                }
                // toMap keeps the last pair for a repeated key, so a duplicate channel key maps to
                // its later position: keys [a, b, a] give {a=2, b=1}. An empty list gives an empty
                // map.
                return MapsKt.toMap((List) result);
            default:
                Iterable channels = (List) this.state.getValue();
                int index = 0;
                Collection pairs = new ArrayList(CollectionsKt.collectionSizeOrDefault(channels, 10));
                for (Object channel : channels) {
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                    }
                    pairs.add(TuplesKt.to(((TelevisionChannel) channel).getChannelKey(), Integer.valueOf(index)));
                    index++;
                }
                return MapsKt.toMap((List) pairs);
        }
    }
}
