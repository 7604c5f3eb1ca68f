/*
 * Click handler for one tab: it records the tab's position and reports a change of tab only when
 * the new tab differs from the old one.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class TabSelectAction implements Function0 {
    public final MutableState selectedTab;
    public final int index;
    public final OnDemandTab newTab;
    public final OnDemandTab oldTab;
    public final Function1 onTabChange;

    public TabSelectAction(int index, OnDemandTab oldTab, OnDemandTab newTab, Function1 onTabChange, MutableState selectedTab) {
        this.index = index;
        this.oldTab = oldTab;
        this.newTab = newTab;
        this.onTabChange = onTabChange;
        this.selectedTab = selectedTab;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The index is written first and on every call, so selecting the current tab again still
        // writes selectedTab.
        this.selectedTab.setValue(Integer.valueOf(this.index));
        // Compared by reference; when oldTab and newTab are the same object, onTabChange is
        // skipped.
        if (this.oldTab != this.newTab) {
            this.onTabChange.invoke(this.newTab);
        }
        return Unit.INSTANCE;
    }
}
