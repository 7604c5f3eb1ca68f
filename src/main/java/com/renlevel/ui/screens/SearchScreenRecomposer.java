/*
 * Replays one of two composable calls from captured arguments, with the constructor used fixing
 * kind: one rebuilds SearchScreenContent from a search view model, a search kind, callbacks and a
 * flag, and the other calls CardDetailsUIKt.e with a card brand choice, payload, expiry state,
 * billing form and list. The Object fields change type with kind, and invoke casts them back
 * before the call. The two branches treat the Integer argument differently: the search branch
 * ignores its value and sets the force bit, while the card branch passes it through.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renlevel.viewModels.SearchKind;
import com.renlevel.viewModels.SearchViewModel;
import com.stripe.android.paymentsheet.ui.BillingDetailsForm;
import com.stripe.android.paymentsheet.ui.CardBrandChoice;
import com.stripe.android.paymentsheet.ui.CardDetailsUIKt;
import com.stripe.android.paymentsheet.ui.EditCardPayload;
import com.stripe.android.paymentsheet.ui.ExpiryDateState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Kind 0 recomposes the search screen content, kind 1 recomposes the card details UI.
 */
public final class SearchScreenRecomposer implements Function2 {
    /**
     * 0 for the search constructor, 1 for the card constructor; invoke sends any value but 0 to
     * the card branch.
     */
    public final int kind;
    /**
     * Holds the view model for kind 0 and the brand choice for kind 1; the other Object fields
     * likewise hold different types per kind.
     */
    public final Object firstValue;
    public final Object secondValue;
    public final Function1 firstCallback;
    public final Function1 secondCallback;
    public final Function1 thirdCallback;
    public final Object thirdValue;
    public final boolean flag;
    public final Object fourthValue;
    public final int number;
    public final Object fifthValue;
    public final int changed;

    public SearchScreenRecomposer(SearchViewModel firstValue, SearchKind secondValue, Function1 firstCallback,
            Function1 secondCallback, Function1 thirdCallback, Function1 thirdValue, boolean flag,
            Function0 fourthValue, int number, Function1 fifthValue, int changed) {
        kind = 0;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.firstCallback = firstCallback;
        this.secondCallback = secondCallback;
        this.thirdCallback = thirdCallback;
        this.thirdValue = thirdValue;
        this.flag = flag;
        this.fourthValue = fourthValue;
        this.number = number;
        this.fifthValue = fifthValue;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0:
                {
                    SearchViewModel viewModel = (SearchViewModel) this.firstValue;
                    SearchKind searchKind = (SearchKind) this.secondValue;
                    // thirdValue is the extra Function1 passed as the sixth argument of
                    // SearchScreenContent, after the three typed callbacks.
                    Function1 callback = (Function1) this.thirdValue;
                    Function0 action = (Function0) this.fourthValue;
                    Function1 lastCallback = (Function1) this.fifthValue;
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    // The captured mask gets the force bit; the Integer argument only has to be
                    // non-null, and its value is unused.
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    SearchScreenKt.SearchScreenContent(viewModel, searchKind, firstCallback, secondCallback,
                            thirdCallback, callback, flag, action, this.number, lastCallback, composer,
                            updateChangedFlags);
                    return Unit.INSTANCE;
                }
            default:
                {
                    // fifthValue comes before fourthValue in the call below, matching the
                    // parameter order of the card constructor.
                    CardBrandChoice brandChoice = (CardBrandChoice) this.firstValue;
                    EditCardPayload payload = (EditCardPayload) this.secondValue;
                    ExpiryDateState expiryDateState = (ExpiryDateState) this.thirdValue;
                    BillingDetailsForm billingDetailsForm = (BillingDetailsForm) this.fifthValue;
                    List list = (List) this.fourthValue;
                    Composer composer = (Composer) composerArg;
                    // Here the Integer is unboxed and passed on, and the captured changed goes
                    // through unchanged with no force bit added; a null argument throws on
                    // unboxing.
                    int intValue = (Integer) changedArg;
                    // The result of CardDetailsUIKt.e is returned as is, whereas the search branch
                    // always returns Unit.
                    return CardDetailsUIKt.e(flag, brandChoice, payload, expiryDateState, billingDetailsForm, list,
                            this.number, firstCallback, secondCallback, thirdCallback, changed, composer, intValue);
                }
        }
    }

    /**
     * Parameter order differs from field order: the billing form goes to fifthValue and the list
     * to fourthValue, which the card branch relies on.
     */
    public SearchScreenRecomposer(boolean flag, CardBrandChoice firstValue, EditCardPayload secondValue,
            ExpiryDateState thirdValue, BillingDetailsForm fifthValue, List fourthValue, int number,
            Function1 firstCallback, Function1 secondCallback, Function1 thirdCallback, int changed) {
        kind = 1;
        this.flag = flag;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fifthValue = fifthValue;
        this.fourthValue = fourthValue;
        this.number = number;
        this.firstCallback = firstCallback;
        this.secondCallback = secondCallback;
        this.thirdCallback = thirdCallback;
        this.changed = changed;
    }
}
