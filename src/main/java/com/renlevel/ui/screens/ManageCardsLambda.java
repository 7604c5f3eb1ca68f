/*
 * Replays a SavedCardRow call for one saved card, its two action callbacks and a changed mask when
 * invoked with a Composer. The variant picks a switch branch, but both branches make the identical
 * call, so any variant value gives the same result.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renlevel.data.subscription.SavedCard;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ManageCardsLambda implements Function2 {
    public final int variant;
    public final SavedCard card;
    public final Function0 primaryAction;
    public final Function0 secondaryAction;
    public final int changedFlags;

    /**
     * The variant is the last constructor argument even though it is the first field, so callers
     * pass it after changedFlags.
     */
    public ManageCardsLambda(SavedCard card, Function0 primaryAction, Function0 secondaryAction, int changedFlags, int variant) {
        this.variant = variant;
        this.card = card;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Unit unit = Unit.INSTANCE;
        switch (this.variant) {
            case 0:
                ((Integer) changed).intValue();
                // OR-ing in 1 sets the lowest bit of the mask before updateChangedFlags sees it; a
                // mask of 0 becomes 1.
                ManageCardsScreenKt.SavedCardRow(this.card, this.primaryAction, this.secondaryAction, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return unit;
            default:
                ((Integer) changed).intValue();
                ManageCardsScreenKt.SavedCardRow(this.card, this.primaryAction, this.secondaryAction, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return unit;
        }
    }
}
