/*
 * Redraws one of two home-screen layouts when Compose recomposes this scope. Mode 0 calls
 * HomeScreenKt.HomeContentRow and any other mode calls HomeContentGrid. Both receive the same
 * captured list, two indices, two one-argument callbacks, three actions and the modifier. The
 * first invoke argument is used as the Composer; the second is ignored.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HomeScreenComposable implements Function2 {
    // Selects which composable is recomposed.
    public final int mode;
    public final List items;
    public final int selectedIndex;
    public final int focusedIndex;
    public final Function1 firstCallback;
    public final Function1 secondCallback;
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final Function0 thirdAction;
    public final Modifier modifier;
    /**
     * Changed-parameter mask captured at construction. On every invoke it is ORed with 1 and
     * passed through RecomposeScopeImplKt.updateChangedFlags, so the value handed over always has
     * its low bit set first.
     */
    public final int changed;

    /**
     * Argument order differs from field order: i is the selected index, i2 the focused index, i3
     * the changed mask and the last int, i4, the mode.
     */
    public HomeScreenComposable(List list, int i, int i2, Function1 function1, Function1 function12, Function0 function0, Function0 function02, Function0 function03, Modifier modifier, int i3, int i4) {
        this.mode = i4;
        this.items = list;
        this.selectedIndex = i;
        this.focusedIndex = i2;
        this.firstCallback = function1;
        this.secondCallback = function12;
        this.firstAction = function0;
        this.secondAction = function02;
        this.thirdAction = function03;
        this.modifier = modifier;
        this.changed = i3;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                HomeScreenKt.HomeContentRow(this.items, this.selectedIndex, this.focusedIndex, this.firstCallback, this.secondCallback, this.firstAction, this.secondAction, this.thirdAction, this.modifier, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                HomeScreenKt.HomeContentGrid(this.items, this.selectedIndex, this.focusedIndex, this.firstCallback, this.secondCallback, this.firstAction, this.secondAction, this.thirdAction, this.modifier, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
