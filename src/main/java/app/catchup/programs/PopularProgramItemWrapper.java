/*
 * Makes one PopularCatchupProgramCard call again with a given Composer. The constructor keeps the
 * program, three flags, modifier and change mask, and invoke passes them in that same order.
 */
package app.catchup.programs;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renlevel.data.catchup.CatchupProgram;
import com.renlevel.ui.screens.catchup.PopularCatchupProgramsViewKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Recomposes a popular catchup program card with the captured arguments.
 */
public final class PopularProgramItemWrapper implements Function2 {

    public final CatchupProgram program;
    public final Modifier       modifier;
    public final boolean        isSelected;
    public final boolean        isFocused;
    public final boolean        isEnabled;
    /**
     * Change mask supplied by the creating call.
     */
    public final int            changedFlags;

    public PopularProgramItemWrapper(CatchupProgram program, boolean isSelected, boolean isFocused,
                               boolean isEnabled, Modifier modifier, int changedFlags) {
        this.program      = program;
        this.isSelected   = isSelected;
        this.isFocused    = isFocused;
        this.isEnabled    = isEnabled;
        this.modifier     = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // The Integer argument only goes through a cast and getClass, so null or a non-Integer
        // throws and the card is not drawn.
        Composer p = (Composer) p1;
        ((Integer) p2).getClass();

        // The mask gains its lowest bit, so 0 becomes 1 while an odd mask stays the same before
        // updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);

        PopularCatchupProgramsViewKt.PopularCatchupProgramCard(
                program, isSelected, isFocused, isEnabled,
                modifier, p, updateChangedFlags);

        return Unit.INSTANCE;
    }
}
