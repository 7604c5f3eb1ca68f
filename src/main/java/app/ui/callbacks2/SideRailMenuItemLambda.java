/*
 * Replays one SideRailMenuItem call for the Compose runtime. The object holds the menu item, its
 * four boolean states, font family, modifier and click handler, plus the change flags. invoke
 * passes them back in the same order with the given Composer. The fields are final, so every
 * replay draws the item with the values captured at construction.
 */
package app.ui.callbacks2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.font.FontFamily;

import com.renlevel.ui.screens.home.HomeMenuItem;
import com.renlevel.ui.screens.home.SideRailMenuKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SideRailMenuItemLambda implements Function2 {
    public final HomeMenuItem item;
    public final boolean isSelected;
    public final boolean isExpanded;
    public final boolean isEnabled;
    public final boolean isVisible;
    public final FontFamily fontFamily;
    public final Modifier modifier;
    public final Function0 onClick;
    /**
     * Raw flags from the first call; one int covers every parameter here, so no second word is
     * kept.
     */
    public final int changedFlags;

    public SideRailMenuItemLambda(HomeMenuItem item, boolean isSelected, boolean isExpanded, boolean isEnabled, boolean isVisible, FontFamily fontFamily, Modifier modifier, Function0 onClick, int changedFlags) {
        this.item = item;
        this.isSelected = isSelected;
        this.isExpanded = isExpanded;
        this.isEnabled = isEnabled;
        this.isVisible = isVisible;
        this.fontFamily = fontFamily;
        this.modifier = modifier;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // The low bit makes SideRailMenuItem recompose instead of skipping on this restart.
        SideRailMenuKt.SideRailMenuItem(this.item, this.isSelected, this.isExpanded, this.isEnabled, this.isVisible, this.fontFamily, this.modifier, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
