/*
 * Packs a recompose restart for one of thirty composable targets into a single Function2 that the
 * runtime calls with a Composer and an int. The constructor stores a target index, the caller's
 * changed flags and three captured arguments, and invoke switches on the index to cast the
 * arguments back and forward them. One group of targets receives the stored flags plus the
 * incoming int unchanged and returns its own result. The other group ignores the incoming int,
 * gets the stored flags through updateChangedFlags with bit 0 set, and returns Unit. Each
 * constructor writes the three arguments into c, d and e in its own order, so the slot each case
 * reads depends on how the instance was built.
 */
package androidx.compose.foundation;

import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession;
import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt;
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProviderKt;
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider;
import androidx.compose.foundation.text.selection.AndroidSelectionHandles_androidKt;
import androidx.compose.foundation.text.selection.OffsetProvider;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.retain.RetainedValuesStoreRegistry;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.navigation.NavHostController;

import com.renlevel.data.model.StarPersonDto;
import com.renlevel.data.remote.api.TmdbVideo;
import com.renlevel.data.subscription.SubscriptionProduct;
import com.renlevel.ui.screens.SpeedTestPanelKt;
import com.renlevel.ui.screens.SubscriptionScreenKt;
import com.renlevel.ui.screens.TelevisionContentSectionsKt;
import com.renlevel.ui.screens.TelevisionScreenKt;
import com.renlevel.ui.screens.downloads.DownloadsScreenKt;
import com.renlevel.ui.screens.home.ActorsRowKt;
import com.renlevel.ui.screens.language.LanguageSelectScreenKt;
import com.renlevel.ui.screens.language.LanguageViewModel;
import com.renlevel.ui.screens.moviedetails.MoreVideosSectionKt;
import com.renlevel.ui.screens.stars.StarsGridScreenKt;
import com.renlevel.viewModels.DowngradeConflict;
import com.renlevel.viewModels.PpvDisplayEvent;
import com.renlevel.viewModels.SpeedTestViewModel;
import com.renlevel.viewModels.SubscriptionViewModel;
import com.stripe.android.link.model.LinkAccount;
import com.stripe.android.link.ui.LinkContentKt;
import com.stripe.android.link.ui.wallet.WalletScreenKt;
import com.stripe.android.link.ui.wallet.WalletUiState;
import com.stripe.android.link.ui.wallet.WalletViewModel;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.paymentelement.embedded.manage.ManageActivity;
import com.stripe.android.paymentelement.embedded.manage.ManageNavigator;
import com.stripe.android.paymentsheet.DisplayableSavedPaymentMethod;
import com.stripe.android.paymentsheet.addresselement.AddressElementActivity;
import com.stripe.android.paymentsheet.navigation.PaymentSheetScreen;
import com.stripe.android.paymentsheet.paymentdatacollection.ach.USBankAccountEmittersKt;
import com.stripe.android.paymentsheet.paymentdatacollection.ach.USBankAccountFormArguments;
import com.stripe.android.paymentsheet.paymentdatacollection.ach.USBankAccountFormViewModel;
import com.stripe.android.paymentsheet.paymentdatacollection.bacs.BacsMandateButtonKt;
import com.stripe.android.paymentsheet.paymentdatacollection.bacs.BacsMandateButtonType;
import com.stripe.android.paymentsheet.ui.CardBrandChoice;
import com.stripe.android.paymentsheet.ui.CardBrandDropdownKt;
import com.stripe.android.paymentsheet.ui.PaymentSheetScreenKt;
import com.stripe.android.paymentsheet.ui.RemovePaymentMethodDialogUIKt;
import com.stripe.android.paymentsheet.ui.SavedPaymentMethodTabLayoutUIKt;
import com.stripe.android.paymentsheet.ui.SelectSavedPaymentMethodsInteractor;
import com.stripe.android.paymentsheet.ui.UpdatePaymentMethodUIKt;
import com.stripe.android.paymentsheet.viewmodels.BaseSheetViewModel;
import com.stripe.android.uicore.elements.bottomsheet.StripeBottomSheetState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function5;

/**
 * Restart lambdas of several composables; {@link #a} selects the target and
 * {@link #b} holds the caller's changed flags.
 */
public final class u implements Function2 {
    /**
     * Selects the switch branch in invoke: 0 to 28 each name one target, and any other value,
     * negative ones included, falls to the default StarCard call.
     */
    public final int a;
    /**
     * First captured argument; its type depends on the index, for example a Modifier for index 0
     * and a SubscriptionViewModel for index 8.
     */
    public final Object c;
    /**
     * Second captured argument; cases 4 and 5 pass it on as a plain Object without a cast.
     */
    public final Object d;
    /**
     * Third captured argument, usually a callback such as a Function0, Function1 or Function2,
     * cast per index in invoke.
     */
    public final Object e;
    /**
     * Used directly by the returning cases and as the base for updateChangedFlags in the Unit
     * cases; being final, every call on the same instance sees the same flags.
     */
    public final int b;

    /**
     * Takes the flags first and the index second, then stores the three arguments in c, d, e
     * order; for example u(6, 7, requester, onBack, vm) makes invoke call
     * SpeedTestPanel(requester, onBack, vm, ...).
     */
    public u(int i, int i2, Object obj, Object obj2, Object obj3) {
        this.a = i2;
        this.c = obj;
        this.d = obj2;
        this.e = obj3;
        this.b = i;
    }

    /**
     * Stores the Function1 in e and the Function0 in d, matching how cases 13 and 14 cast third to
     * Function1 and second to Function0.
     */
    public u(Object obj, Function1 function1, Function0 function0, int i, int i2) {
        this.a = i2;
        this.c = obj;
        this.e = function1;
        this.d = function0;
        this.b = i;
    }

    /**
     * Swaps the first two arguments: obj goes to d and obj2 goes to c, so the first argument is
     * read back as second and the second as first.
     */
    public u(Object obj, Object obj2, Object obj3, int i, int i2, boolean z) {
        this.a = i2;
        this.d = obj;
        this.c = obj2;
        this.e = obj3;
        this.b = i;
    }

    /**
     * Places the Modifier in c, with obj in d and obj2 in e; cases 23, 26, 28 and the default read
     * the Modifier from first and pass it last among the captured arguments.
     */
    public u(Object obj, Object obj2, Modifier modifier, int i, int i2) {
        this.a = i2;
        this.d = obj;
        this.e = obj2;
        this.c = modifier;
        this.b = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        // Copies the fields into locals once; the returning cases still read this.b directly,
        // which holds the same value as changed.
        int index = this.a;
        int changed = this.b;
        Object third = this.e;
        Object first = this.c;
        Object second = this.d;
        // p1 must be a Composer and p2 a Number in every branch; if the index and the captured
        // argument types do not match, the cast throws ClassCastException before the target runs.
        switch (index) {
            case 0:
                Composer composer = (Composer) p1;
                // Forwards the stored flags and the incoming int to CanvasKt.a unmodified and
                // returns whatever it returns; cases 1 to 5 and 13 to 25 follow the same shape.
                return CanvasKt.a((Modifier) first, (String) second, (Function1) third, this.b, composer, ((Number) p2).intValue());
            case 1:
                Composer composer2 = (Composer) p1;
                return DefaultTextContextMenuDropdownProvider_androidKt.d((TextContextMenuSession) first, (TextContextMenuDataProvider) second, (Function0) third, this.b, composer2, ((Number) p2).intValue());
            case 2:
                Composer composer3 = (Composer) p1;
                return BasicTextContextMenuProviderKt.f((ProvidableCompositionLocal) first, (Function5) second, (Function2) third, this.b, composer3, ((Number) p2).intValue());
            case 3:
                Composer composer4 = (Composer) p1;
                return AndroidSelectionHandles_androidKt.c((OffsetProvider) first, (Alignment) second, (Function2) third, this.b, composer4, ((Number) p2).intValue());
            case 4:
                Composer composer5 = (Composer) p1;
                // Passes d and e as raw Objects, so whatever they hold reaches
                // ComposableLambdaImpl.l without a cast here.
                return ComposableLambdaImpl.l((ComposableLambdaImpl) first, this.d, this.e, this.b, composer5, ((Number) p2).intValue());
            case 5:
                Composer composer6 = (Composer) p1;
                return RetainedValuesStoreRegistry.b((RetainedValuesStoreRegistry) first, this.d, (Function2) third, this.b, composer6, ((Number) p2).intValue());
            case 6:
                Composer composer7 = (Composer) p1;
                ((Number) p2).intValue();
                // Sets bit 0 of the stored flags before updateChangedFlags, so a changed value of
                // 6 becomes 7; cases 6 to 12, 26 to 28 and the default use this shape and return
                // Unit.
                DownloadsScreenKt.DownloadsScreen((Function0) first, (Function1) third, (Function0) second, composer7, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 7:
                Composer composer8 = (Composer) p1;
                ((Number) p2).intValue();
                SpeedTestPanelKt.SpeedTestPanel((FocusRequester) first, (Function0) second, (SpeedTestViewModel) third, composer8, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 8:
                Composer composer9 = (Composer) p1;
                ((Number) p2).intValue();
                SubscriptionScreenKt.SubscriptionScreen((SubscriptionViewModel) first, (Function0) second, (Function0) third, composer9, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 9:
                Composer composer10 = (Composer) p1;
                ((Number) p2).intValue();
                SubscriptionScreenKt.ProductCard((SubscriptionProduct) first, (Function4) second, (Function0) third, composer10, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 10:
                Composer composer11 = (Composer) p1;
                ((Number) p2).intValue();
                SubscriptionScreenKt.DowngradeConflictDialog((DowngradeConflict) first, (Function0) second, (Function0) third, composer11, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 11:
                Composer composer12 = (Composer) p1;
                ((Number) p2).intValue();
                // Reads the String from second and the List from first, the reverse of slot order,
                // so the instance must have been built with the title in d and the list in c.
                TelevisionContentSectionsKt.ContentSection((String) second, (List) first, (Function0) third, composer12, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 12:
                Composer composer13 = (Composer) p1;
                ((Number) p2).intValue();
                // The Modifier comes from first but is passed in second position, after the event
                // read from second.
                TelevisionScreenKt.PpvEventCard((PpvDisplayEvent) second, (Modifier) first, (Function0) third, composer13, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 13:
                Composer composer14 = (Composer) p1;
                return LinkContentKt.a((LinkAccount) first, (Function1) third, (Function0) second, this.b, composer14, ((Number) p2).intValue());
            case 14:
                Composer composer15 = (Composer) p1;
                return WalletScreenKt.g((WalletViewModel) first, (Function1) third, (Function0) second, this.b, composer15, ((Number) p2).intValue());
            case 15:
                Composer composer16 = (Composer) p1;
                return WalletScreenKt.j((WalletUiState) first, (Function0) second, (Function0) third, this.b, composer16, ((Number) p2).intValue());
            case 16:
                Composer composer17 = (Composer) p1;
                return ManageActivity.i((ManageActivity) first, (ManageNavigator) second, (ManageNavigator.Screen) third, this.b, composer17, ((Number) p2).intValue());
            case 17:
                Composer composer18 = (Composer) p1;
                return AddressElementActivity.g((AddressElementActivity) first, (StripeBottomSheetState) second, (NavHostController) third, this.b, composer18, ((Number) p2).intValue());
            case 18:
                Composer composer19 = (Composer) p1;
                return USBankAccountEmittersKt.b((USBankAccountFormViewModel) first, (USBankAccountFormArguments) second, (Function0) third, this.b, composer19, ((Number) p2).intValue());
            case 19:
                Composer composer20 = (Composer) p1;
                return BacsMandateButtonKt.a((BacsMandateButtonType) first, (String) second, (Function0) third, this.b, composer20, ((Number) p2).intValue());
            case 20:
                Composer composer21 = (Composer) p1;
                return CardBrandDropdownKt.e((CardBrandChoice) first, (List) second, (Function1) third, this.b, composer21, ((Number) p2).intValue());
            case 21:
                Composer composer22 = (Composer) p1;
                // ScrollState resolves from this same package without an import.
                return PaymentSheetScreenKt.f((BaseSheetViewModel) first, (ScrollState) second, (Function2) third, this.b, composer22, ((Number) p2).intValue());
            case 22:
                Composer composer23 = (Composer) p1;
                return RemovePaymentMethodDialogUIKt.a((DisplayableSavedPaymentMethod) first, (Function0) second, (Function0) third, this.b, composer23, ((Number) p2).intValue());
            case 23:
                Composer composer24 = (Composer) p1;
                // Argument order here is second, third, first, the layout produced by the
                // Modifier-taking constructor.
                return SavedPaymentMethodTabLayoutUIKt.g((SelectSavedPaymentMethodsInteractor) second, (PaymentSheetScreen.SelectSavedPaymentMethods.CvcRecollectionState) third, (Modifier) first, this.b, composer24, ((Number) p2).intValue());
            case 24:
                Composer composer25 = (Composer) p1;
                // Cases 24 and 25 share the layout second, first, third; they differ only in the
                // payment-method type cast from third and the UpdatePaymentMethodUIKt function
                // called.
                return UpdatePaymentMethodUIKt.i((String) second, (String) first, (PaymentMethod.SepaDebit) third, this.b, composer25, ((Number) p2).intValue());
            case 25:
                Composer composer26 = (Composer) p1;
                return UpdatePaymentMethodUIKt.f((String) second, (String) first, (PaymentMethod.USBankAccount) third, this.b, composer26, ((Number) p2).intValue());
            case 26:
                Composer composer27 = (Composer) p1;
                ((Number) p2).intValue();
                ActorsRowKt.ActorsRowButtons((Function0) second, (Function0) third, (Modifier) first, composer27, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 27:
                Composer composer28 = (Composer) p1;
                ((Number) p2).intValue();
                // The LanguageViewModel comes from first and the String from second, and both come
                // before the Function1.
                LanguageSelectScreenKt.LanguageSelectScreen((String) second, (LanguageViewModel) first, (Function1) third, composer28, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 28:
                Composer composer29 = (Composer) p1;
                ((Number) p2).intValue();
                MoreVideosSectionKt.VideoCard((TmdbVideo) second, (Function0) third, (Modifier) first, composer29, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            default:
                Composer composer30 = (Composer) p1;
                ((Number) p2).intValue();
                // Catches every index outside 0 to 28; with an unintended index, the StarPersonDto
                // cast on second throws instead of falling back.
                StarsGridScreenKt.StarCard((StarPersonDto) second, (Function0) third, (Modifier) first, composer30, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
        }
    }
}
