/*
 * Holds the arguments for a later MainShellKt.dismissExitDialogAndRestore call and never reads the
 * states itself; the state objects are passed, not their values. NavigationTimer makes the same
 * call with queryState, firstState, secondState, thirdState and fourthState in the slots this
 * class fills with exitDialogFocusKey, reopenDrawerAfterDialog, drawerRestorePending, lastFocusKey
 * and restoreFocusKey.
 */
package app.navigation.actions;

import androidx.compose.runtime.MutableState;
import androidx.tv.material3.DrawerState;

import com.renlevel.ui.navigation.MainShellKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

/**
 * Zero-argument callback that forwards its captured scope, drawer and five states to
 * dismissExitDialogAndRestore.
 */
public final class MainShellAction implements Function0 {

    /**
     * Both switch branches make the identical call, so no selector value, negative included,
     * changes the behavior.
     */
    public final int $selector;
    public final CoroutineScope scope;
    public final MutableState exitDialogFocusKey;
    public final MutableState reopenDrawerAfterDialog;
    public final MutableState drawerRestorePending;
    public final DrawerState drawerState;
    public final MutableState lastFocusKey;
    public final MutableState restoreFocusKey;

    /**
     * Arguments are listed in the callee's order, with the selector last; every argument is stored
     * without checks, so a null reaches the callee unchanged.
     */
    public MainShellAction(CoroutineScope scope, MutableState exitDialogFocusKey, MutableState reopenDrawerAfterDialog, MutableState drawerRestorePending, DrawerState drawerState, MutableState lastFocusKey, MutableState restoreFocusKey, int selector) {
        this.$selector = selector;
        this.scope = scope;
        this.exitDialogFocusKey = exitDialogFocusKey;
        this.reopenDrawerAfterDialog = reopenDrawerAfterDialog;
        this.drawerRestorePending = drawerRestorePending;
        this.drawerState = drawerState;
        this.lastFocusKey = lastFocusKey;
        this.restoreFocusKey = restoreFocusKey;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$selector) {
            case 0:
                MainShellKt.dismissExitDialogAndRestore(this.scope, this.exitDialogFocusKey, this.reopenDrawerAfterDialog, this.drawerRestorePending, this.drawerState, this.lastFocusKey, this.restoreFocusKey);
                return Unit.INSTANCE;
            default:
                MainShellKt.dismissExitDialogAndRestore(this.scope, this.exitDialogFocusKey, this.reopenDrawerAfterDialog, this.drawerRestorePending, this.drawerState, this.lastFocusKey, this.restoreFocusKey);
                return Unit.INSTANCE;
        }
    }
}
