/*
 * Has no selector and no guard: every invocation makes the same restoreContentAndCloseDrawer call,
 * whatever the current values of the states are.
 */
package app.navigation.actions;

import androidx.compose.runtime.MutableState;
import androidx.tv.material3.DrawerState;

import com.renlevel.ui.navigation.MainShellKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

/**
 * Zero-argument callback that forwards eleven states, a scope and the drawer to
 * restoreContentAndCloseDrawer, then returns Unit.
 */
public final class ShellStateUpdate implements Function0 {

    /**
     * lastContentMenuItem comes before selectedMenuItem in this call, the reverse of
     * SearchLaunch's order for its states of those names.
     */
    public final MutableState lastContentMenuItem;
    public final MutableState selectedMenuItem;
    /**
     * The scope is the third argument here, not the first as in MainShellAction and SearchLaunch.
     */
    public final CoroutineScope scope;
    public final DrawerState drawerState;
    public final MutableState homeTick;
    public final MutableState moviesTick;
    public final MutableState sectionThreeTick;
    /**
     * SearchLaunch has no field named like sectionSevenTick, and sectionFiveTick follows it here,
     * after sectionThreeTick, unlike its place in SearchLaunch.
     */
    public final MutableState sectionSevenTick;
    public final MutableState sectionFiveTick;
    public final MutableState seriesTick;
    public final MutableState sectionEightTick;
    public final MutableState sectionNineTick;
    public final MutableState contentFocusRestore;

    /**
     * Parameters, fields and call arguments share one order; any reordering must be made in all
     * three.
     */
    public ShellStateUpdate(MutableState lastContentMenuItem, MutableState selectedMenuItem, CoroutineScope scope, DrawerState drawerState, MutableState homeTick, MutableState moviesTick, MutableState sectionThreeTick, MutableState sectionSevenTick, MutableState sectionFiveTick, MutableState seriesTick, MutableState sectionEightTick, MutableState sectionNineTick, MutableState contentFocusRestore) {
        this.lastContentMenuItem = lastContentMenuItem;
        this.selectedMenuItem = selectedMenuItem;
        this.scope = scope;
        this.drawerState = drawerState;
        this.homeTick = homeTick;
        this.moviesTick = moviesTick;
        this.sectionThreeTick = sectionThreeTick;
        this.sectionSevenTick = sectionSevenTick;
        this.sectionFiveTick = sectionFiveTick;
        this.seriesTick = seriesTick;
        this.sectionEightTick = sectionEightTick;
        this.sectionNineTick = sectionNineTick;
        this.contentFocusRestore = contentFocusRestore;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Runs on every invoke; the Unit returned satisfies Function0.
        MainShellKt.restoreContentAndCloseDrawer(this.lastContentMenuItem, this.selectedMenuItem, this.scope, this.drawerState, this.homeTick, this.moviesTick, this.sectionThreeTick, this.sectionSevenTick, this.sectionFiveTick, this.seriesTick, this.sectionEightTick, this.sectionNineTick, this.contentFocusRestore);
        return Unit.INSTANCE;
    }
}
