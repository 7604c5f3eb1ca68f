package app.ui.lambdas;

import androidx.compose.ui.unit.Density;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DpToPxCallback implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final Density density;

    public DpToPxCallback(Function1 callback, Density density, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.density = density;
    }

    @Override
    public final Object invoke() {
        // hands 104dp (kind 0) or 82dp (otherwise), converted to pixels, to the callback
        switch (this.kind) {
            case 0 -> {
                // Dp to px is the value times the current density, read on every call. For example, at density 2.0
                // this gives 208f, and the other branch gives 164f.
                Float px = 104f * this.density.getDensity();
                this.callback.invoke(px);
            }
            default -> {
                Float px = 82f * this.density.getDensity();
                this.callback.invoke(px);
            }
        }
        return Unit.INSTANCE;
    }

}
