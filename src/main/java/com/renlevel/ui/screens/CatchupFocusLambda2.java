/*
 * Moves focus to one catch-up section when invoked. The captured map links CatchupSection keys to
 * FocusRequester objects, and invoke looks up one key. When a requester is registered for that
 * key, invoke hands it to CatchupScreenKt.requestFocusSafely.
 */
package com.renlevel.ui.screens;

import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.data.catchup.CatchupSection;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CatchupFocusLambda2 implements Function0 {
    public final Map requesters;
    public final int kind;

    public CatchupFocusLambda2(final Map requesters, final int $dirty) {
        this.kind = $dirty;
        this.requesters = requesters;
    }

    public final Object invoke() {
        // kind picks the key: 0 looks up one section constant, while 1 and 2 both look up
        // CatchupSection.Channels. Any other value returns the map itself rather than Unit.
        switch (this.kind) {
            default: {
                return this.requesters;
            }
            case 0: {
                final FocusRequester focusRequester = (FocusRequester)this.requesters.get((Object)CatchupSection.Hotstar);
                // A key with no entry makes get return null, so no focus request is made, but Unit
                // is still returned.
                if (focusRequester != null) {
                    CatchupScreenKt.requestFocusSafely(focusRequester);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                final FocusRequester focusRequester2 = (FocusRequester)this.requesters.get((Object)CatchupSection.Channels);
                if (focusRequester2 != null) {
                    CatchupScreenKt.requestFocusSafely(focusRequester2);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                final FocusRequester focusRequester3 = (FocusRequester)this.requesters.get((Object)CatchupSection.Channels);
                if (focusRequester3 != null) {
                    CatchupScreenKt.requestFocusSafely(focusRequester3);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
