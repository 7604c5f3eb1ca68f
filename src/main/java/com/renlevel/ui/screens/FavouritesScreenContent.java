/*
 * Captures every argument of one favourites content call so the Compose runtime can restart it:
 * when invoked with a composer, it calls FavouritesScreenKt.FavouritesContent again with the same
 * tab, items, focus requesters, selected id, callbacks and modifier. The stored changed and
 * defaults masks are normalised with RecomposeScopeImplKt.updateChangedFlags on each invoke, and
 * the flags value the runtime passes in plays no part in that.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Recomposition lambda that restarts the favourites screen content. */
public final class FavouritesScreenContent implements Function2 {
    public final FavouritesTab tab;
    public final List items;
    public final FocusRequester firstFocus;
    public final FocusRequester secondFocus;
    public final String selectedId;
    public final Function1 onItemClick;
    public final Function1 onItemFocus;
    public final Function0 onBack;
    public final Function0 onClearAll;
    public final Function0 onNextTab;
    public final Function0 onPreviousTab;
    public final Function1 onRemove;
    public final Function1 onTabChange;
    public final Modifier modifier;
    public final int changed;
    /**
     * Defaults mask saved from the original call; unlike changed, it is normalised on restart
     * without any bit being forced on.
     */
    public final int defaults;

    public FavouritesScreenContent(FavouritesTab tab, List items, FocusRequester firstFocus,
            FocusRequester secondFocus, String selectedId, Function1 onItemClick, Function1 onItemFocus,
            Function0 onBack, Function0 onClearAll, Function0 onNextTab, Function0 onPreviousTab, Function1 onRemove,
            Function1 onTabChange, Modifier modifier, int changed, int defaults) {
        this.tab = tab;
        this.items = items;
        this.firstFocus = firstFocus;
        this.secondFocus = secondFocus;
        this.selectedId = selectedId;
        this.onItemClick = onItemClick;
        this.onItemFocus = onItemFocus;
        this.onBack = onBack;
        this.onClearAll = onClearAll;
        this.onNextTab = onNextTab;
        this.onPreviousTab = onPreviousTab;
        this.onRemove = onRemove;
        this.onTabChange = onTabChange;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) flagsArg).getClass();
        // ORing in 1 sets the low bit of the saved mask before normalising it, so changed 0b0110
        // becomes 0b0111 and the restarted call is treated as forced rather than skipped.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(defaults);
        FavouritesScreenKt.FavouritesContent(tab, items, this.firstFocus, secondFocus, selectedId, onItemClick,
                onItemFocus, onBack, onClearAll, onNextTab, onPreviousTab, onRemove, onTabChange, modifier, composer,
                updateChangedFlags, updateChangedFlags1);
        return Unit.INSTANCE;
    }
}
