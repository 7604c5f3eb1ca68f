/*
 * Packs the arguments for one of five composable calls into a single Function2, so the pending
 * call can be stored and later run with a composer and a flags value. Field a picks the target,
 * and the other fields are untyped slots whose meaning changes with it. invoke casts each slot
 * back to the type its target expects. The constructors without a selector parameter fix it to 2,
 * 3 or 4, while the first constructor takes it as a parameter for 0 and 1. A selector must match
 * the constructor that filled the slots, or a cast throws ClassCastException.
 */
package androidx.compose.foundation.lazy;

import androidx.compose.foundation.gestures.FlingBehavior;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.text.TextStyle;

import com.stripe.android.paymentsheet.PaymentOptionsItem;
import com.stripe.android.paymentsheet.paymentdatacollection.ach.BankFormScreenState;
import com.stripe.android.paymentsheet.paymentdatacollection.ach.USBankAccountFormKt;
import com.stripe.android.paymentsheet.ui.SavedPaymentMethodTabLayoutUIKt;
import com.stripe.android.ui.core.elements.SaveForFutureUseElement;
import com.stripe.android.ui.core.elements.SetAsDefaultPaymentMethodElement;
import com.stripe.android.uicore.elements.OTPElement;
import com.stripe.android.uicore.elements.OTPElementColors;
import com.stripe.android.uicore.elements.OTPElementUIKt;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class c implements Function2 {
    // Selects which composable call invoke forwards to.
    public final int a;
    /**
     * Passed to every target, though at a different argument position in each branch.
     */
    public final Modifier b;
    /**
     * Holds a LazyListState for selectors 0, 1 and 3 and a String for 2 and 4.
     */
    public final Object c;
    /**
     * PaddingValues for 0 and 1, a String for 2, a List for 3 and a TextStyle for 4.
     */
    public final Object d;
    public final boolean e;
    /**
     * An arrangement for 0 (vertical) and 1 (horizontal); for 2, 3 and 4 it carries the promo
     * badge state, the payment options item and the OTP element.
     */
    public final Object l;
    /**
     * An alignment for 0 (horizontal) and 1 (vertical); otherwise the save-for-future-use element,
     * a Function0 or a FocusManager.
     */
    public final Object m;
    /**
     * FlingBehavior for 0 and 1; otherwise the set-as-default element, a Function1 or the OTP
     * colors.
     */
    public final Object f;
    public final boolean g;
    /**
     * A Function1 for 0, 1 and 3, a Function0 for 2 and a String for 4.
     */
    public final Object h;
    /**
     * j and k are passed unchanged in every branch, always as the last two captured arguments
     * before the composer.
     */
    public final int j;
    public final int k;

    /**
     * Arrangement and alignment are typed Object so one constructor serves both selector 0, which
     * reads them as vertical arrangement and horizontal alignment, and selector 1, which reads the
     * opposite pair.
     */
    public c(Modifier modifier, LazyListState lazyListState, PaddingValues paddingValues, boolean firstOption, Object arrangement, Object alignment, FlingBehavior flingBehavior, boolean secondOption, Function1 function, int firstFlags, int secondFlags, int selector) {
        this.a = selector;
        this.b = modifier;
        this.c = lazyListState;
        this.d = paddingValues;
        this.e = firstOption;
        this.l = arrangement;
        this.m = alignment;
        this.f = flingBehavior;
        this.g = secondOption;
        this.h = function;
        this.j = firstFlags;
        this.k = secondFlags;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        // The composer is cast but flags stays boxed as an Integer, so nothing is unboxed here.
        switch (this.a) {
            case 0:
                return LazyDslKt.e(
                        this.b,
                        (LazyListState) this.c,
                        (PaddingValues) this.d,
                        this.e,
                        (Arrangement.Vertical) this.l,
                        (Alignment.Horizontal) this.m,
                        (FlingBehavior) this.f,
                        this.g,
                        (Function1) this.h,
                        this.j,
                        this.k,
                        (Composer) composer,
                        (Integer) flags);
            // Same slots as case 0, with the arrangement and alignment casts swapped to the other
            // axis.
            case 1:
                return LazyDslKt.c(
                        this.b,
                        (LazyListState) this.c,
                        (PaddingValues) this.d,
                        this.e,
                        (Arrangement.Horizontal) this.l,
                        (Alignment.Vertical) this.m,
                        (FlingBehavior) this.f,
                        this.g,
                        (Function1) this.h,
                        this.j,
                        this.k,
                        (Composer) composer,
                        (Integer) flags);
            // The two booleans go first here, ahead of the text slots, in a different order from
            // the constructor's parameters.
            case 2:
                return USBankAccountFormKt.l(
                        this.b,
                        this.e,
                        this.g,
                        (String) this.c,
                        (String) this.d,
                        (BankFormScreenState.PromoBadgeState) this.l,
                        (SaveForFutureUseElement) this.m,
                        (SetAsDefaultPaymentMethodElement) this.f,
                        (Function0) this.h,
                        this.j,
                        this.k,
                        (Composer) composer,
                        (Integer) flags);
            // The list leads, and the modifier and LazyListState come after the callbacks; slots
            // m, h and f hold the three callbacks in that order.
            case 3:
                return SavedPaymentMethodTabLayoutUIKt.b(
                        (List) this.d,
                        (PaymentOptionsItem) this.l,
                        this.e,
                        this.g,
                        (Function0) this.m,
                        (Function1) this.h,
                        (Function1) this.f,
                        this.b,
                        (LazyListState) this.c,
                        this.j,
                        this.k,
                        (Composer) composer,
                        (Integer) flags);
            // Selector 4 and any value outside 0 to 3 land here, casting the slots the way the OTP
            // constructor fills them.
            default:
                return OTPElementUIKt.f(
                        (String) this.c,
                        this.e,
                        (TextStyle) this.d,
                        (OTPElement) this.l,
                        this.j,
                        (FocusManager) this.m,
                        this.b,
                        this.g,
                        (OTPElementColors) this.f,
                        (String) this.h,
                        this.k,
                        (Composer) composer,
                        (Integer) flags);
        }
    }

    /**
     * Fixes the selector to 2; the two strings go into slots c and d.
     */
    public c(Modifier modifier, boolean firstOption, boolean secondOption, String firstText, String secondText, BankFormScreenState.PromoBadgeState promoBadgeState, SaveForFutureUseElement saveForFutureUseElement, SetAsDefaultPaymentMethodElement setAsDefaultElement, Function0 action, int firstFlags, int secondFlags) {
        this.a = 2;
        this.b = modifier;
        this.e = firstOption;
        this.g = secondOption;
        this.c = firstText;
        this.d = secondText;
        this.l = promoBadgeState;
        this.m = saveForFutureUseElement;
        this.f = setAsDefaultElement;
        this.h = action;
        this.j = firstFlags;
        this.k = secondFlags;
    }

    /**
     * Fixes the selector to 4; the first int goes to j, matching its position right after the
     * element in the target call.
     */
    public c(String firstText, boolean firstOption, TextStyle textStyle, OTPElement element, int firstFlags, FocusManager focusManager, Modifier modifier, boolean secondOption, OTPElementColors colors, String secondText, int secondFlags) {
        this.a = 4;
        this.c = firstText;
        this.e = firstOption;
        this.d = textStyle;
        this.l = element;
        this.j = firstFlags;
        this.m = focusManager;
        this.b = modifier;
        this.g = secondOption;
        this.f = colors;
        this.h = secondText;
        this.k = secondFlags;
    }

    /**
     * Fixes the selector to 3; the list sits in slot d and the LazyListState in c.
     */
    public c(List items, PaymentOptionsItem item, boolean firstOption, boolean secondOption, Function0 action, Function1 firstCallback, Function1 secondCallback, Modifier modifier, LazyListState lazyListState, int firstFlags, int secondFlags) {
        this.a = 3;
        this.d = items;
        this.l = item;
        this.e = firstOption;
        this.g = secondOption;
        this.m = action;
        this.h = firstCallback;
        this.f = secondCallback;
        this.b = modifier;
        this.c = lazyListState;
        this.j = firstFlags;
        this.k = secondFlags;
    }
}
