/*
 * Dispatches a call carrying a Composer and a boxed int to one of five composables, chosen by a
 * and fed from eight captured values in slots c through k plus one int word, b. Variant 0 calls a
 * lambda held in c, variants 1 to 3 call screen composables, and any other value reaches a
 * payment-sheet composable. Variants 1 to 3 unbox and discard the incoming int, pass
 * updateChangedFlags(b | 1) instead, and return Unit.INSTANCE. Variant 0 and the default pass b
 * and the incoming int on unchanged and return the target's result.
 */
package androidx.compose.runtime.internal;

import android.app.Activity;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.media3.common.Player;

import com.renlevel.data.television.TelevisionChannel;
import com.renlevel.data.television.TelevisionChannelSource;
import com.renlevel.ui.screens.EinthusanScreenKt;
import com.renlevel.ui.screens.TelevisionControlsKt;
import com.renlevel.ui.screens.TelevisionScreenKt;
import com.stripe.android.core.strings.ResolvableString;
import com.stripe.android.paymentsheet.model.MandateText;
import com.stripe.android.paymentsheet.navigation.PaymentSheetScreen;
import com.stripe.android.paymentsheet.state.WalletsProcessingState;
import com.stripe.android.paymentsheet.state.WalletsState;
import com.stripe.android.paymentsheet.ui.PaymentSheetScreenKt;
import com.stripe.android.paymentsheet.viewmodels.BaseSheetViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Composable lambda holding its captured values; {@code a} selects which composable is invoked. */
public final class f implements Function2 {
    /**
     * Selector: 0, 1, 2 and 3 have their own cases, and every other value, such as 4 or -1, takes
     * the default case.
     */
    public final int a;
    /**
     * First captured object. What it holds depends on the variant: a lambda in case 0, a
     * LazyListState in case 1, an Activity in case 3.
     */
    public final Object c;
    public final Object d;
    public final Object e;
    public final Object f;
    public final Object g;
    public final Object h;
    public final Object j;
    public final Object k;
    /**
     * Captured int word. Cases 1 to 3 pass it with its low bit set, while case 0 and the default
     * pass it unchanged.
     */
    public final int b;

    public f(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6,
            Object arg7, int changed, int variant) {
        a = variant;
        c = arg0;
        d = arg1;
        e = arg2;
        f = arg3;
        g = arg4;
        h = arg5;
        j = arg6;
        k = arg7;
        b = changed;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (a) {
            case 0:
                {
                    // Slot c is the lambda, and the seven slots d through k are its arguments.
                    ComposableLambdaImpl lambda = (ComposableLambdaImpl) this.c;
                    Composer composer = (Composer) composerObject;
                    int intValue = (Integer) changedObject;
                    return ComposableLambdaImpl.q(lambda, this.d, this.e, this.f, this.g, this.h, this.j, this.k, b,
                            composer, intValue);
                }
            case 1:
                {
                    LazyListState lazyListState = (LazyListState) this.c;
                    FocusRequester firstPosterFocusRequester = (FocusRequester) this.d;
                    FocusRequester topNavbarFocusRequester = (FocusRequester) this.e;
                    FocusRequester sectionsListFocusRequester = (FocusRequester) this.f;
                    Function0 onLanguageClicked = (Function0) this.g;
                    Function0 onMovieClicked = (Function0) this.h;
                    Function0 onCategoriesClicked = (Function0) this.j;
                    Function0 onBackClicked = (Function0) this.k;
                    Composer composer = (Composer) composerObject;
                    ((Integer) changedObject).intValue();
                    // The incoming int is unboxed, so a null or non-Integer still throws, but it
                    // is not forwarded. The flags come from b | 1, which keeps every bit of b and
                    // sets the lowest one; for example, b = 6 gives 7 before updateChangedFlags is
                    // applied.
                    EinthusanScreenKt.EinthusanContent(lazyListState, firstPosterFocusRequester,
                            topNavbarFocusRequester, sectionsListFocusRequester, onLanguageClicked, onMovieClicked,
                            onCategoriesClicked, onBackClicked, composer,
                            RecomposeScopeImplKt.updateChangedFlags(b | 1));
                    // The target returns nothing, so Unit.INSTANCE supplies the Object result that
                    // Function2 requires.
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    FocusRequester focusRequester = (FocusRequester) this.c;
                    FocusRequester topNavbarFocusRequester = (FocusRequester) this.d;
                    FocusRequester sectionsListFocusRequester = (FocusRequester) this.e;
                    FocusRequester onSettingsTopClicked = (FocusRequester) this.f;
                    Function0 onTopNavDown = (Function0) this.g;
                    Function0 onTopLeftClicked = (Function0) this.h;
                    Function0 onMenuClicked = (Function0) this.j;
                    Function1 onChannelClicked = (Function1) this.k;
                    Composer composer = (Composer) composerObject;
                    ((Integer) changedObject).intValue();
                    // Same flag handling as case 1: the captured b, with its low bit set and
                    // passed through updateChangedFlags, replaces the int given to invoke.
                    TelevisionControlsKt.TelevisionControls(focusRequester, topNavbarFocusRequester,
                            sectionsListFocusRequester, onSettingsTopClicked, onTopNavDown, onTopLeftClicked,
                            onMenuClicked, onChannelClicked, composer,
                            RecomposeScopeImplKt.updateChangedFlags(b | 1));
                    // Returns Unit.INSTANCE for the same reason as case 1.
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    // Case 3 needs slot c to be an Activity and slot d a Player. Other variants
                    // store unrelated types in these slots, so the variant and the argument order
                    // must be chosen together.
                    Activity activity = (Activity) this.c;
                    Player player = (Player) this.d;
                    TelevisionChannel selectedChannel = (TelevisionChannel) this.e;
                    TelevisionChannelSource selectedSource = (TelevisionChannelSource) this.f;
                    Function1 onSourceChange = (Function1) this.g;
                    Function1 onTouchActivity = (Function1) this.h;
                    Function1 onToggleFavorite = (Function1) this.j;
                    Function1 onToggleGuide = (Function1) this.k;
                    Composer composer = (Composer) composerObject;
                    ((Integer) changedObject).intValue();
                    // As in cases 1 and 2, b | 1 replaces the incoming int; b = 0 becomes 1.
                    TelevisionScreenKt.TelevisionPlayer(activity, player, selectedChannel, selectedSource,
                            onSourceChange, onTouchActivity, onToggleFavorite, onToggleGuide, composer,
                            RecomposeScopeImplKt.updateChangedFlags(b | 1));
                    return Unit.INSTANCE;
                }
            default:
                {
                    // The eight slots are cast in order and forwarded with b and the incoming int
                    // unchanged, and the target's result is returned directly.
                    BaseSheetViewModel baseSheetViewModel = (BaseSheetViewModel) this.c;
                    ResolvableString primaryText = (ResolvableString) this.d;
                    WalletsState walletsState = (WalletsState) this.e;
                    WalletsProcessingState processingState = (WalletsProcessingState) this.f;
                    ResolvableString secondaryText = (ResolvableString) this.g;
                    PaymentSheetScreen paymentSheetScreen = (PaymentSheetScreen) this.h;
                    MandateText mandateText = (MandateText) this.j;
                    Modifier modifier = (Modifier) this.k;
                    Composer composer = (Composer) composerObject;
                    int intValue = (Integer) changedObject;
                    return PaymentSheetScreenKt.e(baseSheetViewModel, primaryText, walletsState, processingState,
                            secondaryText, paymentSheetScreen, mandateText, modifier, b, composer, intValue);
                }
        }
    }
}
