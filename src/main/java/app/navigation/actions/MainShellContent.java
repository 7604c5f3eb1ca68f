/*
 * Compose callback that calls MainShellKt.ShellLabel with a stored label, timeout, modifier and
 * flags value, using the Composer it receives as its first argument.
 */
package app.navigation.actions;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renlevel.ui.navigation.MainShellKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MainShellContent implements Function2 {

    public final String label;
    public final long timeout;
    public final Modifier modifier;
    public final int flags;

    public MainShellContent(String str, long j, Modifier modifier, int i) {
        this.label = str;
        this.timeout = j;
        this.modifier = modifier;
        this.flags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Throws NullPointerException if the second argument is null; its value is otherwise
        // unused.
        obj2.getClass();
        // Bit 0 is set before conversion; for example, stored flags 6 become 7.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        MainShellKt.ShellLabel(this.label, this.timeout, this.modifier, (Composer) obj, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
