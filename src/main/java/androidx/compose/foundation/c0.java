/*
 * Wraps one of nine single-argument static calls behind Function1, chosen by the code a given at
 * construction; invoke casts its argument to the type that call expects, so a mismatched argument
 * fails with ClassCastException.
 */
package androidx.compose.foundation;

import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.compose.runtime.CompositionLocalAccessorScope;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import kotlin.jvm.functions.Function1;

public final class c0 implements Function1 {
    // Selects which wrapped call invoke makes
    public final int a;

    /**
     * No range check is made: codes 0 to 7 pick their own call and every other value falls through
     * to the last one.
     */
    public c0(int i) {
        a = i;
    }

    @Override
    public final Object invoke(Object o) {
        switch (a) {
            case 0:
                return ImageKt$Image$1$1.a((Placeable.PlacementScope) o);
            case 1:
                return MagnifierNode$onAttach$1.h((Long) o);
            case 2:
                return AndroidExternalSurface_androidKt.f((SurfaceView) o);
            case 3:
                return AndroidExternalSurface_androidKt.c((Context) o);
            case 4:
                return AndroidExternalSurface_androidKt.a((TextureView) o);
            case 5:
                return BorderKt.b((ContentDrawScope) o);
            case 6:
                return OverscrollKt.a((CompositionLocalAccessorScope) o);
            case 7:
                return ProgressSemanticsKt.b((SemanticsPropertyReceiver) o);
            // Reached for a of 8 and also for any unlisted value such as -1 or 20.
            default:
                return ScrollState.d((Integer) o);
        }
    }
}
