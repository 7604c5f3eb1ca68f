/*
 * Callback that does nothing until the elapsed-realtime clock reaches cooldownUntil. After that,
 * it picks one of three MainShellKt actions from queryState and autoOpen:
 * dismissExitDialogAndRestore for a non-null query, storeMenuItemKey when autoOpen is set, or
 * closeDrawer otherwise.
 */
package app.navigation.actions;

import android.os.SystemClock;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.tv.material3.DrawerState;

import com.renlevel.ui.navigation.MainShellKt;
import com.renlevel.ui.screens.home.HomeMenuItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class NavigationTimer implements Function0 {

    public final boolean autoOpen;
    public final MutableLongState cooldownUntil;
    public final MutableState queryState;
    public final CoroutineScope scope;
    public final MutableState firstState;
    public final MutableState secondState;
    public final DrawerState drawerState;
    public final MutableState thirdState;
    public final MutableState fourthState;

    /**
     * Constructor parameters are not in field order: scope and drawerState come near the end and
     * autoOpen last.
     */
    public NavigationTimer(MutableLongState cooldownUntil, MutableState queryState, MutableState firstState, MutableState secondState, MutableState thirdState, MutableState fourthState, DrawerState drawerState, CoroutineScope scope, boolean autoOpen) {
        this.autoOpen = autoOpen;
        this.cooldownUntil = cooldownUntil;
        this.queryState = queryState;
        this.scope = scope;
        this.firstState = firstState;
        this.secondState = secondState;
        this.drawerState = drawerState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Strict comparison: with cooldownUntil at 5000, a clock of 4999 returns early and 5000
        // proceeds; a value of 0 never blocks.
        if (SystemClock.elapsedRealtime() < this.cooldownUntil.getLongValue()) {
            return Unit.INSTANCE;
        }
        String str = (String) this.queryState.getValue();
        if (str != null) {
            MainShellKt.dismissExitDialogAndRestore(this.scope, this.queryState, this.firstState, this.secondState, this.drawerState, this.thirdState, this.fourthState);
        } else if (this.autoOpen) {
            // thirdState must hold the exact name of a HomeMenuItem constant; any other string
            // makes valueOf throw IllegalArgumentException, and null throws NullPointerException.
            MainShellKt.storeMenuItemKey(this.thirdState, this.queryState, HomeMenuItem.valueOf((String) this.thirdState.getValue()));
        } else {
            MainShellKt.closeDrawer(this.scope, this.drawerState);
        }
        return Unit.INSTANCE;
    }
}
