/*
 * Replays one of thirty parameterless composables, chosen by kind, with the composer it is given.
 * Kinds 0 to 6 call app composables directly: they set bit 0 of the saved flags, pass them through
 * updateChangedFlags, ignore the integer argument and return Unit. Kinds 7 to 28, and every other
 * value, pass the raw saved flags, the composer and the unboxed integer to the imported link UI
 * helpers. Those kinds return whatever the helper returns, so any flag adjustment is left to the
 * helper.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.stripe.android.link.ui.ErrorTextKt;
import com.stripe.android.link.ui.LinkAppBarKt;
import com.stripe.android.link.ui.LinkButtonKt;
import com.stripe.android.link.ui.LinkContentKt;
import com.stripe.android.link.ui.LinkTermsKt;
import com.stripe.android.link.ui.PrimaryButtonKt;
import com.stripe.android.link.ui.SecondaryButtonKt;
import com.stripe.android.link.ui.inline.LinkInlineSignupKt;
import com.stripe.android.link.ui.inline.LinkOptionalInlineSignupKt;
import com.stripe.android.link.ui.signup.SignUpScreenKt;
import com.stripe.android.link.ui.updatecard.UpdateCardScreenKt;
import com.stripe.android.link.ui.wallet.PaymentDetailsKt;
import com.stripe.android.link.ui.wallet.WalletScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScreenRecomposeLambda implements Function2 {
    public final int kind;
    /**
     * Recorded flags of the first call; cases 0 to 6 add bit 0 before use, and later cases forward
     * the value as stored.
     */
    public final int changedFlags;

    public ScreenRecomposeLambda(int changedFlags, int kind) {
        this.kind = kind;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        // Both arguments are cast once, before the switch, so a composer or integer of the wrong
        // type fails with ClassCastException before any branch runs.
        int kind = this.kind;
        Composer composer = (Composer) p1;
        Integer number = (Integer) p2;
        switch (kind) {
            // For kind 0 with changedFlags 4, HomeScreenContent receives updateChangedFlags(5).
            // The integer is only touched, so that a null argument still fails.
            case 0:
                number.getClass();
                HomeScreenKt.HomeScreenContent(composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 1:
                number.intValue();
                MoviesScreenKt.MoviesScreen(composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            // Cases 2, 3 and 6 cast p1 and p2 again instead of using the locals; the casts give
            // the same objects, so the result is unchanged.
            case 2:
                ((Integer) p2).intValue();
                RootScreenKt.rootLoadingSkeleton((Composer) p1, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 3:
                ((Integer) p2).intValue();
                SearchScreenKt.SearchResultShimmerCard((Composer) p1, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            // Cases 4, 5 and 6 all target the television player composables but run different
            // ones: content, overlay and controls.
            case 4:
                number.intValue();
                TelevisionPlayerKt.TelevisionPlayerContent(composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 5:
                number.getClass();
                TelevisionPlayerKt.TelevisionPlayerOverlay(composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 6:
                ((Integer) p2).intValue();
                TelevisionPlayerKt.TelevisionPlayerControls((Composer) p1, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            // From here on the integer is read and handed on, and the helper's return value
            // becomes the result of invoke in place of Unit.
            case 7: {
                int intValue = number.intValue();
                // Argument order here is flags, composer, integer, unlike cases 0 to 6, where the
                // composer comes first.
                return ErrorTextKt.b(this.changedFlags, composer, intValue);
            }
            case 8: {
                int intValue = number.intValue();
                return LinkAppBarKt.a(this.changedFlags, composer, intValue);
            }
            case 9: {
                int intValue = number.intValue();
                return LinkAppBarKt.h(this.changedFlags, composer, intValue);
            }
            case 10: {
                int intValue = number.intValue();
                return LinkAppBarKt.d(this.changedFlags, composer, intValue);
            }
            case 11: {
                int intValue = number.intValue();
                return LinkAppBarKt.c(this.changedFlags, composer, intValue);
            }
            // Cases 12 to 16 all go to the link button helpers, each to a different function.
            case 12: {
                int intValue = number.intValue();
                return LinkButtonKt.b(this.changedFlags, composer, intValue);
            }
            case 13: {
                int intValue = number.intValue();
                return LinkButtonKt.h(this.changedFlags, composer, intValue);
            }
            case 14: {
                int intValue = number.intValue();
                return LinkButtonKt.l(this.changedFlags, composer, intValue);
            }
            case 15: {
                int intValue = number.intValue();
                return LinkButtonKt.j(this.changedFlags, composer, intValue);
            }
            case 16: {
                int intValue = number.intValue();
                return LinkButtonKt.d(this.changedFlags, composer, intValue);
            }
            case 17: {
                int intValue = number.intValue();
                return LinkContentKt.h(this.changedFlags, composer, intValue);
            }
            case 18: {
                int intValue = number.intValue();
                return LinkTermsKt.b(this.changedFlags, composer, intValue);
            }
            case 19: {
                int intValue = number.intValue();
                return PrimaryButtonKt.b(this.changedFlags, composer, intValue);
            }
            case 20: {
                int intValue = number.intValue();
                return SecondaryButtonKt.a(this.changedFlags, composer, intValue);
            }
            case 21: {
                int intValue = number.intValue();
                return LinkInlineSignupKt.b(this.changedFlags, composer, intValue);
            }
            // Cases 22 to 25 all call functions from the optional inline signup helpers.
            case 22: {
                int intValue = number.intValue();
                return LinkOptionalInlineSignupKt.g(this.changedFlags, composer, intValue);
            }
            case 23: {
                int intValue = number.intValue();
                return LinkOptionalInlineSignupKt.f(this.changedFlags, composer, intValue);
            }
            case 24: {
                int intValue = number.intValue();
                return LinkOptionalInlineSignupKt.j(this.changedFlags, composer, intValue);
            }
            case 25: {
                int intValue = number.intValue();
                return LinkOptionalInlineSignupKt.e(this.changedFlags, composer, intValue);
            }
            case 26: {
                int intValue = number.intValue();
                return SignUpScreenKt.b(this.changedFlags, composer, intValue);
            }
            case 27: {
                int intValue = number.intValue();
                return UpdateCardScreenKt.b(this.changedFlags, composer, intValue);
            }
            case 28: {
                int intValue = number.intValue();
                return PaymentDetailsKt.b(this.changedFlags, composer, intValue);
            }
            // Covers kind 29 and any value outside 0 to 29, such as a negative kind, so an
            // unexpected kind still calls this helper rather than throwing.
            default: {
                int intValue = number.intValue();
                return WalletScreenKt.a(this.changedFlags, composer, intValue);
            }
        }
    }
}
