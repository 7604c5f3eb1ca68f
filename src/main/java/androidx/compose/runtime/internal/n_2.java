/*
 * Replays one of four composable calls from six captured arguments, a changed mask and a kind
 * selector, acting as a Function2 over a Composer and an Integer. The arguments are stored in c
 * through h in constructor order, the mask in b and the kind in a. Kinds 0 and 1 pass the stored
 * mask and the incoming Integer unchanged to helpers and return their results. Kind 2 and every
 * other value call a screen composable with the mask's low bit set and return Unit.
 */
package androidx.compose.runtime.internal;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.data.model.MovieSourceUi;
import com.renlevel.ui.screens.moviedetails.MovieDetailsControlsKt;
import com.renlevel.ui.screens.series.SeriesHubScreenKt;
import com.stripe.android.paymentelement.embedded.form.FormActivityStateHelper;
import com.stripe.android.paymentelement.embedded.form.FormActivityUIKt;
import com.stripe.android.paymentsheet.analytics.EventReporter;
import com.stripe.android.paymentsheet.verticalmode.DefaultVerticalModeFormInteractor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class n_2 implements Function2 {
    public final int a;
    public final Object g;
    public final Object f;
    public final Object d;
    public final Object c;
    public final Object h;
    public final int b;
    public final Object e;

    /**
     * The six positions must match the parameter order of the target selected by kind. The casts
     * in invoke, not this constructor, are where a mismatch surfaces.
     */
    public n_2(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, int changed, int kind) {
        this.a = kind;
        this.c = first;
        this.d = second;
        this.e = third;
        this.f = fourth;
        this.g = fifth;
        this.h = sixth;
        this.b = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.a;
        Object sixth = this.h;
        Object fifth = this.g;
        Object fourth = this.f;
        Object third = this.e;
        Object second = this.d;
        Object first = this.c;
        switch (kind) {
            case 0:
                // The first argument is the receiver for g, and the other five are passed exactly
                // as captured.
                return ComposableLambdaImpl.g((ComposableLambdaImpl) first, second, third, fourth, fifth, sixth, this.b, (Composer) composerArg, ((Integer) changedArg).intValue());
            case 1: {
                DefaultVerticalModeFormInteractor defaultVerticalModeFormInteractor = (DefaultVerticalModeFormInteractor) first;
                EventReporter eventReporter = (EventReporter) second;
                Function0<Unit> navigateTo = (Function0) third;
                Function0 updatePaymentMethodIncentive = (Function0) fourth;
                FormActivityStateHelper.State state = (FormActivityStateHelper.State) fifth;
                Function0<Unit> goBack = (Function0) sixth;
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                // Unlike the Unit branches, this one passes the stored mask without setting its
                // low bit and forwards the incoming Integer as well.
                return FormActivityUIKt.f(defaultVerticalModeFormInteractor, eventReporter, navigateTo, updatePaymentMethodIncentive, state, goBack, this.b, composer, intValue);
            }
            case 2: {
                MovieSourceUi activeSource = (MovieSourceUi) first;
                Modifier modifier = (Modifier) second;
                // Two Modifier values fill the second and third slots. Because they share a type,
                // only their order decides which parameter each fills.
                Modifier secondModifier = (Modifier) third;
                String inlineMessage = (String) fourth;
                Function0<Unit> onSourceSelected = (Function0) fifth;
                Function0<Unit> onRetrySource = (Function0) sixth;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                MovieDetailsControlsKt.MovieSourceControls(activeSource, modifier, secondModifier, inlineMessage, onSourceSelected, onRetrySource, composer, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
                return Unit.INSTANCE;
            }
            // Kind 3 and every value other than 0, 1 or 2 reach this branch.
            default: {
                Function0<Unit> onBack = (Function0) first;
                FocusRequester topBarFocusRequester = (FocusRequester) second;
                FocusRequester focusRequester = (FocusRequester) third;
                Function0<Unit> firstAction = (Function0) fourth;
                Function0<Unit> secondAction = (Function0) fifth;
                Modifier modifier = (Modifier) sixth;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // For a captured mask of 0, this passes updateChangedFlags(1).
                SeriesHubScreenKt.SeriesHubTopBar(onBack, topBarFocusRequester, focusRequester, firstAction, secondAction, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
