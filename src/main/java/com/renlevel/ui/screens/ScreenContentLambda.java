/*
 * Stores the arguments of one of three composable calls so the Compose runtime can restart it:
 * variant 0 re-runs HomeScreenKt.HomeContent, 1 SideRailMenuKt.SideRailItem and 2
 * MovieDetailsControlsKt.DetailsTabControls. Each constructor fixes the variant and fills a set of
 * loosely typed slots, and invoke casts them back to that constructor's parameter types before
 * calling the composable with the changed mask normalised. Slot names fit only some variants: for
 * variant 2, target, onPrimary, onSecondary and onEnd all carry FocusRequesters.
 */
package com.renlevel.ui.screens;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.tv.material3.NavigationDrawerScope;

import com.renlevel.ui.screens.home.HomeMenuItem;
import com.renlevel.ui.screens.home.SideRailMenuKt;
import com.renlevel.ui.screens.moviedetails.DetailsTab;
import com.renlevel.ui.screens.moviedetails.MovieDetailsControlsKt;

import java.util.List;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition lambda shared by several composables; {@code variant} selects which one is restarted
 * and how the shared slots are cast.
 */
public final class ScreenContentLambda implements Function2 {
    public final int variant;
    /**
     * A List for variant 0, a NavigationDrawerScope for 1 and a DetailsTab for 2.
     */
    public final Object subject;
    /**
     * A LazyListState for variant 0, a HomeMenuItem for 1 and a FocusRequester for 2.
     */
    public final Object target;
    public final Function1 onSelect;
    /**
     * A Function1 for variants 0 and 1, a FocusRequester for 2.
     */
    public final Object onPrimary;
    /**
     * A Function2 for variant 0, a Function1 for 1 and a FocusRequester for 2.
     */
    public final Object onSecondary;
    /**
     * A Function0 for variants 0 and 2, the Modifier for variant 1.
     */
    public final Object leading;
    public final boolean enabled;
    /**
     * Typed as kotlin.Function so it can hold the Function1 of variant 1 as well as the Function0
     * of variants 0 and 2.
     */
    public final Function onStart;
    /**
     * A Function0 for variant 0, a Function1 for 1 and a FocusRequester for 2.
     */
    public final Object onEnd;
    public final boolean expanded;
    public final int changed;

    public ScreenContentLambda(NavigationDrawerScope scope, HomeMenuItem item, Function1 onSelect, Function1 onPrimary,
            Function1 onSecondary, Modifier modifier, boolean enabled, Function1 onStart, Function1 onEnd,
            boolean expanded, int changed) {
        // Side-rail constructor; enabled and expanded are passed to SideRailItem unchanged.
        variant = 1;
        this.subject = scope;
        this.target = item;
        this.onSelect = onSelect;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
        this.leading = modifier;
        this.enabled = enabled;
        this.onStart = onStart;
        this.onEnd = onEnd;
        this.expanded = expanded;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        switch (variant) {
            case 0:
                {
                    List items = (List) this.subject;
                    LazyListState listState = (LazyListState) this.target;
                    Function1 primary = (Function1) this.onPrimary;
                    Function2 secondary = (Function2) this.onSecondary;
                    Function0 leadingAction = (Function0) this.leading;
                    Function0 startAction = (Function0) this.onStart;
                    Function0 endAction = (Function0) this.onEnd;
                    Composer composer = (Composer) composerArg;
                    ((Integer) flagsArg).intValue();
                    // ORing in 1 forces the low bit of the saved mask, so 8 becomes 9, before
                    // updateChangedFlags normalises it.
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    // HomeContent takes enabled and expanded right after the list and the list
                    // state fourth, so the argument order differs from the slot layout.
                    HomeScreenKt.HomeContent(items, enabled, expanded, listState, onSelect, primary, secondary,
                            leadingAction, startAction, endAction, composer, updateChangedFlags);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    NavigationDrawerScope scope = (NavigationDrawerScope) this.subject;
                    HomeMenuItem item = (HomeMenuItem) this.target;
                    Function1 primary = (Function1) this.onPrimary;
                    Function1 secondary = (Function1) this.onSecondary;
                    Modifier modifier = (Modifier) this.leading;
                    Function1 startAction = (Function1) this.onStart;
                    Function1 endAction = (Function1) this.onEnd;
                    Composer composer = (Composer) composerArg;
                    ((Integer) flagsArg).getClass();
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    // The scope and menu item come first, followed by the callbacks in the order
                    // the side-rail constructor received them.
                    SideRailMenuKt.SideRailItem(scope, item, onSelect, primary, secondary, modifier, enabled,
                            startAction, endAction, expanded, composer, updateChangedFlags);
                    return Unit.INSTANCE;
                }
            default:
                {
                    DetailsTab tab = (DetailsTab) this.subject;
                    Function0 leadingAction = (Function0) this.leading;
                    Function0 startAction = (Function0) this.onStart;
                    // Only variant 2 reads four focus requesters, from target, onPrimary,
                    // onSecondary and onEnd, alongside the two Function0 actions held in leading
                    // and onStart.
                    FocusRequester targetFocus = (FocusRequester) this.target;
                    FocusRequester primaryFocus = (FocusRequester) this.onPrimary;
                    FocusRequester secondaryFocus = (FocusRequester) this.onSecondary;
                    FocusRequester endFocus = (FocusRequester) this.onEnd;
                    Composer composer = (Composer) composerArg;
                    ((Integer) flagsArg).intValue();
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    // targetFocus sits between the actions and the booleans, and the other three
                    // requesters follow expanded, mirroring the variant 2 constructor's parameter
                    // order.
                    MovieDetailsControlsKt.DetailsTabControls(tab, onSelect, leadingAction, startAction, targetFocus,
                            enabled, expanded, primaryFocus, secondaryFocus, endFocus, composer, updateChangedFlags);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Details-tab constructor: the four FocusRequesters are stored in the target, onPrimary,
     * onSecondary and onEnd slots.
     */
    public ScreenContentLambda(DetailsTab tab, Function1 onSelect, Function0 leading, Function0 onStart,
            FocusRequester target, boolean enabled, boolean expanded, FocusRequester onPrimary,
            FocusRequester onSecondary, FocusRequester onEnd, int changed) {
        variant = 2;
        this.subject = tab;
        this.onSelect = onSelect;
        this.leading = leading;
        this.onStart = onStart;
        this.target = target;
        this.enabled = enabled;
        this.expanded = expanded;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
        this.onEnd = onEnd;
        this.changed = changed;
    }

    /**
     * Home-content constructor; the LazyListState goes into target and the Function2 into
     * onSecondary.
     */
    public ScreenContentLambda(List items, boolean enabled, boolean expanded, LazyListState listState,
            Function1 onSelect, Function1 onPrimary, Function2 onSecondary, Function0 leading, Function0 onStart,
            Function0 onEnd, int changed) {
        variant = 0;
        this.subject = items;
        this.enabled = enabled;
        this.expanded = expanded;
        this.target = listState;
        this.onSelect = onSelect;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
        this.leading = leading;
        this.onStart = onStart;
        this.onEnd = onEnd;
        this.changed = changed;
    }
}
