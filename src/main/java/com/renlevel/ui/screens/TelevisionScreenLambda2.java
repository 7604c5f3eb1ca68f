/*
 * Captures every argument of a TelevisionScreen call, so the composable can be run again later
 * with a new Composer. invoke ignores p2 and returns Unit.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renlevel.viewModels.TelevisionViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TelevisionScreenLambda2 implements Function2 {
    public final TelevisionViewModel viewModel;
    public final Function1 onSelect;
    public final Function0 onBack;
    public final int selectedIndex;
    public final boolean isEnabled;
    /**
     * Passed through unchanged as a plain argument of TelevisionScreen; it is not the value
     * combined with bit 1.
     */
    public final int modifierFlags;
    public final Function1 onPlay;
    public final Function1 onFocus;
    /**
     * The changed-flags word from the original call; invoke adds bit 1 and passes it through
     * updateChangedFlags as the last argument.
     */
    public final int changedFlags;

    public TelevisionScreenLambda2(TelevisionViewModel viewModel, Function1 onSelect, Function0 onBack, int selectedIndex, boolean isEnabled, int modifierFlags, Function1 onPlay, Function1 onFocus, int changedFlags) {
        this.viewModel = viewModel;
        this.onSelect = onSelect;
        this.onBack = onBack;
        this.selectedIndex = selectedIndex;
        this.isEnabled = isEnabled;
        this.modifierFlags = modifierFlags;
        this.onPlay = onPlay;
        this.onFocus = onFocus;
        this.changedFlags = changedFlags;
    }

    /**
     * p1 must be a Composer; p2 is never read, so the composable gets its flags only from
     * changedFlags.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        // Re-runs the composable for recomposition with the forced bit set
        TelevisionScreenKt.TelevisionScreen(this.viewModel, this.onSelect, this.onBack, this.selectedIndex, this.isEnabled, this.modifierFlags, this.onPlay, this.onFocus, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
