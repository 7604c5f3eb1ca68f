/*
 * Wraps thirty different composable calls as a two-argument function that receives a `Composer`
 * and a boxed changed-flags `Integer`. The `kind` fixed at construction picks the branch, `first`
 * and `second` hold the call's own arguments, and `changedFlags` holds the flags captured when the
 * wrapper was built. Library branches pass the stored arguments, the captured flags and both
 * incoming values to a helper and return its result. The app-screen branches instead call a
 * composable directly with the captured flags set at bit 0 and passed through
 * `updateChangedFlags`; they unbox the incoming `Integer` without using it and return `Unit`.
 */
package app.callbacks;

import androidx.compose.animation.core.Transition;
import androidx.compose.foundation.CanvasKt;
import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.contextmenu.ContextMenuColors;
import androidx.compose.foundation.contextmenu.ContextMenuScope;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.lazy.layout.LazyLayoutItemContentFactoryKt;
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalContext;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambdaNImpl;
import androidx.compose.runtime.retain.LocalRetainedValuesStoreKt;
import androidx.compose.runtime.retain.RetainedValuesStore;
import androidx.compose.ui.Modifier;

import com.renlevel.data.einthusan.EinthusanPerson;
import com.renlevel.ui.screens.device.InputDeviceNameKt;
import com.renlevel.ui.screens.einthusan.EinthusanDetailsScreenKt;
import com.renlevel.ui.screens.home.PrivacyModeDialogKt;
import com.renlevel.ui.screens.home.ReferralBannerItemKt;
import com.renlevel.ui.screens.moviedetails.CastUi;
import com.renlevel.ui.screens.moviedetails.MovieCastCrewScreenKt;
import com.renlevel.viewModels.DeviceNameViewModel;
import com.stripe.android.common.ui.PaymentElementComposeKt;
import com.stripe.android.core.strings.ResolvableString;
import com.stripe.android.link.LinkActivityViewModel;
import com.stripe.android.link.LinkScreenContentKt;
import com.stripe.android.link.ui.LinkContentKt;
import com.stripe.android.link.ui.paymentmenthod.PaymentMethodScreenKt;
import com.stripe.android.link.ui.paymentmenthod.PaymentMethodViewModel;
import com.stripe.android.link.ui.wallet.WalletScreenKt;
import com.stripe.android.model.CardBrand;
import com.stripe.android.paymentelement.callbacks.PaymentElementCallbacks;
import com.stripe.android.paymentsheet.addresselement.AutocompleteScreenKt;
import com.stripe.android.paymentsheet.analytics.EventReporter;
import com.stripe.android.paymentsheet.navigation.PaymentSheetScreen;
import com.stripe.android.paymentsheet.state.WalletsProcessingState;
import com.stripe.android.paymentsheet.ui.BillingDetailsForm;
import com.stripe.android.paymentsheet.ui.BillingDetailsFormUIKt;
import com.stripe.android.paymentsheet.ui.CardDetailsUIKt;
import com.stripe.android.paymentsheet.ui.PaymentSheetFlowType;
import com.stripe.android.paymentsheet.ui.PaymentSheetScreenKt;
import com.stripe.android.paymentsheet.ui.PrimaryButtonKt;
import com.stripe.android.paymentsheet.ui.UpdatePaymentMethodInteractor;
import com.stripe.android.paymentsheet.ui.UpdatePaymentMethodUIKt;
import com.stripe.android.paymentsheet.utils.EventReporterProviderUtilKt;
import com.stripe.android.paymentsheet.viewmodels.BaseSheetViewModel;
import com.stripe.android.ui.core.elements.StaticTextElement;
import com.stripe.android.ui.core.elements.StaticTextElementUIKt;

import java.util.List;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CallbackDispatcher2 implements Function2 {

    /**
     * Selects the branch of `invoke`. Values 0 to 28 have their own case, and any other value runs
     * the cast-crew grid item in the default branch.
     */
    public final int kind;
    /**
     * First stored argument. Its type depends on `kind`; for example, kind 9 needs an `Object[]`
     * and kind 14 a `Function0`.
     */
    public final Object first;
    /**
     * Changed flags captured at construction and reused on every `invoke`. The incoming `Integer`
     * argument never replaces them.
     */
    public final int changedFlags;
    /**
     * Second stored argument, paired with `first`. Its type is fixed only by `kind`; for example,
     * kind 23 needs an `Integer` here.
     */
    public final Object second;

    /**
     * Always builds a kind 14 wrapper, putting the `Function0` in `first` and the `Function1` in
     * `second`. Branch 14 later swaps them back into the helper's parameter order.
     */
    public CallbackDispatcher2(int changedFlags, Function0 firstCallback, Function1 secondCallback) {
        this.kind = 14;
        this.second = secondCallback;
        this.first = firstCallback;
        this.changedFlags = changedFlags;
    }

    /**
     * Same effect as the other general constructor; only the parameter order differs, with the
     * flags placed between the two values.
     */
    public CallbackDispatcher2(Object firstValue, int changedFlags, Object secondValue, int kind) {
        this.kind = kind;
        this.first = firstValue;
        this.changedFlags = changedFlags;
        this.second = secondValue;
    }

    /**
     * Takes both values before the flags and the kind; the stored fields end up the same as with
     * the constructor above.
     */
    public CallbackDispatcher2(Object firstValue, Object secondValue, int changedFlags, int kind) {
        this.kind = kind;
        this.first = firstValue;
        this.second = secondValue;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerValue, Object changedValue) {
        // Reads all four fields into locals once before the switch; every branch works only on
        // these locals.
        int kind = this.kind;
        int changedFlags = this.changedFlags;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                DeviceNameViewModel deviceNameViewModel = (DeviceNameViewModel) first;
                Function1 nameCallback = (Function1) second;
                Composer composer = (Composer) composerValue;
                ((Integer) changedValue).intValue();
                // Sets bit 0 of the captured flags before passing them through
                // `updateChangedFlags`. For example, captured flags of 6 become 7. The same step
                // is repeated in branches 11, 27, 28 and the default.
                InputDeviceNameKt.DeviceNameScreen(deviceNameViewModel, nameCallback, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 1:
                // Kinds 1 to 10 and 12 to 26 hand the stored arguments, the captured flags and
                // both incoming values to a library helper and return its result unchanged.
                // Argument order follows each helper, not the slot order.
                return Transition.a((Transition) first, second, changedFlags, (Composer) composerValue, (Integer) changedValue);
            case 2:
                return CanvasKt.c((Modifier) first, (Function1) second, changedFlags, (Composer) composerValue, (Integer) changedValue);
            case 3:
                return ContextMenuScope.b((ContextMenuScope) first, (ContextMenuColors) second, changedFlags, (Composer) composerValue, (Integer) changedValue);
            case 4:
                return LazyLayoutItemContentFactoryKt.b((LazyLayoutItemProvider) first, changedFlags, second, (Composer) composerValue, (Integer) changedValue);
            case 5:
                return CompositionLocalKt.a((ProvidedValue) first, (Function2) second, changedFlags, (Composer) composerValue, (Integer) changedValue);
            case 6:
                // Kind 6 expects a whole `ProvidedValue` array in `first`, unlike kind 5, which
                // expects a single `ProvidedValue`.
                return CompositionLocalKt.c((ProvidedValue[]) first, (Function2) second, changedFlags, (Composer) composerValue, (Integer) changedValue);
            case 7:
                return CompositionLocalKt.b((CompositionLocalContext) first, (Function2) second, changedFlags, (Composer) composerValue, (Integer) changedValue);
            case 8:
                return ComposableLambdaImpl.o((ComposableLambdaImpl) first, second, changedFlags, (Composer) composerValue, (Integer) changedValue);
            case 9:
                // Kind 9 places the flags between the two slots and expects an `Object[]` in
                // `first` with the lambda object in `second`.
                return ComposableLambdaNImpl.a((Object[]) first, changedFlags, (ComposableLambdaNImpl) second, (Composer) composerValue, (Integer) changedValue);
            case 10:
                return LocalRetainedValuesStoreKt.a((RetainedValuesStore) first, (Function2) second, changedFlags, (Composer) composerValue, (Integer) changedValue);
            case 11:
                EinthusanPerson einthusanPerson = (EinthusanPerson) first;
                Modifier modifier = (Modifier) second;
                Composer personComposer = (Composer) composerValue;
                ((Integer) changedValue).intValue();
                // Draws one person bubble on the details screen, with the stored `Modifier`
                // applied and the flag update described for branch 0.
                EinthusanDetailsScreenKt.personBubble(einthusanPerson, modifier, personComposer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 12:
                return PaymentElementComposeKt.a((String) first, (PaymentElementCallbacks) second, changedFlags, (Composer) composerValue, (Integer) changedValue);
            case 13:
                return LinkScreenContentKt.b((LinkActivityViewModel) first, (Function0) second, changedFlags, (Composer) composerValue, (Integer) changedValue);
            case 14:
                // The slots are swapped here: the `Function1` from `second` goes first and the
                // `Function0` from `first` goes second, matching how the kind 14 constructor
                // filled them.
                return LinkContentKt.c((Function1) second, (Function0) first, changedFlags, (Composer) composerValue, (Integer) changedValue);
            case 15:
                return PaymentMethodScreenKt.b((PaymentMethodViewModel) first, (Function0) second, changedFlags, (Composer) composerValue, (Integer) changedValue);
            case 16:
                return WalletScreenKt.o((ResolvableString) first, (Function0) second, changedFlags, (Composer) composerValue, (Integer) changedValue);
            case 17:
                return AutocompleteScreenKt.b((Provider) first, (String) second, changedFlags, (Composer) composerValue, (Integer) changedValue);
            case 18:
                return BillingDetailsFormUIKt.a((BillingDetailsForm) first, (Function1) second, changedFlags, (Composer) composerValue, (Integer) changedValue);
            case 19:
                return CardDetailsUIKt.c((CardBrand) first, (Modifier) second, changedFlags, (Composer) composerValue, (Integer) changedValue);
            case 20:
                return PaymentSheetScreenKt.g((BaseSheetViewModel) first, (PaymentSheetFlowType) second, changedFlags, (Composer) composerValue, (Integer) changedValue);
            case 21:
                return PaymentSheetScreenKt.k((BoxScope) first, (WalletsProcessingState) second, changedFlags, (Composer) composerValue, (Integer) changedValue);
            case 22:
                return PaymentSheetScreenKt.l((ScrollState) first, (PaymentSheetScreen) second, changedFlags, (Composer) composerValue, (Integer) changedValue);
            case 23:
                // Kind 23 needs the `String` in `first` and a boxed `Integer` in `second`; any
                // other type fails the cast when `invoke` runs.
                return PrimaryButtonKt.a((String) first, (Integer) second, changedFlags, (Composer) composerValue, (Integer) changedValue);
            case 24:
                return UpdatePaymentMethodUIKt.p((UpdatePaymentMethodInteractor) first, (Modifier) second, changedFlags, (Composer) composerValue, (Integer) changedValue);
            case 25:
                return EventReporterProviderUtilKt.a((EventReporter) first, (Function2) second, changedFlags, (Composer) composerValue, (Integer) changedValue);
            case 26:
                return StaticTextElementUIKt.a((StaticTextElement) first, (Modifier) second, changedFlags, (Composer) composerValue, (Integer) changedValue);
            case 27:
                Function0 firstCallback = (Function0) first;
                Function0 secondCallback = (Function0) second;
                Composer dialogComposer = (Composer) composerValue;
                ((Integer) changedValue).intValue();
                List securityFeatures = PrivacyModeDialogKt.SecurityFeatures;
                // Shows the no-subscription dialog content with both stored callbacks in slot
                // order, then returns `Unit`.
                PrivacyModeDialogKt.NoSubscriptionDialogContent(firstCallback, secondCallback, dialogComposer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 28:
                String bannerText = (String) first;
                Function0 bannerCallback = (Function0) second;
                Composer bannerComposer = (Composer) composerValue;
                ((Integer) changedValue).intValue();
                // Shows the referral dialog with the stored text and callback, using the same flag
                // update as the other direct composable branches.
                ReferralBannerItemKt.ReferralDialog(bannerText, bannerCallback, bannerComposer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            default:
                // Reached for every `kind` outside 0 to 28. `first` must be a `CastUi` and
                // `second` its `Function0`, and the branch draws one cast-crew grid item.
                CastUi castUi = (CastUi) first;
                Function0 castCallback = (Function0) second;
                Composer castComposer = (Composer) composerValue;
                ((Integer) changedValue).intValue();
                MovieCastCrewScreenKt.castCrewGridItem(castUi, castCallback, castComposer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
