package app.navigation.actions;

import androidx.compose.runtime.MutableState;
import androidx.tv.material3.DrawerState;

import com.renlevel.ui.navigation.MainShellKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

/**
 * Zero-argument callback that forwards eleven states, a scope and the drawer to applyShellState,
 * then returns Unit.
 */
public final class ShellStateUpdate implements Function0 {

    public final MutableState firstState;
    public final MutableState secondState;
    public final CoroutineScope scope;
    public final DrawerState drawerState;
    /**
     * Field names skip "third": the constructor's third state argument lands in fourthState, and
     * so on up to twelfthState.
     */
    public final MutableState fourthState;
    public final MutableState fifthState;
    public final MutableState sixthState;
    public final MutableState seventhState;
    public final MutableState eighthState;
    public final MutableState ninthState;
    public final MutableState tenthState;
    public final MutableState eleventhState;
    public final MutableState twelfthState;

    public ShellStateUpdate(MutableState mutableState, MutableState mutableState2, CoroutineScope coroutineScope, DrawerState drawerState, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8, MutableState mutableState9, MutableState mutableState10, MutableState mutableState11) {
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.scope = coroutineScope;
        this.drawerState = drawerState;
        this.fourthState = mutableState3;
        this.fifthState = mutableState4;
        this.sixthState = mutableState5;
        this.seventhState = mutableState6;
        this.eighthState = mutableState7;
        this.ninthState = mutableState8;
        this.tenthState = mutableState9;
        this.eleventhState = mutableState10;
        this.twelfthState = mutableState11;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        MutableState mutableState = this.firstState;
        MutableState mutableState2 = this.secondState;
        CoroutineScope coroutineScope = this.scope;
        MutableState mutableState3 = this.eleventhState;
        MutableState mutableState4 = this.twelfthState;
        // The scope and drawer go third and fourth, between the first two states and the rest,
        // matching the constructor's order.
        MainShellKt.restoreContentAndCloseDrawer(mutableState, mutableState2, coroutineScope, this.drawerState, this.fourthState, this.fifthState, this.sixthState, this.seventhState, this.eighthState, this.ninthState, this.tenthState, mutableState3, mutableState4);
        return Unit.INSTANCE;
    }
}
