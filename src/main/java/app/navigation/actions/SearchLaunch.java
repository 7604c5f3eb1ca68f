package app.navigation.actions;

import androidx.compose.runtime.MutableState;
import androidx.tv.material3.DrawerState;

import com.renlevel.ui.navigation.MainShellKt;
import com.renlevel.ui.screens.home.HomeMenuItem;
import com.renlevel.viewModels.SearchKind;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

/**
 * Zero-argument callback that opens search for the Search menu item, with the search kind fixed by
 * the selector.
 */
public final class SearchLaunch implements Function0 {

    /**
     * 0 selects series search, and any other value selects movies.
     */
    public final int $selector;
    public final CoroutineScope scope;
    public final MutableState firstState;
    public final MutableState secondState;
    public final MutableState thirdState;
    public final MutableState fourthState;
    public final MutableState fifthState;
    public final MutableState sixthState;
    public final MutableState seventhState;
    public final MutableState eighthState;
    public final MutableState ninthState;
    public final MutableState tenthState;
    public final MutableState eleventhState;
    public final MutableState twelfthState;
    public final MutableState thirteenthState;
    public final MutableState fourteenthState;
    public final MutableState fifteenthState;
    public final MutableState sixteenthState;
    public final MutableState seventeenthState;
    /**
     * The drawer is kept between the seventeenth and eighteenth states because openSearch expects
     * it in that position.
     */
    public final DrawerState drawerState;
    public final MutableState eighteenthState;

    /**
     * Parameters map one-to-one onto the fields in the same order. The selector comes last but is
     * stored first.
     */
    public SearchLaunch(CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8, MutableState mutableState9, MutableState mutableState10, MutableState mutableState11, MutableState mutableState12, MutableState mutableState13, MutableState mutableState14, MutableState mutableState15, MutableState mutableState16, MutableState mutableState17, DrawerState drawerState, MutableState mutableState18, int i) {
        this.$selector = i;
        this.scope = coroutineScope;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.thirdState = mutableState3;
        this.fourthState = mutableState4;
        this.fifthState = mutableState5;
        this.sixthState = mutableState6;
        this.seventhState = mutableState7;
        this.eighthState = mutableState8;
        this.ninthState = mutableState9;
        this.tenthState = mutableState10;
        this.eleventhState = mutableState11;
        this.twelfthState = mutableState12;
        this.thirteenthState = mutableState13;
        this.fourteenthState = mutableState14;
        this.fifteenthState = mutableState15;
        this.sixteenthState = mutableState16;
        this.seventeenthState = mutableState17;
        this.drawerState = drawerState;
        this.eighteenthState = mutableState18;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$selector) {
            case 0:
                // Both branches pass HomeMenuItem.Search, and only the SearchKind differs, Series
                // here.
                HomeMenuItem homeMenuItem = HomeMenuItem.Search;
                SearchKind searchKind = SearchKind.Series;
                CoroutineScope coroutineScope = this.scope;
                MutableState mutableState = this.firstState;
                MutableState mutableState2 = this.secondState;
                MutableState mutableState3 = this.thirdState;
                MutableState mutableState4 = this.fourthState;
                MutableState mutableState5 = this.fifthState;
                MutableState mutableState6 = this.sixthState;
                MutableState mutableState7 = this.seventhState;
                MutableState mutableState8 = this.eighthState;
                MutableState mutableState9 = this.ninthState;
                MutableState mutableState10 = this.tenthState;
                MutableState mutableState11 = this.eleventhState;
                MutableState mutableState12 = this.twelfthState;
                MutableState mutableState13 = this.thirteenthState;
                MutableState mutableState14 = this.fourteenthState;
                MutableState mutableState15 = this.fifteenthState;
                MutableState mutableState16 = this.sixteenthState;
                MutableState mutableState17 = this.seventeenthState;
                DrawerState drawerState = this.drawerState;
                MutableState mutableState18 = this.eighteenthState;
                // All eighteen states and the drawer are passed in field order, followed by the
                // menu item and kind. Swapping two same-typed states would still compile but would
                // route data to the wrong parameter.
                MainShellKt.handleNavigationSelection(coroutineScope, mutableState, mutableState2, mutableState3, mutableState4, mutableState5, mutableState6, mutableState7, mutableState8, mutableState9, mutableState10, mutableState11, mutableState12, mutableState13, mutableState14, mutableState15, mutableState16, mutableState17, drawerState, mutableState18, homeMenuItem, searchKind);
                return Unit.INSTANCE;
            default:
                HomeMenuItem homeMenuItem2 = HomeMenuItem.Search;
                // Any selector other than 0, negative included, searches movies.
                SearchKind searchKind2 = SearchKind.Movies;
                CoroutineScope coroutineScope2 = this.scope;
                MutableState mutableState19 = this.firstState;
                MutableState mutableState20 = this.secondState;
                MutableState mutableState21 = this.thirdState;
                MutableState mutableState22 = this.fourthState;
                MutableState mutableState23 = this.fifthState;
                MutableState mutableState24 = this.sixthState;
                MutableState mutableState25 = this.seventhState;
                MutableState mutableState26 = this.eighthState;
                MutableState mutableState27 = this.ninthState;
                MutableState mutableState28 = this.tenthState;
                MutableState mutableState29 = this.eleventhState;
                MutableState mutableState30 = this.twelfthState;
                MutableState mutableState31 = this.thirteenthState;
                MutableState mutableState32 = this.fourteenthState;
                MutableState mutableState33 = this.fifteenthState;
                MutableState mutableState34 = this.sixteenthState;
                MutableState mutableState35 = this.seventeenthState;
                DrawerState drawerState2 = this.drawerState;
                MutableState mutableState36 = this.eighteenthState;
                // Same argument order as the series branch; both calls must change together when
                // the callee's signature changes.
                MainShellKt.handleNavigationSelection(coroutineScope2, mutableState19, mutableState20, mutableState21, mutableState22, mutableState23, mutableState24, mutableState25, mutableState26, mutableState27, mutableState28, mutableState29, mutableState30, mutableState31, mutableState32, mutableState33, mutableState34, mutableState35, drawerState2, mutableState36, homeMenuItem2, searchKind2);
                return Unit.INSTANCE;
        }
    }
}
