/*
 * Reacts to focus changes on the content request screen in one of two modes chosen by $$table.
 * Each focus state is passed, with the key "fs" and the focus target state, to
 * ComposeHelpers.updateFocusStateAndReturn. The shared states change only when that call returns
 * true.
 */
package com.renlevel.ui.screens.contentrequest;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusState;

import app.compose.util.ComposeHelpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ContentFocusListener implements Function1 {
    public final int $$table;
    public final MutableState $focusTarget;
    public final MutableState $hasFocus;
    public final MutableState $focusedRow;

    public ContentFocusListener(MutableState $focusTarget, MutableState $hasFocus, MutableState $focusedRow,
            int $$table) {
        this.$$table = $$table;
        this.$focusTarget = $focusTarget;
        this.$hasFocus = $hasFocus;
        this.$focusedRow = $focusedRow;
    }

    @Override
    public final Object invoke(Object focusState) {
        // Mode 0 marks focus as held and every other value of $$table marks it as lost; both modes
        // set the focused row to RESOLVED.
        switch ($$table) {
            case 0:
                if (ComposeHelpers.updateFocusStateAndReturn((FocusState) focusState, "fs", this.$focusTarget)) {
                    this.$hasFocus.setValue(Boolean.TRUE);
                    this.$focusedRow.setValue(ContentFocusedRow.RESOLVED);
                }

                break ;
            default:
                if (ComposeHelpers.updateFocusStateAndReturn((FocusState) focusState, "fs", this.$focusTarget)) {

                    this.$hasFocus.setValue(Boolean.FALSE);
                    this.$focusedRow.setValue(ContentFocusedRow.RESOLVED);
                }

                break;
        }


        return Unit.INSTANCE;
    }
}
