/*
 * Forwards a Composer and a boxed int to one of two composable calls, using ten values captured at
 * construction. Captured data starts at field c (slots c through m), and there is a single int
 * word, b. invoke casts the slots for the branch picked by a and passes them on, followed by b,
 * the composer and the unboxed int.
 */
package androidx.compose.runtime.internal;

import androidx.compose.runtime.Composer;
import androidx.navigation.NavHostController;

import com.stripe.android.link.LinkScreen;
import com.stripe.android.link.ui.LinkContentKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Composable lambda holding its captured values; {@code a} selects which composable is invoked. */
public final class c implements Function2 {
    /**
     * Selector: 0 picks the lambda branch, and any other value reaches the default branch.
     */
    public final int a;
    /**
     * This field is the first captured object, not an int word, and the constructor fills it from
     * arg0.
     */
    public final Object c;
    public final Object d;
    public final Object e;
    public final Object f;
    public final Object g;
    public final Object h;
    public final Object j;
    public final Object k;
    public final Object l;
    public final Object m;
    /**
     * The only captured int word. Both branches pass it after the captured objects and before the
     * composer.
     */
    public final int b;

    public c(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6,
            Object arg7, Object arg8, Object arg9, int changed, int variant) {
        a = variant;
        c = arg0;
        d = arg1;
        e = arg2;
        f = arg3;
        g = arg4;
        h = arg5;
        j = arg6;
        k = arg7;
        l = arg8;
        m = arg9;
        b = changed;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (a) {
            case 0:
                {
                    // Slot c is the lambda, and the other nine slots, d through m, become its
                    // arguments.
                    ComposableLambdaImpl lambda = (ComposableLambdaImpl) c;
                    Composer composer = (Composer) composerObject;
                    int intValue = (Integer) changedObject;
                    // Unboxing throws on a null or non-Integer second argument before anything is
                    // forwarded.
                    return ComposableLambdaImpl.i(lambda, this.d, this.e, this.f, this.g, this.h, this.j, this.k,
                            this.l, this.m, b, composer, intValue);
                }
            default:
                {
                    NavHostController navController = (NavHostController) c;
                    Function0 firstAction = (Function0) this.d;
                    Function0 secondAction = (Function0) this.e;
                    Function1 firstHandler = (Function1) this.f;
                    Function1 secondHandler = (Function1) this.g;
                    Function1 thirdHandler = (Function1) this.h;
                    Function0 thirdAction = (Function0) this.j;
                    Function0 fourthAction = (Function0) this.k;
                    Function0 fifthAction = (Function0) this.l;
                    // The LinkScreen is read from the last slot, m, so for this branch arg9 of the
                    // constructor must be the screen.
                    LinkScreen screen = (LinkScreen) this.m;
                    Composer composer = (Composer) composerObject;
                    int intValue = (Integer) changedObject;
                    return LinkContentKt.b(navController, firstAction, secondAction, firstHandler, secondHandler,
                            thirdHandler, thirdAction, fourthAction, fifthAction, screen, b, composer, intValue);
                }
        }
    }
}
