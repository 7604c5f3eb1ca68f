package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renlevel.data.subscription.SavedCard;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Recompose callback for one saved card. Variant 0 redraws SavedCardItem and any other value
 * redraws SavedCardRow, both with the same card and two actions.
 */
public final class ManageCardsLambda implements Function2 {
    public final int variant;
    public final SavedCard card;
    public final Function0 primaryAction;
    public final Function0 secondaryAction;
    public final int changedFlags;

    public ManageCardsLambda(SavedCard savedCard, Function0 function0, Function0 function02, int i, int i2) {
        this.variant = i2;
        this.card = savedCard;
        this.primaryAction = function0;
        this.secondaryAction = function02;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit2 = Unit.INSTANCE;
        switch (this.variant) {
            case 0:
                int i = this.changedFlags;
                Function0 function0 = this.primaryAction;
                Function0 function02 = this.secondaryAction;
                ((Integer) obj2).intValue();
                // Bit 0 is set on the captured flags before updateChangedFlags.
                ManageCardsScreenKt.SavedCardRow(this.card, function0, function02, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                return unit2;
            default:
                int i2 = this.changedFlags;
                Function0 function03 = this.primaryAction;
                Function0 function04 = this.secondaryAction;
                ((Integer) obj2).intValue();
                ManageCardsScreenKt.SavedCardRow(this.card, function03, function04, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return unit2;
        }
    }
}
