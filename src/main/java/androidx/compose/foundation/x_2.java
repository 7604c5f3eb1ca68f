/*
 * Wraps one of three modifier-building composable calls in a Function3 that is called with a
 * Modifier, a Composer and an int. The index a chooses ClickableKt.b, ToggleableKt.a or
 * TextFieldScrollKt.b. Each call gets the stored boolean b and three captured objects cast to the
 * types that branch expects, followed by the incoming Modifier, Composer and int unchanged.
 */
package androidx.compose.foundation;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.selection.ToggleableKt;
import androidx.compose.foundation.text.TextFieldScrollKt;
import androidx.compose.foundation.text.TextFieldScrollerPosition;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.semantics.Role;
import androidx.compose.ui.state.ToggleableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class x_2 implements Function3 {
    public final int a;
    public final Object e;
    public final boolean b;
    public final Object c;
    public final Object d;

    /**
     * Stores the arguments in e, c, d order. Index 1 expects a ToggleableState, Role and
     * Function0, and any index other than 0 or 1 expects a scroller position, OverscrollEffect and
     * MutableInteractionSource.
     */
    public x_2(int i, Object obj, Object obj2, Object obj3, boolean z) {
        this.a = i;
        this.e = obj;
        this.b = z;
        this.c = obj2;
        this.d = obj3;
    }

    /**
     * Fixes the index at 0, so str, role and function0 line up with the e, c, d reads of the
     * clickable branch.
     */
    public x_2(boolean z, String str, Role role, Function0 function0) {
        this.a = 0;
        this.b = z;
        this.e = str;
        this.c = role;
        this.d = function0;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object p1, Object p2, Object p3) {
        switch (this.a) {
            case 0:
                Modifier modifier = (Modifier) p1;
                Composer composer = (Composer) p2;
                String str = (String) this.e;
                Role role = (Role) this.c;
                return ClickableKt.b(this.b, str, role, (Function0) this.d, modifier, composer, ((Number) p3).intValue());
            case 1:
                Modifier modifier2 = (Modifier) p1;
                Composer composer2 = (Composer) p2;
                return ToggleableKt.a((ToggleableState) this.e, this.b, (Role) this.c, (Function0) this.d, modifier2, composer2, ((Number) p3).intValue());
            default:
                Modifier modifier3 = (Modifier) p1;
                Composer composer3 = (Composer) p2;
                return TextFieldScrollKt.b((TextFieldScrollerPosition) this.e, this.b, (OverscrollEffect) this.c, (MutableInteractionSource) this.d, modifier3, composer3, ((Number) p3).intValue());
        }
    }
}
