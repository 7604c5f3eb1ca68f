/*
 * Runs when a home menu entry is chosen. It copies the selected item into the active item state,
 * asks MainShellKt to close the drawer, and then reacts according to the item's ordinal. Ordinals
 * 1 and 2 hand a block built on the panel-expanded state, together with the scope, to
 * BuildersKt.c, while ordinals 4 through 9 each step their own counter state by one. All state
 * lives in MutableState objects supplied by the caller; this class only reads and writes them.
 */
package com.renlevel.ui.navigation;

import androidx.compose.runtime.MutableState;
import androidx.tv.material3.DrawerState;

import com.renlevel.ui.screens.home.HomeMenuItem;

import app.compose.util.ComposeHelpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class HomeMenuSelectAction implements Function0 {
    public final CoroutineScope scope;
    public final MutableState selectedItem;
    public final MutableState activeMenuItem;
    public final DrawerState homeDrawerState;
    public final MutableState homeMenuPanelExpanded;
    public final MutableState counterForItem7;
    public final MutableState counterForItem5;
    public final MutableState counterForItem6;
    public final MutableState counterForItem8;
    public final MutableState counterForItem9;
    public final MutableState counterForItem4;

    public HomeMenuSelectAction(CoroutineScope scope, MutableState selectedItem, MutableState activeMenuItem,
            DrawerState homeDrawerState, MutableState homeMenuPanelExpanded, MutableState counterForItem7,
            MutableState counterForItem5, MutableState counterForItem6, MutableState counterForItem8,
            MutableState counterForItem9, MutableState counterForItem4) {
        this.scope = scope;
        this.selectedItem = selectedItem;
        this.activeMenuItem = activeMenuItem;
        this.homeDrawerState = homeDrawerState;
        this.homeMenuPanelExpanded = homeMenuPanelExpanded;
        this.counterForItem7 = counterForItem7;
        this.counterForItem5 = counterForItem5;
        this.counterForItem6 = counterForItem6;
        this.counterForItem8 = counterForItem8;
        this.counterForItem9 = counterForItem9;
        this.counterForItem4 = counterForItem4;
    }

    @Override
    public final Object invoke() {
        // selectedItem must hold a non-null HomeMenuItem; with null, value.ordinal() throws only
        // after activeMenuItem has been set and the drawer close requested.
        HomeMenuItem value = (HomeMenuItem) selectedItem.getValue();
        activeMenuItem.setValue(value);
        CoroutineScope scope = this.scope;
        MainShellKt.closeDrawer(scope, homeDrawerState);
        MutableState counter;
        Number count;
        // Increment the counter tied to the selected item.
        switch (value.ordinal()) {
            // Ordinals 1 and 2 share one branch, and no counter changes for them.
            case 1:
            case 2:
                {
                    BuildersKt.c(scope, null, null, new MainShellKt$MainShell$25$1$1$44$1$1(homeMenuPanelExpanded, null), 3);
                    break;
                }
            // For example, if counterForItem4 holds 3, selecting ordinal 4 passes 3, a step of 1
            // and that same state to ComposeHelpers.incrementState.
            case 4:
                counter = this.counterForItem4;
                count = (Number) counter.getValue();
                ComposeHelpers.incrementState(count, 1, counter);
                break;
            case 5:
                counter = counterForItem5;
                count = (Number) counter.getValue();
                ComposeHelpers.incrementState(count, 1, counter);
                break;
            case 6:
                counter = counterForItem6;
                count = (Number) counter.getValue();
                ComposeHelpers.incrementState(count, 1, counter);
                break;
            case 7:
                counter = counterForItem7;
                count = (Number) counter.getValue();
                ComposeHelpers.incrementState(count, 1, counter);
                break;
            case 8:
                counter = counterForItem8;
                count = (Number) counter.getValue();
                ComposeHelpers.incrementState(count, 1, counter);
                break;
            case 9:
                counter = counterForItem9;
                count = (Number) counter.getValue();
                ComposeHelpers.incrementState(count, 1, counter);
                break;
            // Ordinals 0 and 3, and any ordinal above 9, only update the active item and request
            // the drawer close.
            default:
                break;
        }
        return Unit.INSTANCE;
    }
}
