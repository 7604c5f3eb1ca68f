/*
 * Packs 24 composable callbacks into one Function2 class, with the branch fixed by the index
 * stored at construction. Each branch casts the captured receiver c to the type it needs, takes
 * the composer from the first argument and a boxed int from the second, and calls a screen or
 * layout helper with the receiver and the stored changed value b. Branches 0 through 22, except 4,
 * return whatever their helper returns. Branch 4 and the default branch call the composable
 * themselves with recomputed flags and return Unit. Any index outside 0 to 22 runs the default
 * branch.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.pager.PagerLazyLayoutItemProvider;
import androidx.compose.foundation.text.CoreTextFieldKt;
import androidx.compose.foundation.text.TextLinkScope;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renlevel.ui.navigation.AppNavHostKt;
import com.renlevel.ui.screens.SpeedTestPanelKt;
import com.renlevel.viewModels.SpeedTestResult;
import com.renlevel.viewModels.UpdateViewModel;
import com.stripe.android.core.strings.ResolvableString;
import com.stripe.android.customersheet.CustomerSheetViewModel;
import com.stripe.android.customersheet.ui.CustomerSheetScreenKt;
import com.stripe.android.link.ui.LinkButtonKt;
import com.stripe.android.link.ui.signup.SignUpScreenKt;
import com.stripe.android.link.ui.signup.SignUpViewModel;
import com.stripe.android.link.ui.updatecard.UpdateCardScreenKt;
import com.stripe.android.link.ui.updatecard.UpdateCardScreenViewModel;
import com.stripe.android.link.ui.verification.VerificationScreenKt;
import com.stripe.android.link.ui.verification.VerificationViewModel;
import com.stripe.android.link.ui.wallet.WalletScreenKt;
import com.stripe.android.paymentelement.EmbeddedPaymentElement;
import com.stripe.android.paymentelement.embedded.content.EmbeddedContent;
import com.stripe.android.paymentsheet.PaymentOptionsViewModel;
import com.stripe.android.paymentsheet.PaymentSheet;
import com.stripe.android.paymentsheet.PaymentSheetViewModel;
import com.stripe.android.paymentsheet.addresselement.AutocompleteScreenKt;
import com.stripe.android.paymentsheet.addresselement.AutocompleteViewModel;
import com.stripe.android.paymentsheet.addresselement.InputAddressScreenKt;
import com.stripe.android.paymentsheet.paymentdatacollection.bacs.BacsMandateConfirmationFormKt;
import com.stripe.android.paymentsheet.paymentdatacollection.cvcrecollection.CvcRecollectionInteractor;
import com.stripe.android.paymentsheet.paymentdatacollection.cvcrecollection.CvcRecollectionScreenKt;
import com.stripe.android.paymentsheet.ui.CardDetailsUIKt;
import com.stripe.android.paymentsheet.ui.EditCardDetailsInteractor;
import com.stripe.android.paymentsheet.ui.PaymentSheetScreenKt;
import com.stripe.android.paymentsheet.verticalmode.ManageScreenInteractor;
import com.stripe.android.paymentsheet.verticalmode.ManageScreenUIKt;
import com.stripe.android.paymentsheet.verticalmode.PaymentMethodEmbeddedLayoutUIKt;
import com.stripe.android.paymentsheet.viewmodels.BaseSheetViewModel;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class e_2 implements Function2 {
   /**
    * Branch selector, fixed for the object's life because the field is final.
    */
   public final int a;
   /**
    * Captured receiver; its runtime type must match the selected branch, or the cast throws
    * ClassCastException.
    */
   public final Object c;
   /**
    * Changed-flags value captured with the receiver. Helper branches forward it unchanged, while
    * branch 4 and the default branch OR it with 1.
    */
   public final int b;

   /**
    * Arguments arrive as receiver, changed, index but are stored in c, b and a, so new e_2(result,
    * 6, 4) selects branch 4 with b set to 6.
    */
   public e_2(Object receiver, int changed, int index) {
      this.a = index;
      this.c = receiver;
      this.b = changed;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      // Every branch casts the second argument to Integer and unboxes it, so a null or non-Integer
      // second argument throws before any helper runs.
      switch(this.a) {
      case 0:
         {
            InfiniteTransition transition = (InfiniteTransition) this.c;
            Composer composer = (Composer) first;
            int intValue = (Integer) second;
            // The helper gets the receiver first, then b, then the composer and the caller's int;
            // every helper-call branch uses this same argument order.
            return InfiniteTransition.a(transition, this.b, composer, intValue);
         }
      case 1:
         {
            PagerLazyLayoutItemProvider itemProvider = (PagerLazyLayoutItemProvider) this.c;
            Composer composer = (Composer) first;
            int intValue = (Integer) second;
            return PagerLazyLayoutItemProvider.a(itemProvider, this.b, composer, intValue);
         }
      case 2:
         {
            TextFieldSelectionManager manager = (TextFieldSelectionManager) this.c;
            Composer composer = (Composer) first;
            int intValue = (Integer) second;
            return CoreTextFieldKt.j(manager, this.b, composer, intValue);
         }
      case 3:
         {
            TextLinkScope linkScope = (TextLinkScope) this.c;
            Composer composer = (Composer) first;
            int intValue = (Integer) second;
            return TextLinkScope.m(linkScope, this.b, composer, intValue);
         }
      case 4:
         {
            SpeedTestResult result = (SpeedTestResult) this.c;
            Composer composer = (Composer) first;
            ((Integer) second).intValue();
            // The caller's int is discarded and the flags come from b alone with bit 0 set: b = 6
            // gives 6 | 1 = 7, which goes through updateChangedFlags before it reaches ResultCard.
            SpeedTestPanelKt.ResultCard(result, composer, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
            // Returns Unit because nothing from ResultCard is passed back, unlike the helper-call
            // branches.
            return Unit.INSTANCE;
         }
      case 5:
         {
            CustomerSheetViewModel viewModel = (CustomerSheetViewModel) this.c;
            Composer composer = (Composer) first;
            int intValue = (Integer) second;
            return CustomerSheetScreenKt.b(viewModel, this.b, composer, intValue);
         }
      case 6:
         {
            RowScope rowScope = (RowScope) this.c;
            Composer composer = (Composer) first;
            int intValue = (Integer) second;
            return LinkButtonKt.i(rowScope, this.b, composer, intValue);
         }
      case 7:
         {
            SignUpViewModel viewModel = (SignUpViewModel) this.c;
            Composer composer = (Composer) first;
            int intValue = (Integer) second;
            return SignUpScreenKt.e(viewModel, this.b, composer, intValue);
         }
      case 8:
         {
            UpdateCardScreenViewModel viewModel = (UpdateCardScreenViewModel) this.c;
            Composer composer = (Composer) first;
            int intValue = (Integer) second;
            return UpdateCardScreenKt.a(viewModel, this.b, composer, intValue);
         }
      case 9:
         {
            VerificationViewModel viewModel = (VerificationViewModel) this.c;
            Composer composer = (Composer) first;
            int intValue = (Integer) second;
            return VerificationScreenKt.b(viewModel, this.b, composer, intValue);
         }
      case 10:
         {
            ResolvableString text = (ResolvableString) this.c;
            Composer composer = (Composer) first;
            int intValue = (Integer) second;
            // Here the receiver is a ResolvableString rather than a view model, and
            // WalletScreenKt.b takes it as its first argument.
            return WalletScreenKt.b(text, this.b, composer, intValue);
         }
      case 11:
         {
            EmbeddedPaymentElement element = (EmbeddedPaymentElement) this.c;
            Composer composer = (Composer) first;
            int intValue = (Integer) second;
            return EmbeddedPaymentElement.a(element, this.b, composer, intValue);
         }
      case 12:
         {
            EmbeddedContent content = (EmbeddedContent) this.c;
            Composer composer = (Composer) first;
            int intValue = (Integer) second;
            return EmbeddedContent.a(content, this.b, composer, intValue);
         }
      case 13:
         {
            AutocompleteViewModel viewModel = (AutocompleteViewModel) this.c;
            Composer composer = (Composer) first;
            int intValue = (Integer) second;
            return AutocompleteScreenKt.c(viewModel, this.b, composer, intValue);
         }
      case 14:
         {
            Provider provider = (Provider) this.c;
            Composer composer = (Composer) first;
            int intValue = (Integer) second;
            // The receiver is a javax.inject Provider passed as is; get is never called on it
            // here, so any lookup is left to InputAddressScreenKt.d.
            return InputAddressScreenKt.d(provider, this.b, composer, intValue);
         }
      case 15:
         {
            Function1 callback = (Function1) this.c;
            Composer composer = (Composer) first;
            int intValue = (Integer) second;
            // The receiver is an arbitrary Function1 that is passed through without being called
            // here.
            return BacsMandateConfirmationFormKt.g(callback, this.b, composer, intValue);
         }
      case 16:
         {
            CvcRecollectionInteractor interactor = (CvcRecollectionInteractor) this.c;
            Composer composer = (Composer) first;
            int intValue = (Integer) second;
            return CvcRecollectionScreenKt.i(interactor, this.b, composer, intValue);
         }
      case 17:
         {
            EditCardDetailsInteractor interactor = (EditCardDetailsInteractor) this.c;
            Composer composer = (Composer) first;
            int intValue = (Integer) second;
            return CardDetailsUIKt.d(interactor, this.b, composer, intValue);
         }
      case 18:
         {
            PaymentOptionsViewModel viewModel = (PaymentOptionsViewModel) this.c;
            Composer composer = (Composer) first;
            int intValue = (Integer) second;
            return PaymentSheetScreenKt.b(viewModel, this.b, composer, intValue);
         }
      case 19:
         {
            BaseSheetViewModel viewModel = (BaseSheetViewModel) this.c;
            Composer composer = (Composer) first;
            int intValue = (Integer) second;
            // Branches 18, 19 and 20 all call into PaymentSheetScreenKt, through the helpers b, p
            // and j. Each first casts the receiver to a different view model type, so each index
            // must be paired with the receiver type its branch casts to.
            return PaymentSheetScreenKt.p(viewModel, this.b, composer, intValue);
         }
      case 20:
         {
            PaymentSheetViewModel viewModel = (PaymentSheetViewModel) this.c;
            Composer composer = (Composer) first;
            int intValue = (Integer) second;
            return PaymentSheetScreenKt.j(viewModel, this.b, composer, intValue);
         }
      case 21:
         {
            ManageScreenInteractor interactor = (ManageScreenInteractor) this.c;
            Composer composer = (Composer) first;
            int intValue = (Integer) second;
            return ManageScreenUIKt.c(interactor, this.b, composer, intValue);
         }
      case 22:
         {
            PaymentSheet.Appearance.Embedded.RowStyle rowStyle = (PaymentSheet.Appearance.Embedded.RowStyle) this.c;
            Composer composer = (Composer) first;
            int intValue = (Integer) second;
            return PaymentMethodEmbeddedLayoutUIKt.a(rowStyle, this.b, composer, intValue);
         }
      // Reached for index 23 and for any other unlisted value, including negatives; this branch
      // expects an UpdateViewModel receiver.
      default:
         {
            UpdateViewModel viewModel = (UpdateViewModel) this.c;
            Composer composer = (Composer) first;
            ((Integer) second).intValue();
            // Uses the same flag handling as branch 4: the incoming int is ignored, and b | 1 goes
            // through updateChangedFlags.
            AppNavHostKt.InstalledAppCheck(viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
            // Returns Unit because the result of InstalledAppCheck is not used.
            return Unit.INSTANCE;
         }
      }
   }
}
