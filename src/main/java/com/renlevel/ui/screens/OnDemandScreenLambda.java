/*
 * Stores the arguments of one of three composable calls so they can be replayed later as a
 * two-argument function that takes a Composer. The constructor chosen fixes kind: 1 for
 * OnDemandItem, 0 for OnDemandContent and 2 for NewPaymentMethodTabLayoutUIKt.a. The generic
 * fields are reused across kinds, so each field's type depends on which constructor filled it.
 * invoke casts the fields back in the order that constructor expects.
 */
package com.renlevel.ui.screens;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renlevel.viewModels.OnDemandUiState;
import com.stripe.android.paymentsheet.model.PaymentMethodIncentive;
import com.stripe.android.paymentsheet.ui.NewPaymentMethodTabLayoutUIKt;
import com.stripe.android.uicore.image.StripeImageLoader;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class OnDemandScreenLambda implements Function2 {
    public final int kind;
    /**
     * Holds the Modifier for kind 1, the OnDemandUiState for kind 0 and the List for kind 2, and
     * invoke casts it back to match.
     */
    public final Object subject;
    public final Object onDismiss;
    public final Object onClick;
    public final Function1 onSelect;
    /**
     * Holds a String only for kind 1, while kind 0 stores a Function0 here and kind 2 a Modifier,
     * so the field must only be read as its kind's type.
     */
    public final Object label;
    public final int index;
    public final boolean enabled;
    public final int flags;
    public final Object onChange;

    public OnDemandScreenLambda(Modifier subject, Function1 onSelect, Function1 onChange, Function0 onDismiss, int index, int flags, String label, boolean enabled, Function0 onClick, int modifierFlags) {
        this.kind = 1;
        this.subject = subject;
        this.onSelect = onSelect;
        this.onChange = onChange;
        this.onDismiss = onDismiss;
        this.index = index;
        this.flags = flags;
        this.label = label;
        this.enabled = enabled;
        this.onClick = onClick;
        this.modifierFlags = modifierFlags;
    }

    /**
     * The changed-flags word from the original call. Kinds 0 and 1 combine it with bit 1 and pass
     * it through updateChangedFlags, while kind 2 passes it unchanged next to the unboxed p2.
     */
    public final int modifierFlags;

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 1:
                // Re-runs the composable for recomposition with the forced bit set
                OnDemandScreenKt.OnDemandItem((Modifier) this.subject, this.onSelect, (Function1) this.onChange, (Function0) this.onDismiss, this.index, this.flags, (String) this.label, this.enabled, (Function0) this.onClick, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(this.modifierFlags | 1));
                return Unit.INSTANCE;
            case 0:
                // The argument order differs from kind 1: the state comes first and the label
                // field carries a Function0, matching the kind 0 constructor.
                OnDemandScreenKt.OnDemandContent((OnDemandUiState) this.subject, (Function0) this.onDismiss, (Function0) this.onClick, this.onSelect, (Function0) this.label, this.index, this.enabled, this.flags, (Function1) this.onChange, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(this.modifierFlags | 1));
                return Unit.INSTANCE;
            default:
                // Kind 2 unboxes p2 as an Integer and returns whatever a returns, rather than
                // Unit.
                return NewPaymentMethodTabLayoutUIKt.a((List) this.subject, this.index, this.enabled, (PaymentMethodIncentive) this.onDismiss, this.onSelect, (StripeImageLoader) this.onClick, (Modifier) this.label, (LazyListState) this.onChange, this.flags, this.modifierFlags, (Composer) p1, ((Integer) p2).intValue());
        }
    }

    public OnDemandScreenLambda(OnDemandUiState subject, Function0 onDismiss, Function0 onClick, Function1 onSelect, Function0 label, int index, boolean enabled, int flags, Function1 onChange, int modifierFlags) {
        this.kind = 0;
        this.subject = subject;
        this.onDismiss = onDismiss;
        this.onClick = onClick;
        this.onSelect = onSelect;
        this.label = label;
        this.index = index;
        this.enabled = enabled;
        this.flags = flags;
        this.onChange = onChange;
        this.modifierFlags = modifierFlags;
    }

    public OnDemandScreenLambda(List subject, int index, boolean enabled, PaymentMethodIncentive onDismiss, Function1 onSelect, StripeImageLoader onClick, Modifier label, LazyListState onChange, int flags, int modifierFlags) {
        this.kind = 2;
        this.subject = subject;
        this.index = index;
        this.enabled = enabled;
        this.onDismiss = onDismiss;
        this.onSelect = onSelect;
        this.onClick = onClick;
        this.label = label;
        this.onChange = onChange;
        this.flags = flags;
        this.modifierFlags = modifierFlags;
    }
}
