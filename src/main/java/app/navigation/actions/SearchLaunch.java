/*
 * Callback for opening search from the shell. Invoking it calls
 * MainShellKt.handleNavigationSelection with a stored scope, eighteen mutable states and a drawer,
 * plus HomeMenuItem.Search and a SearchKind picked by the selector. The class never reads or
 * writes the states itself; it only stores the references and passes them on, so what happens to
 * each state is decided by the callee.
 */
package app.navigation.actions;

import androidx.compose.runtime.MutableState;
import androidx.tv.material3.DrawerState;

import com.renlevel.ui.navigation.MainShellKt;
import com.renlevel.ui.screens.home.HomeMenuItem;
import com.renlevel.viewModels.SearchKind;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class SearchLaunch implements Function0 {

    /**
     * Fixed at construction, so each instance always searches one kind; both kinds need two
     * instances.
     */
    public final int $selector;
    public final CoroutineScope scope;
    /**
     * MainShellAction also passes a state of this name, as the fourth argument to
     * dismissExitDialogAndRestore.
     */
    public final MutableState drawerRestorePending;
    /**
     * selectedMenuItem comes before lastContentMenuItem here, while ShellStateUpdate passes its
     * states of these names to restoreContentAndCloseDrawer in the reverse order.
     */
    public final MutableState selectedMenuItem;
    public final MutableState lastContentMenuItem;
    public final MutableState homeReselectTick;
    public final MutableState homeOpenTick;
    /**
     * moviesReselectTick and moviesOpenTick, like the home pair before them, are passed reselect
     * first, then open; keep that order when editing.
     */
    public final MutableState moviesReselectTick;
    public final MutableState moviesOpenTick;
    /**
     * sectionFiveOpenTick sits between the movies pair and searchKind, apart from the other
     * numbered section ticks.
     */
    public final MutableState sectionFiveOpenTick;
    /**
     * The searchKind state and the constant SearchKind argument are both passed, as separate
     * inputs to the callee.
     */
    public final MutableState searchKind;
    public final MutableState searchOpenTick;
    public final MutableState seriesContentRestore;
    public final MutableState seriesOpenTick;
    public final MutableState sectionThreeOpenTick;
    public final MutableState sectionEightOpenTick;
    public final MutableState sectionNineOpenTick;
    public final MutableState settingsEntryTick;
    public final MutableState settingsOpenTick;
    /**
     * The drawer is kept between settingsOpenTick and contentFocusRestore because
     * handleNavigationSelection expects it in that position.
     */
    public final DrawerState drawerState;
    /**
     * The last state in the call; ShellStateUpdate also ends its argument list with a state of
     * this name.
     */
    public final MutableState contentFocusRestore;

    /**
     * Parameters follow the same order as the fields and the call, with the selector last; nothing
     * is checked, so a null state reaches the callee unchanged.
     */
    public SearchLaunch(CoroutineScope scope, MutableState drawerRestorePending, MutableState selectedMenuItem, MutableState lastContentMenuItem, MutableState homeReselectTick, MutableState homeOpenTick, MutableState moviesReselectTick, MutableState moviesOpenTick, MutableState sectionFiveOpenTick, MutableState searchKind, MutableState searchOpenTick, MutableState seriesContentRestore, MutableState seriesOpenTick, MutableState sectionThreeOpenTick, MutableState sectionEightOpenTick, MutableState sectionNineOpenTick, MutableState settingsEntryTick, MutableState settingsOpenTick, DrawerState drawerState, MutableState contentFocusRestore, int selector) {
        this.$selector = selector;
        this.scope = scope;
        this.drawerRestorePending = drawerRestorePending;
        this.selectedMenuItem = selectedMenuItem;
        this.lastContentMenuItem = lastContentMenuItem;
        this.homeReselectTick = homeReselectTick;
        this.homeOpenTick = homeOpenTick;
        this.moviesReselectTick = moviesReselectTick;
        this.moviesOpenTick = moviesOpenTick;
        this.sectionFiveOpenTick = sectionFiveOpenTick;
        this.searchKind = searchKind;
        this.searchOpenTick = searchOpenTick;
        this.seriesContentRestore = seriesContentRestore;
        this.seriesOpenTick = seriesOpenTick;
        this.sectionThreeOpenTick = sectionThreeOpenTick;
        this.sectionEightOpenTick = sectionEightOpenTick;
        this.sectionNineOpenTick = sectionNineOpenTick;
        this.settingsEntryTick = settingsEntryTick;
        this.settingsOpenTick = settingsOpenTick;
        this.drawerState = drawerState;
        this.contentFocusRestore = contentFocusRestore;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$selector) {
            case 0:
                // Both branches pass HomeMenuItem.Search, and only the SearchKind differs, Series
                // here.
                // All eighteen states and the drawer are passed in field order, followed by the
                // menu item and kind. Swapping two same-typed states would still compile but would
                // route data to the wrong parameter.
                MainShellKt.handleNavigationSelection(this.scope, this.drawerRestorePending, this.selectedMenuItem, this.lastContentMenuItem, this.homeReselectTick, this.homeOpenTick, this.moviesReselectTick, this.moviesOpenTick, this.sectionFiveOpenTick, this.searchKind, this.searchOpenTick, this.seriesContentRestore, this.seriesOpenTick, this.sectionThreeOpenTick, this.sectionEightOpenTick, this.sectionNineOpenTick, this.settingsEntryTick, this.settingsOpenTick, this.drawerState, this.contentFocusRestore, HomeMenuItem.Search, SearchKind.Series);
                return Unit.INSTANCE;
            default:
                // Any selector other than 0, negative included, searches movies.
                // Same argument order as the series branch; both calls must change together when
                // the callee's signature changes.
                MainShellKt.handleNavigationSelection(this.scope, this.drawerRestorePending, this.selectedMenuItem, this.lastContentMenuItem, this.homeReselectTick, this.homeOpenTick, this.moviesReselectTick, this.moviesOpenTick, this.sectionFiveOpenTick, this.searchKind, this.searchOpenTick, this.seriesContentRestore, this.seriesOpenTick, this.sectionThreeOpenTick, this.sectionEightOpenTick, this.sectionNineOpenTick, this.settingsEntryTick, this.settingsOpenTick, this.drawerState, this.contentFocusRestore, HomeMenuItem.Search, SearchKind.Movies);
                return Unit.INSTANCE;
        }
    }
}
