/*
 * Writes to one MutableState when invoked, with the write chosen by a variant number fixed at
 * construction. Variant 0 goes through setStateValue with true. Variants 1 and 10 store FALSE, and
 * 3, 5 and 9 store TRUE. Variant 4 flips the current value, and 2, 6, 7, 8 and every other number
 * store null. Several runners can share one state object, and the last one invoked decides its
 * value.
 */
package app.seriesdetails.callbacks;

import androidx.compose.runtime.MutableState;

import com.renlevel.ui.screens.seriesdetails.SeriesDetailsScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SeriesDetailsStateSetter implements Function0 {
    public final int variant;
    public final MutableState $playModeMenuShown$delegate;

    /**
     * The variant is the first parameter and the state the second, which is the reverse of
     * UptimeCallbackRunner's order.
     */
    public SeriesDetailsStateSetter(int variant, MutableState state) {
        this.variant = variant;
        this.$playModeMenuShown$delegate = state;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // This is the only case that writes through SeriesDetailsScreenKt rather than
                // calling setValue directly.
                SeriesDetailsScreenKt.setStateValue(this.$playModeMenuShown$delegate, true);
                return Unit.INSTANCE;
            case 1:
                this.$playModeMenuShown$delegate.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 2:
                this.$playModeMenuShown$delegate.setValue(null);
                return Unit.INSTANCE;
            case 3:
                this.$playModeMenuShown$delegate.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 4:
                MutableState state = this.$playModeMenuShown$delegate;
                // The current value must be a non-null Boolean because it is cast and unboxed;
                // after a variant that stores null, this case throws NullPointerException.
                state.setValue(!((Boolean) state.getValue()).booleanValue());
                return Unit.INSTANCE;
            case 5:
                this.$playModeMenuShown$delegate.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 6:
                this.$playModeMenuShown$delegate.setValue(null);
                return Unit.INSTANCE;
            case 7:
                this.$playModeMenuShown$delegate.setValue(null);
                return Unit.INSTANCE;
            case 8:
                this.$playModeMenuShown$delegate.setValue(null);
                return Unit.INSTANCE;
            case 9:
                this.$playModeMenuShown$delegate.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 10:
                this.$playModeMenuShown$delegate.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                this.$playModeMenuShown$delegate.setValue(null);
                return Unit.INSTANCE;
        }
    }
}
