/*
 * Packs many one-argument callbacks into a single Function1: the number fixed at construction
 * picks the static method that invoke hands its argument to, and that method's result is returned
 * as is. Kinds 0 to 18 go to SaversKt and 19 to 23 go to Savers_androidKt. Kinds 24 to 28, plus
 * every other number, go to font, text-field or view-binding helpers.
 */
package androidx.compose.ui.text;

import androidx.compose.ui.text.font.FontFamilyResolverImpl;
import androidx.compose.ui.text.font.FontListFontFamilyTypefaceAdapter;
import androidx.compose.ui.text.font.TypefaceRequest;
import androidx.compose.ui.text.font.TypefaceResult;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.compose.ui.viewinterop.AndroidViewBindingKt;
import androidx.viewbinding.ViewBinding;

import kotlin.jvm.functions.Function1;

public final class e_2 implements Function1 {
    // Selects which target the call is forwarded to.
    public final int a;

    /**
     * The kind is stored once in a final field, so each instance routes every call to the same
     * target for its whole life.
     */
    public e_2(int i) {
        a = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Any value outside 0 to 28, negative ones included, falls to the default branch; for
        // example, kind 29 and kind -1 both reach AndroidViewBindingKt.d.
        switch (this.a) {
            case 0:
                return SaversKt.I(obj);
            case 1:
                return SaversKt.f0(obj);
            case 2:
                return SaversKt.b(obj);
            case 3:
                return SaversKt.d(obj);
            case 4:
                return SaversKt.S(obj);
            case 5:
                return SaversKt.T(obj);
            case 6:
                return SaversKt.q(obj);
            case 7:
                return SaversKt.o(obj);
            case 8:
                return SaversKt.f(obj);
            case 9:
                return SaversKt.i0(obj);
            case 10:
                return SaversKt.z(obj);
            case 11:
                return SaversKt.F(obj);
            case 12:
                return SaversKt.P(obj);
            case 13:
                return SaversKt.A(obj);
            case 14:
                return SaversKt.E(obj);
            case 15:
                return SaversKt.a(obj);
            case 16:
                return SaversKt.y(obj);
            case 17:
                return SaversKt.d0(obj);
            case 18:
                return SaversKt.U(obj);
            case 19:
                return Savers_androidKt.f(obj);
            case 20:
                return Savers_androidKt.b(obj);
            case 21:
                return Savers_androidKt.j(obj);
            case 22:
                return Savers_androidKt.a(obj);
            case 23:
                return Savers_androidKt.h(obj);
            case 24:
                // The casts here and in cases 26, 28 and the default throw ClassCastException when
                // the argument has another type, while cases 0 to 23 and 27 pass the Object
                // through uncast.
                return FontFamilyResolverImpl.a((TypefaceResult.Immutable) obj);
            case 25:
                return FontFamilyResolverImpl.e((TypefaceResult.Immutable) obj);
            case 26:
                return FontListFontFamilyTypefaceAdapter.a((TypefaceRequest) obj);
            case 27:
                return TextFieldValue.b(obj);
            case 28:
                return AndroidViewBindingKt.e((ViewBinding) obj);
            default:
                return AndroidViewBindingKt.d((ViewBinding) obj);
        }
    }
}
