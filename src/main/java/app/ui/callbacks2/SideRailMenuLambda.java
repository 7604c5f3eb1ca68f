/*
 * Replays one DrawerSubMenuPanel call for the Compose runtime, passing the stored modifier, item
 * list and selection callback with the Composer and adjusted change flags. Every mode value leads
 * to the same call.
 */
package app.ui.callbacks2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renlevel.ui.screens.home.SideRailMenuKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SideRailMenuLambda implements Function2 {
    public final int mode;
    public final List items;
    public final Function1 onItemSelected;
    public final Modifier modifier;
    public final int changedFlags;

    public SideRailMenuLambda(List items, Function1 onItemSelected, Modifier modifier, int changedFlags, int mode) {
        this.mode = mode;
        this.items = items;
        this.onItemSelected = onItemSelected;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // Computed once before the switch, so both branches pass the same forced flag word.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // Both cases make the identical DrawerSubMenuPanel call. mode affects nothing that invoke
        // does, and any int value works.
        switch (this.mode) {
            case 0:
                SideRailMenuKt.DrawerSubMenuPanel(this.modifier, this.items, this.onItemSelected, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                SideRailMenuKt.DrawerSubMenuPanel(this.modifier, this.items, this.onItemSelected, composer, updateChangedFlags);
                return Unit.INSTANCE;
        }
    }
}
