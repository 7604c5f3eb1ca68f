/*
 * Stores a keyboard controller, four states, a coroutine scope and a list of focus targets. On
 * invoke it passes them all to OnDemandScreenKt.handleConfirm and returns Unit, reading nothing
 * but these final fields.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

// Runs the on-demand confirm handler; both variants do the same
public final class OnDemandFocusAction implements Function0 {

    public final int state;

    public final SoftwareKeyboardController keyboardController;

    public final MutableState tabState;

    public final CoroutineScope coroutineScope;

    public final MutableState showState;

    public final List focusTargets;

    public final MutableState dialogState;

    public final MutableState menuState;

    public final MutableState requestState;

    /**
     * The constructor takes the states in the order tab, menu, show, dialog and then request.
     * invoke hands them over in the order handleConfirm expects, with the scope and targets placed
     * between dialog and request.
     */
    public OnDemandFocusAction(SoftwareKeyboardController $keyboardController, MutableState tabState, MutableState menuState, MutableState showState, MutableState dialogState, CoroutineScope coroutineScope, List focusTargets, MutableState requestState, int state) {
        this.state = state;
        this.keyboardController = $keyboardController;
        this.tabState = tabState;
        this.menuState = menuState;
        this.showState = showState;
        this.dialogState = dialogState;
        this.coroutineScope = coroutineScope;
        this.focusTargets = focusTargets;
        this.requestState = requestState;
    }

    @Override
    public final Object invoke() {
        int variant = this.state;
        List targets = this.focusTargets;
        MutableState focusRequesters = this.requestState;
        // The state value only chooses between two branches that make the identical call, so every
        // value has the same effect.
        switch (variant) {
            case 0:
                OnDemandScreenKt.handleConfirm(this.keyboardController, this.tabState, this.menuState, this.showState, this.dialogState, this.coroutineScope, targets, focusRequesters);
                return Unit.INSTANCE;
            default:
                OnDemandScreenKt.handleConfirm(this.keyboardController, this.tabState, this.menuState, this.showState, this.dialogState, this.coroutineScope, targets, focusRequesters);
                return Unit.INSTANCE;
        }
    }
}
