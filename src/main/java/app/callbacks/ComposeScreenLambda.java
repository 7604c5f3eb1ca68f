/*
 * Adapts eighteen composable calls to the two-argument Function2 shape. A constructor captures up
 * to four arguments, the changed-bit mask and a branch number. Later, invoke receives the Composer
 * and an Integer, casts the captured fields back to the types the selected screen function
 * expects, and calls it. Branches 1 through 8 pass the raw changedBits and the unboxed Integer to
 * a helper and return whatever it returns. The other branches set the lowest changed bit, pass the
 * mask through RecomposeScopeImplKt.updateChangedFlags, call the screen and return Unit. All
 * fields are final and set only in constructors, so an instance always repeats the same call with
 * the same arguments.
 */
package app.callbacks;

import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProviderKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.compose.LifecycleEffectKt;
import androidx.navigation.NavHostController;

import com.renlevel.data.model.ActorDto;
import com.renlevel.ui.screens.actordetails.ActorDetailsScreenKt;
import com.renlevel.ui.screens.catchup.ChannelProgramsViewKt;
import com.renlevel.ui.screens.catchup.PopularCatchupEpisodesViewKt;
import com.renlevel.ui.screens.contentrequest.ContentRequestScreenKt;
import com.renlevel.ui.screens.device.InputDeviceNameKt;
import com.renlevel.ui.screens.home.ActorsRowKt;
import com.renlevel.ui.screens.home.PopularCatchupWidgetKt;
import com.renlevel.ui.screens.moviedetails.MovieCastCrewScreenKt;
import com.renlevel.ui.screens.player.ResumePlaybackDecision;
import com.renlevel.ui.screens.player.ResumePlaybackPromptKt;
import com.renlevel.viewModels.ActorDetailsViewModel;
import com.stripe.android.link.model.LinkAccount;
import com.stripe.android.link.ui.LinkAppBarKt;
import com.stripe.android.link.ui.LinkAppBarState;
import com.stripe.android.link.ui.LinkContentKt;
import com.stripe.android.link.ui.paymentmenthod.PaymentMethodScreenKt;
import com.stripe.android.link.ui.paymentmenthod.PaymentMethodState;
import com.stripe.android.link.ui.signup.SignUpScreenKt;
import com.stripe.android.link.ui.signup.SignUpScreenState;
import com.stripe.android.link.ui.verification.VerificationDialogKt;
import com.stripe.android.uicore.elements.PhoneNumberController;
import com.stripe.android.uicore.elements.TextFieldController;
import com.stripe.android.uicore.navigation.KeyboardController;
import com.stripe.android.uicore.navigation.NavigationEffectsKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function5;

import kotlinx.coroutines.flow.SharedFlow;

/**
 * Composable callback that dispatches on {@link #branch} to one of several screen functions,
 * forwarding four captured arguments and the recomposition flags.
 */
public final class ComposeScreenLambda implements Function2 {
    /**
     * Selects the call in invoke. Values 0 to 16 map to explicit cases, and every other value,
     * negatives included, falls to the default ContentRequestActions call.
     */
    public final int branch;
    /**
     * Meaning depends on branch: branches 0, 1, 7, 9, 10, 15 and 16 cast it to Modifier, while
     * others cast it to Function0, KeyboardController or LifecycleOwner, or pass it as a plain
     * Object.
     */
    public final Object fourth;
    /**
     * Cast per branch only when read, so a stored value of the wrong type is accepted at
     * construction and fails with ClassCastException only once invoke runs.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Captured once and reused on every invoke. Branches 1 to 8 pass it unchanged, while the rest
     * OR in 1 first, so a mask of 6 becomes 7 before updateChangedFlags.
     */
    public final int changedBits;

    /**
     * Stores the Modifier in fourth, not first, which suits branches such as 7 or 16 that read
     * fourth as a Modifier. Argument positions here therefore differ from the field names.
     */
    public ComposeScreenLambda(Modifier modifier, Object first, Object second, Object third, int changedBits, int branch) {
        this.branch = branch;
        this.fourth = modifier;
        this.first = first;
        this.second = second;
        this.third = third;
        this.changedBits = changedBits;
    }

    /**
     * Positional constructor: each argument goes to the field of the same name.
     */
    public ComposeScreenLambda(Object first, Object second, Object third, Object fourth, int changedBits, int branch) {
        this.branch = branch;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.changedBits = changedBits;
    }

    /**
     * The fourth argument, a Function1, lands in third and the third argument in fourth. This
     * matches, for example, branch 8, which casts third to Function1 and fourth to
     * KeyboardController.
     */
    public ComposeScreenLambda(Object first, Object second, Object fourth, Function1 third, int changedBits, int branch) {
        this.branch = branch;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
        this.third = third;
        this.changedBits = changedBits;
    }

    /**
     * The second argument, a Function1, goes to third, while the third and fourth arguments fill
     * second and fourth. This fits branches such as 4, 5 and 10, which read third as a Function1.
     */
    public ComposeScreenLambda(Object first, Function1 third, Object second, Object fourth, int changedBits, int branch) {
        this.branch = branch;
        this.first = first;
        this.third = third;
        this.second = second;
        this.fourth = fourth;
        this.changedBits = changedBits;
    }

    /**
     * Fixes branch at 0. The parameter order String, Function1, Modifier, String equals the order
     * branch 0 passes first, third, fourth and second to InputDeviceName.
     */
    public ComposeScreenLambda(String first, Function1 third, Modifier fourth, String second, int changedBits) {
        this.branch = 0;
        this.first = first;
        this.third = third;
        this.fourth = fourth;
        this.second = second;
        this.changedBits = changedBits;
    }

    /**
     * value must be a Composer and param an Integer. In every branch, a param that is null or not
     * an Integer throws while unboxing or casting, even where the int is then discarded.
     */
    @Override
    public final Object invoke(Object value, Object param) {
        switch (branch) {
            case 0: {
                // The unboxed param is dropped here: this branch derives its flags only from
                // changedBits, so any param value has no effect on the call.
                Composer composer = (Composer) value;
                ((Integer) param).intValue();
                // changedBits | 1 forces the lowest bit on before updateChangedFlags, so 4 becomes
                // 5.
                InputDeviceNameKt.InputDeviceName(
                        (String) first,
                        (Function1) third,
                        (Modifier) fourth,
                        (String) second,
                        composer,
                        RecomposeScopeImplKt.updateChangedFlags(changedBits | 1));
                // Returns the Kotlin no-value result that a Function2 caller receives from the
                // screen-style branches.
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) value;
                // Returns the helper's result instead of Unit and passes both the unmodified
                // changedBits and the unboxed param, so the helper receives both flag values.
                return BasicTextContextMenuProviderKt.a(
                        (Modifier) fourth,
                        (ProvidableCompositionLocal) first,
                        (Function5) second,
                        (Function2) third,
                        changedBits,
                        composer,
                        ((Integer) param).intValue());
            }
            case 2: {
                Composer composer = (Composer) value;
                // The three trailing captured values go through as plain Object without casts, so
                // only first must have a specific type, ComposableLambdaImpl.
                return ComposableLambdaImpl.j(
                        (ComposableLambdaImpl) first,
                        second,
                        third,
                        fourth,
                        changedBits,
                        composer,
                        ((Integer) param).intValue());
            }
            case 3: {
                Composer composer = (Composer) value;
                // Same shape as branch 1: four casts, the raw changedBits, the Composer, the
                // unboxed param, and the helper's own return value.
                return LinkAppBarKt.f(
                        (LinkAppBarState) first,
                        (Function0) second,
                        (Function1) third,
                        (Function0) fourth,
                        changedBits,
                        composer,
                        ((Integer) param).intValue());
            }
            case 4: {
                Composer composer = (Composer) value;
                // Passes third before second, so the Function1 stored in third and the Function0
                // in second reach their call positions.
                return LinkContentKt.g(
                        (LinkAccount) first,
                        (Function1) third,
                        (Function0) second,
                        (Function0) fourth,
                        changedBits,
                        composer,
                        ((Integer) param).intValue());
            }
            case 5: {
                Composer composer = (Composer) value;
                // Mirrors the order of branch 4: the Function1 in third is passed second.
                return PaymentMethodScreenKt.a(
                        (PaymentMethodState) first,
                        (Function1) third,
                        (Function0) second,
                        (Function0) fourth,
                        changedBits,
                        composer,
                        ((Integer) param).intValue());
            }
            case 6: {
                Composer composer = (Composer) value;
                // Casts all four captured values to distinct types, so any mismatch from
                // construction surfaces only here.
                return SignUpScreenKt.d(
                        (PhoneNumberController) first,
                        (TextFieldController) second,
                        (SignUpScreenState) third,
                        (Function0) fourth,
                        changedBits,
                        composer,
                        ((Integer) param).intValue());
            }
            case 7: {
                Composer composer = (Composer) value;
                // The Modifier from fourth is passed first, ahead of the LinkAccount held in
                // first.
                return VerificationDialogKt.b(
                        (Modifier) fourth,
                        (LinkAccount) first,
                        (Function0) second,
                        (Function0) third,
                        changedBits,
                        composer,
                        ((Integer) param).intValue());
            }
            case 8: {
                Composer composer = (Composer) value;
                // Passes fourth before third, matching the slot swap made by the constructor that
                // stores its Function1 in third.
                return NavigationEffectsKt.a(
                        (SharedFlow) first,
                        (NavHostController) second,
                        (KeyboardController) fourth,
                        (Function1) third,
                        changedBits,
                        composer,
                        ((Integer) param).intValue());
            }
            case 9: {
                Composer composer = (Composer) value;
                ((Integer) param).intValue();
                // As in branch 0, param is dropped and the flags come from changedBits with bit 0
                // set.
                ActorsRowKt.ActorItem(
                        (ActorDto) first,
                        (Function0) second,
                        (Function0) third,
                        (Modifier) fourth,
                        composer,
                        RecomposeScopeImplKt.updateChangedFlags(changedBits | 1));
                return Unit.INSTANCE;
            }
            case 10: {
                Composer composer = (Composer) value;
                ((Integer) param).intValue();
                // Here first holds a Function0 and second a FocusRequester, and the FocusRequester
                // is passed after the Function1 in third.
                PopularCatchupWidgetKt.PopularCatchupWidget(
                        (Function0) first,
                        (Function1) third,
                        (FocusRequester) second,
                        (Modifier) fourth,
                        composer,
                        RecomposeScopeImplKt.updateChangedFlags(changedBits | 1));
                return Unit.INSTANCE;
            }
            case 11: {
                Composer composer = (Composer) value;
                ((Integer) param).intValue();
                // second must be a List, but the cast does not check the element type.
                MovieCastCrewScreenKt.MovieCastCrewScreen(
                        (String) first,
                        (List) second,
                        (Function1) third,
                        (Function0) fourth,
                        composer,
                        RecomposeScopeImplKt.updateChangedFlags(changedBits | 1));
                return Unit.INSTANCE;
            }
            case 12: {
                Composer composer = (Composer) value;
                ((Integer) param).intValue();
                // Both third and second are cast to Function1. Swapping them at construction would
                // silently swap the two callbacks, because both casts still succeed.
                ResumePlaybackPromptKt.ResumePlaybackPrompt(
                        (ResumePlaybackDecision) first,
                        (Function1) third,
                        (Function1) second,
                        (Function0) fourth,
                        composer,
                        RecomposeScopeImplKt.updateChangedFlags(changedBits | 1));
                return Unit.INSTANCE;
            }
            case 13: {
                Composer composer = (Composer) value;
                ((Integer) param).intValue();
                ActorDetailsScreenKt.ActorDetailsScreen(
                        (String) first,
                        (ActorDetailsViewModel) second,
                        (Function1) third,
                        (Function0) fourth,
                        composer,
                        RecomposeScopeImplKt.updateChangedFlags(changedBits | 1));
                return Unit.INSTANCE;
            }
            case 14: {
                Composer composer = (Composer) value;
                ((Integer) param).intValue();
                // first must be a Boolean object and second passes as Object. fourth, the
                // LifecycleOwner, is passed before the Function1 in third.
                LifecycleEffectKt.a(
                        (Boolean) first,
                        (Object) second,
                        (LifecycleOwner) fourth,
                        (Function1) third,
                        composer,
                        RecomposeScopeImplKt.updateChangedFlags(changedBits | 1));
                return Unit.INSTANCE;
            }
            case 15: {
                Composer composer = (Composer) value;
                ((Integer) param).intValue();
                ChannelProgramsViewKt.ChannelProgramRow(
                        (String) first,
                        (Function0) second,
                        (Function0) third,
                        (Modifier) fourth,
                        composer,
                        RecomposeScopeImplKt.updateChangedFlags(changedBits | 1));
                return Unit.INSTANCE;
            }
            case 16: {
                Composer composer = (Composer) value;
                ((Integer) param).intValue();
                // The Modifier in fourth comes first, then three String casts on first, second and
                // third. Swapped strings go unnoticed because every cast succeeds.
                PopularCatchupEpisodesViewKt.PopularCatchupEpisodeItem(
                        (Modifier) fourth,
                        (String) first,
                        (String) second,
                        (String) third,
                        composer,
                        RecomposeScopeImplKt.updateChangedFlags(changedBits | 1));
                return Unit.INSTANCE;
            }
            // Reached for any branch outside 0 to 16, such as 17 or -1, so an unexpected branch
            // still calls ContentRequestActions. It fails only if the captured values do not fit
            // its casts.
            default: {
                Composer composer = (Composer) value;
                ((Integer) param).intValue();
                ContentRequestScreenKt.ContentRequestActions(
                        (FocusRequester) first,
                        (Function0) second,
                        (Function0) third,
                        (Function0) fourth,
                        composer,
                        RecomposeScopeImplKt.updateChangedFlags(changedBits | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
