/*
 * Handles a click on a side-rail menu item. It finds the item's position in the stored list, then
 * hands a block to BuildersKt.c in the stored scope. The block carries the item, that index, the
 * list state, the menu relocation focus requester and the map of focus requesters.
 */
package com.renlevel.ui.screens.home;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.ui.focus.FocusRequester;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class SideRailItemClick implements Function1 {
    public final List items;
    public final CoroutineScope scope;
    public final LazyListState listState;
    public final FocusRequester menuRelocationRequester;
    public final Map focusRequesters;

    public SideRailItemClick(List items, CoroutineScope scope, LazyListState listState,
            FocusRequester menuRelocationRequester, Map focusRequesters) {
        HomeMenuItem profileItem = HomeMenuItem.Profile;
        this.items = items;
        this.scope = scope;
        this.listState = listState;
        this.menuRelocationRequester = menuRelocationRequester;
        this.focusRequesters = focusRequesters;
    }

    @Override
    public final Object invoke(Object o) {
        HomeMenuItem profileItem = HomeMenuItem.Profile;
        HomeMenuItem it = (HomeMenuItem) o;
        // indexOf compares with equals and returns the first match. If the item is not in the list
        // it returns -1, and that -1 is passed into the block unchanged.
        int index = items.indexOf(it);
        SideRailMenuKt$SideRailMenu$2$1$1$1$1 block = new SideRailMenuKt$SideRailMenu$2$1$1$1$1(it, index, listState,
                menuRelocationRequester, focusRequesters, null);
        BuildersKt.c(scope, null, null, block, 3);
        return Unit.INSTANCE;
    }
}
