/*
 * Defers one of two composable calls until a Composer is supplied: an image draw through
 * ImageKt.a, or a payment-sheet wallet section through PaymentSheetScreenKt.h. Each constructor
 * fixes the mode in a and fills the same untyped slots f, g, h, j and k with its own types. invoke
 * therefore casts those slots by mode before forwarding them, together with the float b, modifier
 * c and ints d and e, and then appends the Composer and Integer it was given.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorFilter;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.ContentScale;

import com.stripe.android.CardBrandFilter;
import com.stripe.android.paymentsheet.state.WalletsProcessingState;
import com.stripe.android.paymentsheet.state.WalletsState;
import com.stripe.android.paymentsheet.ui.PaymentSheetScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class b0 implements Function2 {
    // Selects which wrapped call invoke makes
    public final int a;
    /**
     * Shared slot: a Painter in mode 0 and a WalletsState in mode 1; g, h, j and k are reused the
     * same way, so reading one without checking a can yield the wrong type.
     */
    public final Object f;
    public final Object g;
    public final Modifier c;
    public final Object h;
    public final Object j;
    public final float b;
    public final Object k;
    public final int d;
    public final int e;

    /**
     * Fixes mode 0 for the image call.
     */
    public b0(Painter f, String g, Modifier c, Alignment h, ContentScale j, float b, ColorFilter k, int d, int e) {
        a = 0;
        this.f = f;
        this.g = g;
        this.c = c;
        this.h = h;
        this.j = j;
        this.b = b;
        this.k = k;
        this.d = d;
        this.e = e;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (a) {
            case 0:
                {
                    Painter f = (Painter) this.f;
                    String g = (String) this.g;
                    Alignment h = (Alignment) this.h;
                    ContentScale j = (ContentScale) this.j;
                    ColorFilter k = (ColorFilter) this.k;
                    Composer composer = (Composer) o;
                    // Unboxing throws NullPointerException if the second argument is null.
                    int intValue = (Integer) o1;
                    return ImageKt.a(f, g, c, h, j, b, k, d, e, composer, intValue);
                }
            default:
                {
                    WalletsState f = (WalletsState) this.f;
                    WalletsProcessingState g = (WalletsProcessingState) this.g;
                    Function0 h = (Function0) this.h;
                    Function0 j = (Function0) this.j;
                    CardBrandFilter k = (CardBrandFilter) this.k;
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    // Here the float b comes before the modifier c, the reverse of the image
                    // call's order.
                    return PaymentSheetScreenKt.h(f, g, h, j, b, c, k, d, e, composer, intValue);
                }
        }
    }

    /**
     * Fixes mode 1; its parameter order differs from the mode 0 constructor, with b and c placed
     * after the two callbacks.
     */
    public b0(WalletsState f, WalletsProcessingState g, Function0 h, Function0 j, float b, Modifier c,
            CardBrandFilter k, int d, int e) {
        a = 1;
        this.f = f;
        this.g = g;
        this.h = h;
        this.j = j;
        this.b = b;
        this.c = c;
        this.k = k;
        this.d = d;
        this.e = e;
    }
}
