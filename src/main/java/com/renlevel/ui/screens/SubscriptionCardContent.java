/*
 * Composable-content lambda that re-invokes SubscriptionScreenKt.packageCard with the eleven card
 * arguments captured at construction and the Composer it receives. The incoming Integer is only
 * cast, and both changed-flag words come from stored fields.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.data.subscription.PackageTier;
import com.renlevel.data.subscription.SubscriptionProduct;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SubscriptionCardContent implements Function2 {

    public final SubscriptionProduct product;
    public final boolean isSelected;
    public final boolean isCurrent;
    public final PackageTier tier;
    public final boolean isEnabled;
    public final String label;
    public final boolean isFocused;

    /**
     * Boxed Integer, so it may be null, and it is passed to packageCard without unboxing.
     */
    public final Integer badgeCount;
    public final Function0 onSelect;

    public final Function0 onDetails;

    public final FocusRequester focusRequester;
    public final int changed;
    public final int changed1;

    public SubscriptionCardContent(SubscriptionProduct product, boolean isSelected, boolean isCurrent, PackageTier tier, boolean isEnabled, String label, boolean isFocused, Integer badgeCount, Function0 onSelect, Function0 onDetails, FocusRequester focusRequester, int changed, int changed1) {
        this.product = product;
        this.isSelected = isSelected;
        this.isCurrent = isCurrent;
        this.tier = tier;
        this.isEnabled = isEnabled;
        this.label = label;
        this.isFocused = isFocused;
        this.badgeCount = badgeCount;
        this.onSelect = onSelect;
        this.onDetails = onDetails;
        this.focusRequester = focusRequester;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Only the first flag word gets bit 0 ORed in to force the card to run again. For example,
        // changed 8 becomes 9, while changed1 goes through updateChangedFlags without it.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int changedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        // The argument order must match packageCard's parameters, ending with the Composer and the
        // two flag words.
        SubscriptionScreenKt.packageCard(this.product, this.isSelected, this.isCurrent, this.tier, this.isEnabled, this.label, this.isFocused, this.badgeCount, this.onSelect, this.onDetails, this.focusRequester, composer, changedFlags, changedFlags1);
        return Unit.INSTANCE;
    }
}
