/*
 * Packs three different composable calls into one two-argument callback that takes a Composer and
 * an int. Each constructor fixes the variant at 0, 1 or 2 and stores its arguments in shared
 * generic fields. invoke casts those fields back to the types the chosen target expects before
 * calling it. Variant 0 re-enters the on-demand screen with an updated changed mask and returns
 * Unit, while variants 1 and 2 forward the caller's int and return whatever their payment-sheet
 * targets return.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

import com.renlevel.viewModels.OnDemandViewModel;
import com.stripe.android.paymentsheet.PaymentSheet;
import com.stripe.android.paymentsheet.ui.PaymentMethodIconKt;
import com.stripe.android.paymentsheet.verticalmode.NewPaymentMethodVerticalLayoutUIKt;
import com.stripe.android.uicore.image.StripeImageLoader;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PaymentComposableLambda implements Function2 {
    // Selects which composable body this instance runs
    public final int variant;
    /**
     * These fields are shared by all variants, and what each one holds depends on which
     * constructor ran; for instance fourthArg holds a Function0 in variant 0, an Alignment in
     * variant 1 and a RowStyle in variant 2.
     */
    public final int number;
    public final Object firstArg;
    public final Object secondArg;
    public final boolean flag;
    public final Object thirdArg;
    public final Object fourthArg;
    public final int extraInt;
    public final int changed;

    /**
     * Constructor for variant 0. The second Function1 goes into thirdArg and the Function0 into
     * fourthArg, and invoke reads them back with the same mapping, so both sides must change
     * together or the casts throw ClassCastException.
     */
    public PaymentComposableLambda(OnDemandViewModel firstArg, Function1 secondArg, Function0 fourthArg, int number,
            boolean flag, int extraInt, Function1 thirdArg, int changed) {
        variant = 0;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.fourthArg = fourthArg;
        this.number = number;
        this.flag = flag;
        this.extraInt = extraInt;
        this.thirdArg = thirdArg;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (variant) {
            case 0:
                {
                    OnDemandViewModel viewModel = (OnDemandViewModel) this.firstArg;
                    Function1 firstCallback = (Function1) this.secondArg;
                    Function0 action = (Function0) this.fourthArg;
                    Function1 secondCallback = (Function1) this.thirdArg;
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).getClass();
                    // Sets bit 0 of the stored mask before the runtime adjusts it, so a stored
                    // changed of 6 becomes 7; the result is passed as the callee's changed
                    // parameter.
                    int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    OnDemandScreenKt.onDemandScreen(viewModel, firstCallback, action, number, this.flag, extraInt,
                            secondCallback, composer, updatedChanged);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    String text = (String) this.firstArg;
                    StripeImageLoader imageLoader = (StripeImageLoader) this.secondArg;
                    Modifier modifier = (Modifier) this.thirdArg;
                    Alignment alignment = (Alignment) this.fourthArg;
                    Composer composer = (Composer) obj;
                    // Unlike variant 0, this variant passes the caller's int through to the target
                    // rather than discarding it, alongside the stored changed value.
                    int intValue = (Integer) obj2;
                    return PaymentMethodIconKt.b(number, text, imageLoader, this.flag, modifier, alignment, extraInt,
                            changed, composer, intValue);
                }
            default:
                {
                    List items = (List) this.firstArg;
                    StripeImageLoader imageLoader = (StripeImageLoader) this.secondArg;
                    Modifier modifier = (Modifier) this.thirdArg;
                    PaymentSheet.Appearance.Embedded.RowStyle rowStyle =
                            (PaymentSheet.Appearance.Embedded.RowStyle) this.fourthArg;
                    Composer composer = (Composer) obj;
                    int intValue = (Integer) obj2;
                    return NewPaymentMethodVerticalLayoutUIKt.a(items, number, this.flag, imageLoader, modifier,
                            rowStyle, extraInt, changed, composer, intValue);
                }
        }
    }

    /**
     * Constructor for variant 2. Its branch in invoke is the default case, so any variant value
     * other than 0 or 1 also ends up there.
     */
    public PaymentComposableLambda(List firstArg, int number, boolean flag, StripeImageLoader secondArg,
            Modifier thirdArg, PaymentSheet.Appearance.Embedded.RowStyle fourthArg, int extraInt, int changed) {
        variant = 2;
        this.firstArg = firstArg;
        this.number = number;
        this.flag = flag;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
        this.extraInt = extraInt;
        this.changed = changed;
    }

    public PaymentComposableLambda(int number, String firstArg, StripeImageLoader secondArg, boolean flag,
            Modifier thirdArg, Alignment fourthArg, int extraInt, int changed) {
        variant = 1;
        this.number = number;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.flag = flag;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
        this.extraInt = extraInt;
        this.changed = changed;
    }
}
