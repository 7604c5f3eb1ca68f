/*
 * Recomposes one of several action buttons, chosen by mode. Mode 0 calls
 * ManageCardsScreenKt.CardActionButton, 1 calls SubscriptionScreenKt.PlanActionButton, 2 calls
 * VerificationScreenKt.d, 3 calls NeedHelpSupportKt.SupportActionButton and any other mode calls
 * SeriesDetailsScreenKt.SeriesActionButton. Each receives the captured label, enabled flag and
 * click action. The two four-argument constructors fix the mode at 4 or 3, while the five-argument
 * one takes it from its last parameter.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renlevel.ui.screens.home.NeedHelpSupportKt;
import com.renlevel.ui.screens.seriesdetails.SeriesDetailsScreenKt;
import com.stripe.android.link.ui.verification.VerificationScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScreenComposableLambda implements Function2 {
    // Selects which composable is recomposed.
    public final int mode;
    public final String label;
    public final Function0 onClick;
    public final boolean enabled;
    public final int changed;

    /**
     * Always mode 4, so invoke reaches the default branch and draws
     * SeriesDetailsScreenKt.SeriesActionButton.
     */
    public ScreenComposableLambda(String str, Function0 function0, boolean z, int i) {
        this.mode = 4;
        this.label = str;
        this.onClick = function0;
        this.enabled = z;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                ManageCardsScreenKt.CardActionButton(this.label, this.enabled, this.onClick, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 1:
                SubscriptionScreenKt.PlanActionButton(this.label, this.enabled, this.onClick, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 2:
                // Unlike the other branches, this one passes the stored changed value unmodified
                // plus the second invoke argument as an int. It returns whatever
                // VerificationScreenKt.d returns instead of Unit, and a second argument that is
                // not an Integer fails the cast.
                return VerificationScreenKt.d(this.label, this.enabled, this.onClick, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            case 3:
                NeedHelpSupportKt.SupportActionButton(this.label, this.enabled, this.onClick, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                SeriesDetailsScreenKt.SeriesActionButton(this.label, this.enabled, this.onClick, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }

    public ScreenComposableLambda(String str, boolean z, Function0 function0, int i, int i2) {
        this.mode = i2;
        this.label = str;
        this.enabled = z;
        this.onClick = function0;
        this.changed = i;
    }

    /**
     * Always mode 3, which draws NeedHelpSupportKt.SupportActionButton; the parameters arrive in
     * the order enabled, action, label, changed.
     */
    public ScreenComposableLambda(boolean z, Function0 function0, String str, int i) {
        this.mode = 3;
        this.enabled = z;
        this.onClick = function0;
        this.label = str;
        this.changed = i;
    }
}
