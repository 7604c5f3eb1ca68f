package app.navigation.actions;

import androidx.compose.runtime.MutableState;
import androidx.tv.material3.DrawerState;

import com.renlevel.ui.navigation.MainShellKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

/**
 * Zero-argument callback that forwards its captured scope, drawer and five states to
 * applyPendingState.
 */
public final class MainShellAction implements Function0 {

    public final int $selector;
    public final CoroutineScope scope;
    public final MutableState firstState;
    public final MutableState secondState;
    public final MutableState thirdState;
    public final DrawerState drawerState;
    public final MutableState fourthState;
    public final MutableState fifthState;

    /**
     * Arguments are stored in the order they are later passed on, so reordering them here changes
     * which state lands in which parameter.
     */
    public MainShellAction(CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, DrawerState drawerState, MutableState mutableState4, MutableState mutableState5, int i) {
        this.$selector = i;
        this.scope = coroutineScope;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.thirdState = mutableState3;
        this.drawerState = drawerState;
        this.fourthState = mutableState4;
        this.fifthState = mutableState5;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Selector 0 and every other value make the identical call, so the selector does not
        // change the outcome.
        switch (this.$selector) {
            case 0:
                CoroutineScope coroutineScope = this.scope;
                MutableState mutableState = this.firstState;
                MutableState mutableState2 = this.secondState;
                MutableState mutableState3 = this.thirdState;
                DrawerState drawerState = this.drawerState;
                MutableState mutableState4 = this.fourthState;
                MutableState mutableState5 = this.fifthState;
                // The drawer sits fifth, between the third and fourth states, matching the
                // callee's parameter order.
                MainShellKt.dismissExitDialogAndRestore(coroutineScope, mutableState, mutableState2, mutableState3, drawerState, mutableState4, mutableState5);
                return Unit.INSTANCE;
            default:
                CoroutineScope coroutineScope2 = this.scope;
                MutableState mutableState6 = this.firstState;
                MutableState mutableState7 = this.secondState;
                MutableState mutableState8 = this.thirdState;
                DrawerState drawerState2 = this.drawerState;
                MutableState mutableState9 = this.fourthState;
                MutableState mutableState10 = this.fifthState;
                MainShellKt.dismissExitDialogAndRestore(coroutineScope2, mutableState6, mutableState7, mutableState8, drawerState2, mutableState9, mutableState10);
                return Unit.INSTANCE;
        }
    }
}
