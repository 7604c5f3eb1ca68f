/*
 * Stores the arguments of one button call and repeats that call with them whenever invoke receives
 * a Composer. Kind 0 calls TvFocusButton, kind 1 LinkButtonKt.g, kind 2 SecondaryButtonKt.b, and
 * any other value pillButton. The three constructors take the same values in different orders: two
 * fix the kind, and one takes it from the caller.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renlevel.ui.screens.moviedetails.MovieDetailsControlsKt;
import com.stripe.android.link.ui.LinkButtonKt;
import com.stripe.android.link.ui.SecondaryButtonKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition callback for button composables; {@code kind} selects the button.
 */
public final class ButtonComposableInvoker implements Function2 {

    /**
     * Only 0, 1 and 2 have their own branch, so every other value, including a negative one, ends
     * up in pillButton.
     */
    public final int kind;
    public final Modifier modifier;
    public final boolean enabled;
    public final String label;
    public final Function0 onClick;
    /**
     * These are the changed masks from the original call. Kind 0 and the default branch pass
     * changedBits through updateChangedFlags first, while kinds 1 and 2 pass both masks unchanged.
     */
    public final int changedBits;
    public final int changedBits2;

    /**
     * Fixes kind to 2, so invoke goes to SecondaryButtonKt.b.
     */
    public ButtonComposableInvoker(
            Modifier modifier,
            boolean enabled,
            String label,
            Function0 onClick,
            int changedBits,
            int changedBits2) {
        this.kind = 2;
        this.modifier = modifier;
        this.enabled = enabled;
        this.label = label;
        this.onClick = onClick;
        this.changedBits = changedBits;
        this.changedBits2 = changedBits2;
    }

    /**
     * This is the only constructor that takes kind from the caller, and passing 0 here is the only
     * way to reach TvFocusButton.
     */
    public ButtonComposableInvoker(
            String label,
            Function0 onClick,
            Modifier modifier,
            boolean enabled,
            int changedBits,
            int changedBits2,
            int kind) {
        this.kind = kind;
        this.label = label;
        this.onClick = onClick;
        this.modifier = modifier;
        this.enabled = enabled;
        this.changedBits = changedBits;
        this.changedBits2 = changedBits2;
    }

    /**
     * Fixes kind to 1, so invoke goes to LinkButtonKt.g.
     */
    public ButtonComposableInvoker(
            String label,
            boolean enabled,
            Function0 onClick,
            Modifier modifier,
            int changedBits,
            int changedBits2) {
        this.kind = 1;
        this.label = label;
        this.enabled = enabled;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changedBits = changedBits;
        this.changedBits2 = changedBits2;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // The cast runs before the switch, so a p1 that is not a Composer throws
        // ClassCastException for every kind; p2 is read only by kinds 1 and 2.
        Composer composer = (Composer) p1;
        switch (kind) {
            case 0:
                // Bit 0 is set on the mask before updateChangedFlags, and Compose treats that bit
                // as a force flag, so the redrawn button runs its body instead of skipping it.
                SpeedTestPanelKt.TvFocusButton(
                        modifier,
                        enabled,
                        label,
                        onClick,
                        composer,
                        RecomposeScopeImplKt.updateChangedFlags(changedBits | 1),
                        changedBits2);
                return Unit.INSTANCE;
            case 1:
                // Returns the target's own result rather than Unit and passes p2 on as an int, so
                // a null p2 throws when it is unboxed.
                return LinkButtonKt.g(
                        modifier,
                        enabled,
                        label,
                        onClick,
                        changedBits,
                        changedBits2,
                        composer,
                        ((Integer) p2).intValue());
            case 2:
                return SecondaryButtonKt.b(
                        modifier,
                        enabled,
                        label,
                        onClick,
                        changedBits,
                        changedBits2,
                        composer,
                        ((Integer) p2).intValue());
            default:
                MovieDetailsControlsKt.pillButton(
                        modifier,
                        enabled,
                        label,
                        onClick,
                        composer,
                        RecomposeScopeImplKt.updateChangedFlags(changedBits | 1),
                        changedBits2);
                return Unit.INSTANCE;
        }
    }
}
