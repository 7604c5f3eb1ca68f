/*
 * Packs the arguments of one of nine composable calls, chosen by a, and makes that call when
 * invoked with a Composer and an Integer. The four object slots d, e, f and g are cast per mode,
 * the boolean b is inserted at a different position for each target, and c holds the caller's
 * flags. Modes 0, 4, 5 and 6 pass c, the Composer and the incoming Integer straight through and
 * return the target's result. Modes 1, 2, 3, 7 and the default only touch the incoming Integer (a
 * null one throws NullPointerException), pass updateChangedFlags(c | 1) as the last argument and
 * return Unit.INSTANCE.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.window.PopupPositionProvider;

import com.renlevel.data.einthusan.EinthusanMovie;
import com.renlevel.data.einthusan.EinthusanMovieDetails;
import com.renlevel.ui.screens.TelevisionPlayerKt;
import com.renlevel.ui.screens.TelevisionScreenKt;
import com.renlevel.ui.screens.auth.AuthConflictScreenKt;
import com.renlevel.ui.screens.auth.LoginScreenKt;
import com.renlevel.ui.screens.einthusan.EinthusanDetailsScreenKt;
import com.stripe.android.paymentsheet.PaymentSheet;
import com.stripe.android.paymentsheet.paymentdatacollection.ach.BankFormScreenState;
import com.stripe.android.paymentsheet.paymentdatacollection.ach.USBankAccountFormKt;
import com.stripe.android.paymentsheet.verticalmode.PaymentMethodEmbeddedLayoutUIKt;
import com.stripe.android.paymentsheet.verticalmode.PaymentMethodRowButtonKt;
import com.stripe.android.paymentsheet.verticalmode.PaymentMethodVerticalLayoutInteractor;
import com.stripe.android.uicore.image.StripeImageLoader;

import java.util.List;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class l implements Function2 {
    // Selects which wrapped call invoke makes
    public final int a;
    public final Object d;
    public final Object e;
    public final Object f;
    /**
     * Passed as its own boolean argument, at a position that differs by mode: for example third
     * for infoPanel and first for SelectionPanel.
     */
    public final boolean b;
    public final Object g;
    /**
     * Forwarded as is in modes 0, 4, 5 and 6; in the other modes it is first OR-ed with 1 and
     * passed through updateChangedFlags.
     */
    public final int c;

    /**
     * The mode is the last argument; o, o1 and o2 fill d, e and f, and the Function fills g.
     */
    public l(Object o, Object o1, Object o2, boolean z, Function function, int i, int i1) {
        a = i1;
        d = o;
        e = o1;
        f = o2;
        b = z;
        g = function;
        c = i;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (a) {
            case 0:
                {
                    PopupPositionProvider d = (PopupPositionProvider) this.d;
                    BasicTooltipState e = (BasicTooltipState) this.e;
                    CoroutineScope f = (CoroutineScope) this.f;
                    Function2 g = (Function2) this.g;
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    // b lands fourth here, after the three object slots.
                    return BasicTooltipKt.f(d, e, f, b, g, this.c, composer, intValue);
                }
            case 1:
                {
                    EinthusanMovie d = (EinthusanMovie) this.d;
                    EinthusanMovieDetails e = (EinthusanMovieDetails) this.e;
                    String f = (String) this.f;
                    String g = (String) this.g;
                    Composer composer = (Composer) o;
                    ((Integer) o1).intValue();
                    // Setting the lowest bit first turns stored flags of 6 into 7, and 0 into 1,
                    // before updateChangedFlags adjusts them.
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.c | 1);
                    EinthusanDetailsScreenKt.infoPanel(d, e, b, f, g, composer, updateChangedFlags);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    List d = (List) this.d;
                    Integer e = (Integer) this.e;
                    Function1 f = (Function1) this.f;
                    Function0 g = (Function0) this.g;
                    Composer composer = (Composer) o;
                    ((Integer) o1).intValue();
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.c | 1);
                    // b goes first here, ahead of the list and the selected index.
                    TelevisionPlayerKt.SelectionPanel(b, d, e, f, g, composer, updateChangedFlags);
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    FocusRequester d = (FocusRequester) this.d;
                    FocusRequester e = (FocusRequester) this.e;
                    Function0 f = (Function0) this.f;
                    Function0 g = (Function0) this.g;
                    Composer composer = (Composer) o;
                    ((Integer) o1).getClass();
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.c | 1);
                    // b again goes first; d and e are the two FocusRequesters.
                    TelevisionScreenKt.ActionRow(b, d, e, f, g, composer, updateChangedFlags);
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    String d = (String) this.d;
                    String e = (String) this.e;
                    BankFormScreenState.PromoBadgeState f = (BankFormScreenState.PromoBadgeState) this.f;
                    Function0 g = (Function0) this.g;
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    // In mode 4 b is second, between the two strings.
                    return USBankAccountFormKt.p(d, b, e, f, g, this.c, composer, intValue);
                }
            case 5:
                {
                    List d = (List) this.d;
                    PaymentMethodVerticalLayoutInteractor.Selection e = (PaymentMethodVerticalLayoutInteractor.Selection) this.e;
                    StripeImageLoader f = (StripeImageLoader) this.f;
                    PaymentSheet.Appearance.Embedded.RowStyle g = (PaymentSheet.Appearance.Embedded.RowStyle) this.g;
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    // b sits third, after the list and the selection, the same place it takes in
                    // mode 6.
                    return PaymentMethodEmbeddedLayoutUIKt.k(d, e, b, f, g, this.c, composer, intValue);
                }
            case 6:
                {
                    String d = (String) this.d;
                    String e = (String) this.e;
                    String f = (String) this.f;
                    PaymentSheet.Appearance.Embedded.RowStyle g = (PaymentSheet.Appearance.Embedded.RowStyle) this.g;
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    return PaymentMethodRowButtonKt.c(d, e, b, f, g, this.c, composer, intValue);
                }
            case 7:
                {
                    String d = (String) this.d;
                    String e = (String) this.e;
                    Integer f = (Integer) this.f;
                    Function0 g = (Function0) this.g;
                    Composer composer = (Composer) o;
                    ((Integer) o1).getClass();
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.c | 1);
                    // b goes fourth here, after the Integer held in f.
                    AuthConflictScreenKt.DayPassCard(d, e, f, b, g, composer, updateChangedFlags);
                    return Unit.INSTANCE;
                }
            // Any a outside 0 to 7 reaches LoginScreen.
            default:
                {
                    String d = (String) this.d;
                    String e = (String) this.e;
                    String f = (String) this.f;
                    Function2 g = (Function2) this.g;
                    Composer composer = (Composer) o;
                    ((Integer) o1).intValue();
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.c | 1);
                    LoginScreenKt.LoginScreen(d, e, b, f, g, composer, updateChangedFlags);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * The mode again comes last; here b is taken third, and o2 and o3 fill f and g.
     */
    public l(Object o, Object o1, boolean z, Object o2, Object o3, int i, int i1) {
        a = i1;
        d = o;
        e = o1;
        b = z;
        f = o2;
        g = o3;
        c = i;
    }

    /**
     * The only constructor here that fixes its mode, 4, instead of taking it; it takes the
     * callback first and the strings after the ints.
     */
    public l(Function0 g, boolean b, int c, String d, String e, BankFormScreenState.PromoBadgeState f) {
        a = 4;
        this.d = d;
        this.b = b;
        this.e = e;
        this.f = f;
        this.g = g;
        this.c = c;
    }

    /**
     * The mode comes last; b is taken first, then d and e, and the two functions fill f and g.
     */
    public l(boolean z, Object o, Object o1, Function function, Function0 function1, int i, int i1) {
        a = i1;
        b = z;
        d = o;
        e = o1;
        f = function;
        g = function1;
        c = i;
    }
}
