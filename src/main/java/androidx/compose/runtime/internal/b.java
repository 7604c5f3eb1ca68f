/*
 * Turns a call that supplies a Composer and a boxed int into one of two composable calls whose
 * arguments were fixed at construction. Fifteen captured values sit in slots d through t, the two
 * int words in b and c, and the selector in a. invoke casts the slots for the chosen branch and
 * passes them on, followed by b, c, the composer and the unboxed int, then returns the target's
 * result.
 */
package androidx.compose.runtime.internal;

import androidx.compose.runtime.Composer;

import com.stripe.android.link.LinkScreenContentKt;
import com.stripe.android.link.ScreenState;
import com.stripe.android.link.ui.LinkAppBarState;
import com.stripe.android.paymentsheet.analytics.EventReporter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.SharedFlow;

/** Composable lambda holding its captured values; {@code a} selects which composable is invoked. */
public final class b implements Function2 {
    /**
     * Selector: 0 takes the first case, and any other value, not only 1, takes the default case.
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
    public final Object t;
    /**
     * First captured int word. Both branches forward it immediately after the captured objects,
     * followed by c.
     */
    public final int b;
    public final int c;

    /**
     * Takes fifteen objects, so slot t holds the last one. The selector stays the final parameter,
     * after the two int words.
     */
    public b(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6,
            Object arg7, Object arg8, Object arg9, Object arg10, Object arg11, Object arg12, Object arg13,
            Object arg14, int changed, int changed1, int variant) {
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
        t = arg14;
        b = changed;
        c = changed1;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (a) {
            case 0:
                {
                    // Slot d is the lambda being called, which leaves the fourteen slots e through
                    // t as its arguments.
                    ComposableLambdaImpl lambda = (ComposableLambdaImpl) this.d;
                    Composer composer = (Composer) composerObject;
                    // Unboxing fails with NullPointerException on a null or ClassCastException on
                    // a non-Integer, before the target runs.
                    int intValue = (Integer) changedObject;
                    return ComposableLambdaImpl.k(lambda, this.e, this.f, this.g, this.h, this.j, this.k, this.l,
                            this.m, this.n, this.p, this.q, this.r, this.s, this.t, b, c, composer, intValue);
                }
            default:
                {
                    // Slots are read strictly from d to t and cast to the target's parameter
                    // types. Swapping two values of the same type, such as two Function0 slots,
                    // passes every cast and silently reorders the callbacks.
                    ScreenState screenState = (ScreenState) this.d;
                    LinkAppBarState appBarState = (LinkAppBarState) this.e;
                    EventReporter eventReporter = (EventReporter) this.f;
                    SharedFlow sharedFlow = (SharedFlow) this.g;
                    Function1 firstHandler = (Function1) this.h;
                    Function0 firstAction = (Function0) this.j;
                    Function0 secondAction = (Function0) this.k;
                    Function0 thirdAction = (Function0) this.l;
                    Function2 binaryHandler = (Function2) this.m;
                    Function1 secondHandler = (Function1) this.n;
                    Function0 fourthAction = (Function0) this.p;
                    Function1 thirdHandler = (Function1) this.q;
                    Function0 fifthAction = (Function0) this.r;
                    Function0 sixthAction = (Function0) this.s;
                    Function0 seventhAction = (Function0) this.t;
                    Composer composer = (Composer) composerObject;
                    int intValue = (Integer) changedObject;
                    // The target's result is returned directly as the result of invoke.
                    return LinkScreenContentKt.a(screenState, appBarState, eventReporter, sharedFlow, firstHandler,
                            firstAction, secondAction, thirdAction, binaryHandler, secondHandler, fourthAction,
                            thirdHandler, fifthAction, sixthAction, seventhAction, b, c, composer, intValue);
                }
        }
    }
}
