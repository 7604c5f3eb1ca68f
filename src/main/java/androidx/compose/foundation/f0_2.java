/*
 * Adapts IndicationKt.b to a three-argument function taking a Modifier, a Composer and an Integer,
 * with the stored Indication and InteractionSource supplied ahead of them.
 */
package androidx.compose.foundation;

import androidx.compose.foundation.interaction.InteractionSource;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function3;

public final class f0_2 implements Function3 {
    public final Indication a;
    public final InteractionSource b;

    /**
     * The interaction source is taken first here but passed second in invoke.
     */
    public f0_2(InteractionSource b, Indication a) {
        this.a = a;
        this.b = b;
    }

    @Override
    public final Object invoke(Object o, Object o1, Object o2) {
        Modifier modifier = (Modifier) o;
        Composer composer = (Composer) o1;
        int intValue = (Integer) o2;
        return IndicationKt.b(a, b, modifier, composer, intValue);
    }
}
