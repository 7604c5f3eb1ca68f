/*
 * Runs a menu selection through MainShellKt.handleMenuSelection, then passes a block wrapping
 * onDone, together with the scope, to BuildersKt.c. invoke forwards the selected and current item
 * states, the scope, the drawer state and nine menu states unchanged, so all selection logic lives
 * in that helper. The onDone block is handed over only after handleMenuSelection returns normally;
 * an exception there skips it.
 */
package com.renlevel.ui.navigation;

import androidx.compose.runtime.MutableState;
import androidx.tv.material3.DrawerState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class MainShellResetAction implements Function0 {
    public final CoroutineScope scope;
    public final MutableState selectedItem;
    public final MutableState currentMenuItem;
    public final DrawerState drawerState;
    public final MutableState firstMenuState;
    public final MutableState secondMenuState;
    public final MutableState thirdMenuState;
    public final MutableState fourthMenuState;
    public final MutableState fifthMenuState;
    public final MutableState sixthMenuState;
    public final MutableState seventhMenuState;
    public final MutableState eighthMenuState;
    public final MutableState ninthMenuState;
    public final Function0 onDone;

    /**
     * Every argument is stored as given; the nine menu states are forwarded by position, so they
     * must be passed in the order handleMenuSelection expects.
     */
    public MainShellResetAction(CoroutineScope scope, MutableState selectedItem, MutableState currentMenuItem,
            DrawerState drawerState, MutableState firstMenuState, MutableState secondMenuState,
            MutableState thirdMenuState, MutableState fourthMenuState, MutableState fifthMenuState,
            MutableState sixthMenuState, MutableState seventhMenuState, MutableState eighthMenuState,
            MutableState ninthMenuState, Function0 onDone) {
        this.scope = scope;
        this.selectedItem = selectedItem;
        this.currentMenuItem = currentMenuItem;
        this.drawerState = drawerState;
        this.firstMenuState = firstMenuState;
        this.secondMenuState = secondMenuState;
        this.thirdMenuState = thirdMenuState;
        this.fourthMenuState = fourthMenuState;
        this.fifthMenuState = fifthMenuState;
        this.sixthMenuState = sixthMenuState;
        this.seventhMenuState = seventhMenuState;
        this.eighthMenuState = eighthMenuState;
        this.ninthMenuState = ninthMenuState;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke() {
        MutableState selectedItem = this.selectedItem;
        MutableState currentMenuItem = this.currentMenuItem;
        CoroutineScope scope = this.scope;
        MainShellKt.handleMenuSelection(selectedItem, currentMenuItem, scope, drawerState, firstMenuState,
                secondMenuState, thirdMenuState, fourthMenuState, fifthMenuState, sixthMenuState,
                seventhMenuState, eighthMenuState, ninthMenuState);
        // onDone is not called directly here; it is only captured by the new block handed over
        // with the scope.
        BuildersKt.c(scope, null, null, new MainShellKt$MainShell$25$1$1$50$1$1(onDone, null), 3);
        return Unit.INSTANCE;
    }
}
