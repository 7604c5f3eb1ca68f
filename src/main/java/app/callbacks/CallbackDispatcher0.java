/*
 * Packs thirty different callbacks into one no-argument function. The integer `kind` chosen at
 * construction picks which branch of `invoke` runs, and the two stored object slots supply that
 * branch's arguments. Each branch casts the slots to the types it expects. It then either forwards
 * them to a helper and returns the helper's result, or runs a small inline action and returns
 * `Unit`. The fields never change after construction, so `invoke` may run any number of times. A
 * slot holding the wrong type for its kind fails with a `ClassCastException` only when `invoke`
 * runs, not when the object is built.
 */
package app.callbacks;

import android.content.Context;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.MutableScatterSet;
import androidx.compose.animation.core.AnimateAsStateKt;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemProviderKt;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState;
import androidx.compose.foundation.text.Handle;
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState;
import androidx.compose.foundation.text.selection.SelectionManager;
import androidx.compose.foundation.text.selection.SelectionManager_androidKt;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager_androidKt;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ControlledComposition;
import androidx.compose.runtime.MovableContentStateReference;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.NextFrameEndCallbackQueue;
import androidx.compose.runtime.Recomposer;
import androidx.compose.runtime.State;
import androidx.compose.runtime.retain.RetainKt;
import androidx.compose.runtime.retain.RetainedValueHolder;
import androidx.compose.runtime.retain.RetainedValuesStore;
import androidx.compose.runtime.tooling.CompositionErrorContextImpl;
import androidx.compose.ui.focus.FocusRequester;
import androidx.datastore.preferences.PreferenceDataStoreSingletonDelegate;
import androidx.fragment.app.Fragment;

import com.renlevel.data.einthusan.EinthusanMovie;
import com.renlevel.data.einthusan.EinthusanMovieDetails;
import com.renlevel.ui.screens.home.FocusKey;
import com.renlevel.ui.screens.home.HomeFocusCoordinator;
import com.renlevel.ui.screens.home.PrivacyModeDialogKt;
import com.renlevel.viewModels.EinthusanDetailsViewModel;
import com.renlevel.viewModels.PrivacyModeDialogState;
import com.stripe.android.core.networking.DefaultStripeNetworkClient;
import com.stripe.android.core.networking.StripeRequest;
import com.stripe.android.lpmfoundations.paymentmethod.PaymentMethodMetadata;
import com.stripe.android.paymentelement.embedded.content.DefaultEmbeddedContentHelper;
import com.stripe.android.payments.core.authentication.DefaultPaymentNextActionHandlerRegistry;
import com.stripe.android.paymentsheet.PaymentOptionsViewModel;
import com.stripe.android.paymentsheet.PaymentSheetViewModel;
import com.stripe.android.paymentsheet.analytics.EventReporter;
import com.stripe.android.paymentsheet.navigation.NavigationHandler;
import com.stripe.android.paymentsheet.paymentdatacollection.FormArguments;
import com.stripe.android.paymentsheet.paymentdatacollection.ach.USBankAccountFormArguments;
import com.stripe.android.paymentsheet.paymentdatacollection.ach.USBankAccountFormKt;
import com.stripe.android.ui.core.StripeCardScanProxy;
import com.stripe.android.ui.core.elements.AfterpayClearpayElementUIKt;
import com.stripe.android.ui.core.elements.AfterpayClearpayHeaderElement;
import com.stripe.android.ui.core.elements.ScanCardButtonUIKt;
import com.stripe.android.view.BecsDebitWidget;
import com.stripe.android.view.ShippingInfoWidget;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import kotlinx.coroutines.channels.Channel;

public final class CallbackDispatcher0 implements Function0 {

    /**
     * Selects the branch of `invoke`. Values 0 to 28 have their own case, and every other value,
     * negative ones included, falls to the default branch.
     */
    public final int kind;
    /**
     * First argument slot. Its real type depends entirely on `kind`: a `Function1` for kinds 0, 21
     * and 22, a view model for kind 12, a state object for the default branch, and so on.
     */
    public final Object first;
    /**
     * Second argument slot, paired with `first`. Its type is likewise fixed only by `kind`; for
     * example, kind 0 needs a `MutableState` holding a `String`.
     */
    public final Object second;

    /**
     * Stores the callback in `first` and the value in `second`, the reverse of the parameter
     * order. This matches kinds whose first slot is a `Function1`, such as 0, 21 and 22.
     */
    public CallbackDispatcher0(Object secondValue, Function1 callback, int kind) {
        this.kind = kind;
        this.second = secondValue;
        this.first = callback;
    }

    /**
     * Stores both values in the slots in the order given, with no checks on their types.
     */
    public CallbackDispatcher0(int kind, Object firstValue, Object secondValue) {
        this.kind = kind;
        this.first = firstValue;
        this.second = secondValue;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Reads all three fields into locals once before the switch; every branch works only on
        // these locals.
        int kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                ((Function1) first).invoke(StringsKt.trim((String) ((MutableState) second).getValue()).toString());
                return Unit.INSTANCE;
            case 1:
                // Kinds 1 to 11 and 14 to 26 forward both slots, cast to the helper's parameter
                // types, to a library helper and return whatever it returns.
                return AnimateAsStateKt.a((Channel) first, second);
            case 2:
                return LazyStaggeredGridItemProviderKt.a((State) first, (LazyStaggeredGridState) second);
            case 3:
                return TextFieldSelectionState.f((TextFieldSelectionState) first, (Handle) second);
            case 4:
                return SelectionManager_androidKt.f((SelectionManager) first, (MutableState) second);
            case 5:
                return TextFieldSelectionManager_androidKt.k((TextFieldSelectionManager) first, (MutableState) second);
            case 6:
                return ComposerImpl.f((ComposerImpl) first, (MovableContentStateReference) second);
            case 7:
                return NextFrameEndCallbackQueue.a((NextFrameEndCallbackQueue) first, (Function0) second);
            case 8:
                return Recomposer.e((MutableScatterSet) first, (ControlledComposition) second);
            case 9:
                return RetainKt.a((RetainedValueHolder) first, (RetainedValuesStore) second);
            case 10:
                return CompositionErrorContextImpl.a((CompositionErrorContextImpl) first, second);
            case 11:
                return PreferenceDataStoreSingletonDelegate.a((Context) first, (PreferenceDataStoreSingletonDelegate) second);
            case 12:
                ((EinthusanDetailsViewModel) first).play((EinthusanMovie) second);
                return Unit.INSTANCE;
            case 13:
                EinthusanMovieDetails einthusanMovieDetails = (EinthusanMovieDetails) first;
                MutableState mutableState = (MutableState) second;
                // Writes the trailer URL into the state only when both the details object and its
                // URL are non-null. Otherwise the state keeps its previous value and nothing else
                // happens.
                if (einthusanMovieDetails != null) {
                    String trailerUrl = einthusanMovieDetails.getTrailerUrl();
                    if (trailerUrl != null) {
                        mutableState.setValue(trailerUrl);
                    }
                }
                return Unit.INSTANCE;
            case 14:
                return DefaultStripeNetworkClient.b((DefaultStripeNetworkClient) first, (StripeRequest) second);
            case 15:
                return DefaultEmbeddedContentHelper.f((DefaultEmbeddedContentHelper) first, (PaymentMethodMetadata) second);
            case 16:
                return DefaultPaymentNextActionHandlerRegistry.a((DefaultPaymentNextActionHandlerRegistry) first, (Context) second);
            case 17:
                return PaymentOptionsViewModel.i((EventReporter) first, (PaymentOptionsViewModel) second);
            case 18:
                return PaymentSheetViewModel.g((EventReporter) first, (PaymentSheetViewModel) second);
            case 19:
                return NavigationHandler.c((NavigationHandler) first, second);
            case 20:
                return USBankAccountFormKt.h((USBankAccountFormArguments) first, (FormArguments) second);
            case 21:
                // Kinds 21 and 22 keep the host (a `Fragment` or `AppCompatActivity`) in `second`
                // and the `Function1` in `first`, but the helper takes the host first. The casts
                // therefore swap the slots.
                return StripeCardScanProxy.Companion.b((Fragment) second, (Function1) first);
            case 22:
                return StripeCardScanProxy.Companion.a((AppCompatActivity) second, (Function1) first);
            case 23:
                return AfterpayClearpayElementUIKt.b((AfterpayClearpayHeaderElement) first, (Context) second);
            case 24:
                return ScanCardButtonUIKt.b((ManagedActivityResultLauncher) first, (String) second);
            case 25:
                return BecsDebitWidget.c((Context) first, (BecsDebitWidget) second);
            case 26:
                return ShippingInfoWidget.a((Context) first, (ShippingInfoWidget) second);
            case 27:
                HomeFocusCoordinator homeFocusCoordinator = (HomeFocusCoordinator) first;
                FocusKey focusKey = (FocusKey) second;
                // Answers whether the coordinator's `focusRegistry` already has an entry for the
                // key, boxing the result as a `Boolean`. A key that was never registered gives
                // `false`.
                return Boolean.valueOf(homeFocusCoordinator.focusRegistry.containsKey(focusKey));
            case 28:
                Function2 focusCallback = (Function2) first;
                FocusRequester focusRequester = (FocusRequester) second;
                // A null callback is skipped silently. Otherwise the callback receives the integer
                // 0, boxed, and the stored `FocusRequester`.
                if (focusCallback != null) {
                    focusCallback.invoke(0, focusRequester);
                }
                return Unit.INSTANCE;
            default:
                // Reached for every `kind` outside 0 to 28. `first` must be a
                // `PrivacyModeDialogState` and `second` the `Function0` to run.
                PrivacyModeDialogState privacyModeDialogState = (PrivacyModeDialogState) first;
                Function0 stateCallback = (Function0) second;
                List securityFeatures = PrivacyModeDialogKt.SecurityFeatures;
                // Runs the callback only for the `ConnectedSuccess`, `NoSubscription` and
                // `InfoDialog` states. Any other state, or null, which fails every `instanceof`
                // test, leaves it uncalled, and `Unit` is returned either way.
                if ((privacyModeDialogState instanceof PrivacyModeDialogState.ConnectedSuccess) || (privacyModeDialogState instanceof PrivacyModeDialogState.NoSubscription) || (privacyModeDialogState instanceof PrivacyModeDialogState.InfoDialog)) {
                    stateCallback.invoke();
                }
                return Unit.INSTANCE;
        }
    }
}
