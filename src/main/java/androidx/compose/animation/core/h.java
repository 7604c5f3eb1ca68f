/*
 * Packs many unrelated one-argument callbacks into one Function1 type. The constructor stores an
 * integer selector and two captured values, and invoke uses the selector to choose one of thirty
 * call targets across animation, text selection, recomposition, fonts, text editing, view binding,
 * auth, push registration and payment code. Every branch passes b, then c, then the invoke
 * argument, each cast to the type its target declares. The selector and the captured values must
 * therefore be chosen together when an instance is built. A mismatch is not caught at construction
 * and only surfaces as a ClassCastException the first time invoke runs.
 */
package androidx.compose.animation.core;

import android.content.Context;
import android.os.Parcel;

import androidx.activity.ComponentActivity;
import androidx.collection.MutableScatterSet;
import androidx.compose.foundation.contextmenu.ContextMenuAreaKt;
import androidx.compose.foundation.contextmenu.ContextMenuScope;
import androidx.compose.foundation.contextmenu.ContextMenuState;
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope;
import androidx.compose.foundation.text.selection.Selection;
import androidx.compose.foundation.text.selection.SelectionContainerKt;
import androidx.compose.foundation.text.selection.SelectionManager;
import androidx.compose.foundation.text.selection.SelectionManagerKt;
import androidx.compose.foundation.text.selection.SelectionManager_androidKt;
import androidx.compose.runtime.ControlledComposition;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.Recomposer;
import androidx.compose.runtime.changelist.Operations;
import androidx.compose.runtime.snapshots.SnapshotStateList$Companion$CREATOR$1;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.platform.Clipboard;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.font.FontFamilyResolverImpl;
import androidx.compose.ui.text.font.TypefaceRequest;
import androidx.compose.ui.text.font.TypefaceRequestCache;
import androidx.compose.ui.text.font.TypefaceResult;
import androidx.compose.ui.text.input.EditCommand;
import androidx.compose.ui.text.input.EditProcessor;
import androidx.compose.ui.viewinterop.AndroidViewBindingKt;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.renlevel.data.auth.AuthRepositoryImplKt;
import com.renlevel.data.notifications.PushRegistrationCoordinator;
import com.google.gson.JsonObject;
import com.stripe.android.financialconnections.lite.FinancialConnectionsLiteViewModel;
import com.stripe.android.financialconnections.lite.network.FinancialConnectionsLiteRequestExecutor;
import com.stripe.android.googlepaylauncher.GooglePayEnvironment;
import com.stripe.android.googlepaylauncher.GooglePayLauncher;
import com.stripe.android.googlepaylauncher.GooglePayLauncherKt;
import com.stripe.android.googlepaylauncher.GooglePayPaymentMethodLauncher;
import com.stripe.android.link.injection.NativeLinkComponent;
import com.stripe.android.link.ui.updatecard.UpdateCardScreenViewModel;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.stripe.android.model.PaymentMethodUpdateParams;
import com.stripe.android.networking.StripeApiRepository;

import java.util.Map;

import kotlin.Result;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.KSerializer;

public final class h implements Function1 {
    // Selects which lambda body invoke runs.
    public final int a;
    // Captured values passed ahead of the invoke argument.
    public final Object b;
    /**
     * Second captured value, always passed as the middle argument, after b and before the invoke
     * argument.
     */
    public final Object c;

    /**
     * The selector comes first here, whereas m and n_2 take it last. It is not range-checked, so
     * any value outside 0 to 28 later falls to the default branch.
     */
    public h(int selector, Object first, Object second) {
        a = selector;
        b = first;
        c = second;
    }

    @Override
    public final Object invoke(Object argument) {
        // Because a and the captured values are final, a given instance always calls the same
        // target with the same first two arguments.
        switch (a) {
            // Selectors 0 and 2 to 5 pair transition objects with a DisposableEffectScope supplied
            // as the argument, while selector 1 receives an AnimationScope instead.
            case 0:
                return InfiniteTransitionKt.b((InfiniteTransition) b, (InfiniteTransition.TransitionAnimationState) c,
                        (DisposableEffectScope) argument);
            case 1:
                return SuspendAnimationKt.c((Function2) b, (TwoWayConverter) c, (AnimationScope) argument);
            case 2:
                return Transition.b((CoroutineScope) b, (Transition) c, (DisposableEffectScope) argument);
            case 3:
                return TransitionKt.e((Transition) b, (Transition) c, (DisposableEffectScope) argument);
            case 4:
                return TransitionKt.h((Transition) b, (Transition.DeferredAnimation) c, (DisposableEffectScope) argument);
            case 5:
                return TransitionKt.g((Transition) b, (Transition.TransitionAnimationState) c,
                        (DisposableEffectScope) argument);
            case 6:
                return ContextMenuAreaKt.c((Function0) b, (ContextMenuState) c, (Offset) argument);
            case 7:
                return SelectionContainerKt.l((CoroutineScope) b, (Clipboard) c, (AnnotatedString) argument);
            case 8:
                return SelectionManager.b((SelectionManager) b, (Function1) c, (Selection) argument);
            case 9:
                return SelectionManagerKt.b((SelectionManager) b, (ContextMenuState) c, (ContextMenuScope) argument);
            case 10:
                return SelectionManager_androidKt.h((SelectionManager) b, (Context) c,
                        (TextContextMenuBuilderScope) argument);
            case 11:
                // Both c and the argument are cast to Throwable, so the target receives two
                // throwables: the captured one before the one passed to invoke.
                return Recomposer.g((Recomposer) b, (Throwable) c, (Throwable) argument);
            case 12:
                // The argument goes through uncast here and in selector 13, so these two branches
                // accept any object, including null, without a ClassCastException from this class.
                return Recomposer.b((ControlledComposition) b, (MutableScatterSet) c, argument);
            case 13:
                return Operations.a((Operations) b, (String) c, argument);
            case 14:
                // The argument is cast to the boxed Integer, not unboxed, so a null argument
                // reaches the target as null instead of failing here.
                return SnapshotStateList$Companion$CREATOR$1.a((Parcel) b, (ClassLoader) c, (Integer) argument);
            case 15:
                return FontFamilyResolverImpl.c((FontFamilyResolverImpl) b, (TypefaceRequest) c, (Function1) argument);
            case 16:
                return TypefaceRequestCache.a((TypefaceRequestCache) b, (TypefaceRequest) c, (TypefaceResult) argument);
            case 17:
                // b and the argument share the EditCommand type, and the target sees them in that
                // order with the processor between. Keep the captured command in b and the
                // call-time one as the argument.
                return EditProcessor.a((EditCommand) b, (EditProcessor) c, (EditCommand) argument);
            case 18:
                return AndroidViewBindingKt.f((Fragment) b, (Function3) c, (Context) argument);
            case 19:
                return AuthRepositoryImplKt.entryStringMatchingKeywords((String[]) b, (JsonObject) c,
                        (Map.Entry) argument);
            case 20:
                // Two strings arrive here, the captured one in c and the one passed to invoke.
                // Swapping them would still pass both casts, so whoever builds the instance must
                // keep the order.
                return PushRegistrationCoordinator.registerToken((PushRegistrationCoordinator) b, (String) c,
                        (String) argument);
            case 21:
                return FinancialConnectionsLiteViewModel.a((String) b, (FinancialConnectionsLiteViewModel) c,
                        (FinancialConnectionsLiteViewModel.State) argument);
            case 22:
                return FinancialConnectionsLiteRequestExecutor.a((FinancialConnectionsLiteRequestExecutor) b,
                        (KSerializer) c, (String) argument);
            case 23:
                // Selectors 23 to 26 all take the GooglePayEnvironment as the invoke argument, so
                // one captured host and config pair is resolved against whatever environment the
                // caller passes.
                return GooglePayLauncher.b((ComponentActivity) b, (GooglePayLauncher.Config) c,
                        (GooglePayEnvironment) argument);
            case 24:
                return GooglePayLauncher.c((Fragment) b, (GooglePayLauncher.Config) c, (GooglePayEnvironment) argument);
            case 25:
                return GooglePayLauncherKt.a((Context) b, (GooglePayLauncher.Config) c, (GooglePayEnvironment) argument);
            case 26:
                return GooglePayPaymentMethodLauncher.a((Context) b, (GooglePayPaymentMethodLauncher.Config) c,
                        (GooglePayEnvironment) argument);
            case 27:
                return ((UpdateCardScreenViewModel.Companion) null)
                        .a((NativeLinkComponent) b, (String) c, (CreationExtras) argument);
            case 28:
                // Selector 28 and the default branch both take a kotlin.Result argument and differ
                // only in the params type captured in c and the method called.
                return StripeApiRepository.z((StripeApiRepository) b, (PaymentMethodCreateParams) c, (Result) argument);
            default:
                // Reached for selector 29 and for any other value not listed, including negatives.
                return StripeApiRepository.M((StripeApiRepository) b, (PaymentMethodUpdateParams) c, (Result) argument);
        }
    }
}
