/*
 * Decides, when invoked as a no-argument callback, whether to move focus to one fixed catch-up
 * section. It compares the shared focus-lock deadline with the elapsed-realtime clock. Once the
 * deadline is reached, it looks up that section's FocusRequester in the shared map and hands it to
 * CatchupScreenKt.requestSectionFocus. Every call returns Unit, whether or not focus moved.
 */
package com.renlevel.ui.screens;

import android.os.SystemClock;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.State;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.data.catchup.CatchupSection;
import com.renlevel.viewModels.CatchupUiState;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Moves focus to a catch-up section once the focus lock time has passed.
public final class CatchupFocusAction implements Function0 {
    /**
     * 0 selects CatchupSection.Channels; any other value selects the section named in the default
     * branch.
     */
    public final int kind;
    public final Map sectionFocusRequesters;
    public final MutableLongState focusLockUntil;
    public final State uiState;

    public CatchupFocusAction(Map map, MutableLongState mutableLongState, State state, int i) {
        this.kind = i;
        this.sectionFocusRequesters = map;
        this.focusLockUntil = mutableLongState;
        this.uiState = state;
    }

    @Override
    public final Object invoke() {
        Unit unit;
        switch (this.kind) {
            case 0:
                Unit unit2 = Unit.INSTANCE;
                // Example: with focusLockUntil at 5000 ms, a call at 4999 does nothing and a call
                // at 5000 goes on to request focus.
                if (SystemClock.elapsedRealtime() >= this.focusLockUntil.getLongValue()) {
                    CatchupSection value = ((CatchupUiState) this.uiState.getValue()).selectedSection;
                    // The name() result is unused; its only effect is that a null selectedSection
                    // throws NullPointerException here.
                    value.name();
                    FocusRequester requester = (FocusRequester) this.sectionFocusRequesters.get(CatchupSection.Channels);
                    // A section with no registered requester is skipped without error.
                    if (requester != null) {
                        CatchupScreenKt.requestSectionFocus(requester);
                    }
                    unit = unit2;
                } else {
                    unit = unit2;
                }
                return unit;
            default:
                Unit unit3 = Unit.INSTANCE;
                if (SystemClock.elapsedRealtime() >= this.focusLockUntil.getLongValue()) {
                    CatchupSection value2 = ((CatchupUiState) this.uiState.getValue()).selectedSection;
                    value2.name();
                    FocusRequester requester2 = (FocusRequester) this.sectionFocusRequesters.get(CatchupSection.Hotstar);
                    if (requester2 != null) {
                        CatchupScreenKt.requestSectionFocus(requester2);
                    }
                    unit = unit3;
                } else {
                    unit = unit3;
                }
                return unit;
        }
    }
}
