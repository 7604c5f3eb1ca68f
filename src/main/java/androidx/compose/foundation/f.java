/*
 * Stores the arguments of one of three composable calls and makes that call when invoked with a
 * Composer and an Integer: an external surface setup, a payment-method label, or a dropdown field.
 * The constructor chosen sets the mode in a. The slots g and h carry different types per mode,
 * while c, d, b, e and f keep one type each but are passed in a different order to each target.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.stripe.android.paymentsheet.ui.LpmSelectorTextKt;
import com.stripe.android.uicore.elements.DropdownFieldUIKt;

import java.io.Serializable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class f implements Function2 {
    // Selects which wrapped call invoke makes
    public final int a;
    public final Modifier c;
    public final boolean d;
    public final long b;
    /**
     * Typed Serializable so it can hold a float[] in mode 0, an Integer in mode 1 or a String in
     * mode 2, since all three are Serializable.
     */
    public final Serializable g;
    /**
     * Holds a Function1 in mode 0, a String in mode 1 or a Function0 in mode 2.
     */
    public final Object h;
    public final int e;
    public final int f;

    /**
     * Fixes mode 0 and is the only constructor that takes a float[].
     */
    public f(Modifier c, boolean d, long b, float[] g, Function1 h, int e, int f1) {
        a = 0;
        this.c = c;
        this.d = d;
        this.b = b;
        this.g = g;
        this.h = h;
        this.e = e;
        f = f1;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (a) {
            case 0:
                {
                    float[] g = (float[]) this.g;
                    Function1 h = (Function1) this.h;
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    // The modifier c goes first here, ahead of the boolean and the long.
                    return AndroidExternalSurface_androidKt.e(c, d, b, g, h, e, f, composer, intValue);
                }
            case 1:
                {
                    Integer g = (Integer) this.g;
                    String h = (String) this.h;
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    // Here the Integer and String lead, with the long b placed before the modifier
                    // c.
                    return LpmSelectorTextKt.a(g, h, b, c, d, e, f, composer, intValue);
                }
            default:
                {
                    String g = (String) this.g;
                    Function0 h = (Function0) this.h;
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    return DropdownFieldUIKt.c(g, d, b, c, h, e, f, composer, intValue);
                }
        }
    }

    /**
     * Fixes mode 1.
     */
    public f(Integer g, String h, long b, Modifier c, boolean d, int e, int f1) {
        a = 1;
        this.g = g;
        this.h = h;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        f = f1;
    }

    /**
     * Fixes mode 2.
     */
    public f(String g, boolean d, long b, Modifier c, Function0 h, int e, int f1) {
        a = 2;
        this.g = g;
        this.d = d;
        this.b = b;
        this.c = c;
        this.h = h;
        this.e = e;
        f = f1;
    }
}
