/*
 * When invoked, reads the current HomeMenuItem from selectedItemState and passes it, with a scope,
 * a drawer state and two more states, to MainShellKt.openDrawerAndFocus. The item is read at
 * invoke time, not at construction, so the callback follows later changes to the state without
 * being rebuilt.
 */
package app.navigation.actions;

import androidx.compose.runtime.MutableState;
import androidx.tv.material3.DrawerState;

import com.renlevel.ui.navigation.MainShellKt;
import com.renlevel.ui.screens.home.HomeMenuItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class MenuItemSelection implements Function0 {

    /**
     * Chooses one of nine switch cases, 0 through 7 and the default, but every case makes the
     * identical call, so any int behaves the same.
     */
    public final int $selector;
    /**
     * Must hold a HomeMenuItem or null; another type fails with ClassCastException on invoke,
     * while null passes the cast and reaches openDrawerAndFocus as is.
     */
    public final MutableState selectedItemState;
    public final CoroutineScope scope;
    public final DrawerState drawerState;
    /**
     * firstState and secondState go to openDrawerAndFocus third and fourth, after the drawer
     * state; swapping them compiles but sends each to the other parameter.
     */
    public final MutableState firstState;
    public final MutableState secondState;

    /**
     * Parameter order differs from the call order: the selected-item state comes first here but
     * its item is passed last, and the selector is the final argument.
     */
    public MenuItemSelection(MutableState mutableState, CoroutineScope coroutineScope, DrawerState drawerState, MutableState mutableState2, MutableState mutableState3, int i) {
        this.$selector = i;
        this.selectedItemState = mutableState;
        this.scope = coroutineScope;
        this.drawerState = drawerState;
        this.firstState = mutableState2;
        this.secondState = mutableState3;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$selector) {
            case 0:
                // A fresh read on each invoke; two invocations with a change to the state in
                // between pass different items.
                HomeMenuItem value = (HomeMenuItem) this.selectedItemState.getValue();
                CoroutineScope coroutineScope = this.scope;
                MainShellKt.openDrawerAndFocus(coroutineScope, this.drawerState, this.firstState, this.secondState, value);
                return Unit.INSTANCE;
            case 1:
                HomeMenuItem value2 = (HomeMenuItem) this.selectedItemState.getValue();
                CoroutineScope coroutineScope2 = this.scope;
                MainShellKt.openDrawerAndFocus(coroutineScope2, this.drawerState, this.firstState, this.secondState, value2);
                return Unit.INSTANCE;
            case 2:
                HomeMenuItem value3 = (HomeMenuItem) this.selectedItemState.getValue();
                CoroutineScope coroutineScope3 = this.scope;
                MainShellKt.openDrawerAndFocus(coroutineScope3, this.drawerState, this.firstState, this.secondState, value3);
                return Unit.INSTANCE;
            case 3:
                HomeMenuItem value4 = (HomeMenuItem) this.selectedItemState.getValue();
                CoroutineScope coroutineScope4 = this.scope;
                MainShellKt.openDrawerAndFocus(coroutineScope4, this.drawerState, this.firstState, this.secondState, value4);
                return Unit.INSTANCE;
            case 4:
                HomeMenuItem value5 = (HomeMenuItem) this.selectedItemState.getValue();
                CoroutineScope coroutineScope5 = this.scope;
                MainShellKt.openDrawerAndFocus(coroutineScope5, this.drawerState, this.firstState, this.secondState, value5);
                return Unit.INSTANCE;
            case 5:
                HomeMenuItem value6 = (HomeMenuItem) this.selectedItemState.getValue();
                CoroutineScope coroutineScope6 = this.scope;
                MainShellKt.openDrawerAndFocus(coroutineScope6, this.drawerState, this.firstState, this.secondState, value6);
                return Unit.INSTANCE;
            case 6:
                HomeMenuItem value7 = (HomeMenuItem) this.selectedItemState.getValue();
                CoroutineScope coroutineScope7 = this.scope;
                MainShellKt.openDrawerAndFocus(coroutineScope7, this.drawerState, this.firstState, this.secondState, value7);
                return Unit.INSTANCE;
            case 7:
                HomeMenuItem value8 = (HomeMenuItem) this.selectedItemState.getValue();
                CoroutineScope coroutineScope8 = this.scope;
                MainShellKt.openDrawerAndFocus(coroutineScope8, this.drawerState, this.firstState, this.secondState, value8);
                return Unit.INSTANCE;
            // Reached for any selector outside 0 to 7, with the same effect as the numbered cases.
            default:
                HomeMenuItem value9 = (HomeMenuItem) this.selectedItemState.getValue();
                CoroutineScope coroutineScope9 = this.scope;
                MainShellKt.openDrawerAndFocus(coroutineScope9, this.drawerState, this.firstState, this.secondState, value9);
                return Unit.INSTANCE;
        }
    }
}
