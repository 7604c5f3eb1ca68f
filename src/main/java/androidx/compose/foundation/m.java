/*
 * Holds the arguments of one of five composable calls, chosen by a, and makes that call when
 * invoked with a Composer and an Integer. All modes share a boolean b, ints c and d, and object
 * slots e, f and g whose types change per mode. For example, f is a Modifier in modes 0, 3 and 4,
 * a SignUpScreenState in mode 1 and a Function0 in mode 2. Modes 0 to 3 pass c, d and the incoming
 * Integer through and return the target's result. Mode 4 instead treats d as flags, passing
 * updateChangedFlags(d | 1) and returning Unit.INSTANCE, and checks the incoming value only for
 * null.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.ui.screens.player.NextEpisodeOverlayKt;
import com.stripe.android.link.ui.signup.SignUpScreenKt;
import com.stripe.android.link.ui.signup.SignUpScreenState;
import com.stripe.android.paymentsheet.verticalmode.PaymentMethodVerticalLayoutInteractor;
import com.stripe.android.paymentsheet.verticalmode.PaymentMethodVerticalLayoutUIKt;
import com.stripe.android.ui.core.elements.BsbElement;
import com.stripe.android.ui.core.elements.BsbElementUIKt;
import com.stripe.android.uicore.elements.IdentifierSpec;
import com.stripe.android.uicore.elements.TextFieldController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class m implements Function2 {
    // Selects which wrapped call invoke makes
    public final int a;
    /**
     * Always the first argument of every target call.
     */
    public final boolean b;
    public final int c;
    public final Object e;
    public final Object g;
    public final Object f;
    public final int d;

    /**
     * Fixes mode 4; g is taken before f, the order in which NextEpisodeOverlay receives them.
     */
    public m(boolean b, int c, Function0 e, Function0 g, Modifier f, int d) {
        a = 4;
        this.b = b;
        this.c = c;
        this.e = e;
        this.g = g;
        this.f = f;
        this.d = d;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (a) {
            case 0:
                {
                    BasicTooltipState e = (BasicTooltipState) this.e;
                    Modifier f = (Modifier) this.f;
                    Function2 g = (Function2) this.g;
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    // Mode 0 passes f before g, as modes 1 and 2 do but unlike modes 3 and 4.
                    return BasicTooltipKt.d(b, e, f, g, this.c, d, composer, intValue);
                }
            case 1:
                {
                    TextFieldController e = (TextFieldController) this.e;
                    SignUpScreenState f = (SignUpScreenState) this.f;
                    FocusRequester g = (FocusRequester) this.g;
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    return SignUpScreenKt.a(b, e, f, g, this.c, d, composer, intValue);
                }
            case 2:
                {
                    PaymentMethodVerticalLayoutInteractor.SavedPaymentMethodAction e = (PaymentMethodVerticalLayoutInteractor.SavedPaymentMethodAction) this.e;
                    Function0 f = (Function0) this.f;
                    Function0 g = (Function0) this.g;
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    return PaymentMethodVerticalLayoutUIKt.b(b, e, f, g, this.c, d, composer, intValue);
                }
            case 3:
                {
                    BsbElement e = (BsbElement) this.e;
                    IdentifierSpec g = (IdentifierSpec) this.g;
                    Modifier f = (Modifier) this.f;
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    // Mode 3 passes g before f, so the IdentifierSpec precedes the Modifier.
                    return BsbElementUIKt.a(b, e, g, f, this.c, d, composer, intValue);
                }
            default:
                {
                    Function0 e = (Function0) this.e;
                    Function0 g = (Function0) this.g;
                    Modifier f = (Modifier) this.f;
                    Composer composer = (Composer) o;
                    ((Integer) o1).getClass();
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(d | 1);
                    // Here c is an ordinary argument passed second, while d becomes the flags: a d
                    // of 0 gives 1 and a d of 6 gives 7.
                    NextEpisodeOverlayKt.NextEpisodeOverlay(b, this.c, e, g, f, composer, updateChangedFlags);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Fixes mode 3 for BsbElementUIKt.a.
     */
    public m(boolean b, BsbElement e, IdentifierSpec g, Modifier f, int c, int d) {
        a = 3;
        this.b = b;
        this.e = e;
        this.g = g;
        this.f = f;
        this.c = c;
        this.d = d;
    }

    /**
     * The mode comes last; o, o1 and o2 fill e, f and g in that order, unlike the two fixed-mode
     * constructors.
     */
    public m(boolean z, Object o, Object o1, Object o2, int i, int i1, int i2) {
        a = i2;
        b = z;
        e = o;
        f = o1;
        g = o2;
        c = i;
        d = i1;
    }
}
