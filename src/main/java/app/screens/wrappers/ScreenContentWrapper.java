/*
 * Calls either SearchBox or PasswordUpdateScreen with the same three stored arguments, a Composer
 * and a change mask. Both branches pass the title, the Function1 and the Function0 in that order.
 */
package app.screens.wrappers;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renlevel.ui.screens.actors.ActorsListScreenKt;
import com.renlevel.ui.screens.auth.PasswordUpdateScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Recomposes one of two composables with the captured arguments; {@code kind} selects which.
 */
public final class ScreenContentWrapper implements Function2 {
    public final String  title;
    public final Function1 onSelect;
    public final Function0   onBack;
    public final int changedFlags;
    /**
     * Only 0 selects SearchBox; any other value selects PasswordUpdateScreen.
     */
    public final int kind;

    public ScreenContentWrapper(String title, Function1 onSelect, Function0 onBack, int changedFlags, int kind) {
        this.kind   = kind;
        this.title  = title;
        this.onSelect      = onSelect;
        this.onBack   = onBack;
        this.changedFlags = changedFlags;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // The cast and unboxing run before the switch, so a null or non-Integer second argument
        // throws in either branch.
        Composer p   = (Composer) p1;
        ((Integer) p2).intValue();
        // Each branch builds the same mask: the stored value with its lowest bit set, passed
        // through updateChangedFlags.
        switch (kind) {
            case 0:
                { int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                    ActorsListScreenKt.SearchBox(title, onSelect, onBack, p, updateChangedFlags);
                    return Unit.INSTANCE;
                }
            default:
                {
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                    PasswordUpdateScreenKt.PasswordUpdateScreen(title, onSelect, onBack, p, updateChangedFlags);
                    return Unit.INSTANCE;
                }
        }
    }
}
