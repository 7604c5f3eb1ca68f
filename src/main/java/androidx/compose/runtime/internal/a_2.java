/*
 * Adapts a call that supplies a Composer and a boxed int into one of three composable calls whose
 * arguments were captured when the object was built. The constructor stores fourteen values in
 * slots d through s, two int words in b and c, and a selector in a. invoke switches on a, casts
 * the slots to the parameter types of the chosen target, and forwards them with b, c, the composer
 * and the unboxed int. The order of values given to the constructor must match the order each
 * branch reads them, because nothing checks it before the casts run.
 */
package androidx.compose.runtime.internal;

import androidx.compose.material.ModalBottomSheetState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.navigation.NavHostController;

import com.stripe.android.link.LinkScreen;
import com.stripe.android.link.ui.FullScreenContentKt;
import com.stripe.android.link.ui.LinkAppBarState;
import com.stripe.android.link.ui.LinkContentKt;
import com.stripe.android.paymentsheet.analytics.EventReporter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.flow.SharedFlow;

/** Composable lambda holding its captured values; {@code a} selects which composable is invoked. */
public final class a_2 implements Function2 {
    /**
     * Selector read only by invoke. Values 0 and 1 pick their own cases, and every other value
     * falls to the default case.
     */
    public final int a;
    public final Object d;
    public final Object e;
    public final Object f;
    public final Object g;
    public final Object h;
    public final Object j;
    public final Object k;
    public final Object l;
    public final Object m;
    public final Object n;
    public final Object p;
    public final Object q;
    public final Object r;
    public final Object s;
    /**
     * First int word fixed at construction. All three branches hand it on unchanged, right after
     * the captured objects.
     */
    public final int b;
    /**
     * Second int word, forwarded right after b in all three branches. Each target gets both words
     * as well as the int passed to invoke.
     */
    public final int c;

    /**
     * Captured values come first, in the order invoke reads them, then the two int words, with the
     * selector last. For example, variant 1 expects arg0 to be a Modifier and arg1 a LinkScreen.
     */
    public a_2(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6,
            Object arg7, Object arg8, Object arg9, Object arg10, Object arg11, Object arg12, Object arg13,
            int changed, int changed1, int variant) {
        a = variant;
        d = arg0;
        e = arg1;
        f = arg2;
        g = arg3;
        h = arg4;
        j = arg5;
        k = arg6;
        l = arg7;
        m = arg8;
        n = arg9;
        p = arg10;
        q = arg11;
        r = arg12;
        s = arg13;
        b = changed;
        c = changed1;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        // Dispatch depends on the stored selector, not on the arguments, so a given instance
        // always reaches the same target.
        switch (a) {
            case 0:
                {
                    // In this branch slot d holds the lambda itself, so only the thirteen slots e
                    // through s are forwarded as its arguments.
                    ComposableLambdaImpl lambda = (ComposableLambdaImpl) this.d;
                    Composer composer = (Composer) composerObject;
                    // The cast to Integer throws NullPointerException on a null and
                    // ClassCastException on any other type, before the target is called.
                    int intValue = (Integer) changedObject;
                    return ComposableLambdaImpl.p(lambda, this.e, this.f, this.g, this.h, this.j, this.k, this.l,
                            this.m, this.n, this.p, this.q, this.r, this.s, b, c, composer, intValue);
                }
            case 1:
                {
                    // Each slot is cast to the type expected at its position, so a wrong type in
                    // any slot throws ClassCastException here rather than inside the target.
                    Modifier modifier = (Modifier) this.d;
                    LinkScreen screen = (LinkScreen) this.e;
                    LinkAppBarState appBarState = (LinkAppBarState) this.f;
                    EventReporter eventReporter = (EventReporter) this.g;
                    Function0 firstAction = (Function0) this.h;
                    Function0 secondAction = (Function0) this.j;
                    Function0 thirdAction = (Function0) this.k;
                    Function1 firstHandler = (Function1) this.l;
                    SharedFlow sharedFlow = (SharedFlow) this.m;
                    Function1 secondHandler = (Function1) this.n;
                    Function2 binaryHandler = (Function2) this.p;
                    Function1 thirdHandler = (Function1) this.q;
                    Function0 fourthAction = (Function0) this.r;
                    Function0 fifthAction = (Function0) this.s;
                    Composer composer = (Composer) composerObject;
                    int intValue = (Integer) changedObject;
                    // The target's result is returned as is, so this invoke yields whatever that
                    // call yields.
                    return FullScreenContentKt.a(modifier, screen, appBarState, eventReporter, firstAction,
                            secondAction, thirdAction, firstHandler, sharedFlow, secondHandler, binaryHandler,
                            thirdHandler, fourthAction, fifthAction, b, c, composer, intValue);
                }
            default:
                {
                    // Here slot d is a NavHostController and the LinkScreen comes last, from slot
                    // s, whereas variant 1 reads the screen from slot e. Constructors for these
                    // two variants therefore cannot share an argument order.
                    NavHostController navController = (NavHostController) this.d;
                    LinkAppBarState appBarState = (LinkAppBarState) this.e;
                    ModalBottomSheetState sheetState = (ModalBottomSheetState) this.f;
                    Function3 content = (Function3) this.g;
                    Function1 firstHandler = (Function1) this.h;
                    Function1 secondHandler = (Function1) this.j;
                    Function2 binaryHandler = (Function2) this.k;
                    Function1 thirdHandler = (Function1) this.l;
                    Function0 firstAction = (Function0) this.m;
                    Function0 secondAction = (Function0) this.n;
                    Function0 thirdAction = (Function0) this.p;
                    Function0 fourthAction = (Function0) this.q;
                    Function0 fifthAction = (Function0) this.r;
                    LinkScreen screen = (LinkScreen) this.s;
                    Composer composer = (Composer) composerObject;
                    int intValue = (Integer) changedObject;
                    return LinkContentKt.j(navController, appBarState, sheetState, content, firstHandler,
                            secondHandler, binaryHandler, thirdHandler, firstAction, secondAction, thirdAction,
                            fourthAction, fifthAction, screen, b, c, composer, intValue);
                }
        }
    }
}
