/*
 * Stores every argument of HomeScreenKt.HomeScreenContent, 39 values, plus four packed change-flag
 * words, so the same call can be replayed later. The Compose runtime calls invoke with a Composer
 * and an Integer. invoke rebuilds each flag word with RecomposeScopeImplKt.updateChangedFlags,
 * sets the lowest bit of the first word, and calls HomeScreenContent again with the stored values
 * in constructor order. All fields are final, so each replay sees exactly the state and callbacks
 * that existed when the instance was built; newer values only arrive through a new instance.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.data.favourites.FavouritesRepository;
import com.renlevel.data.prefs.AppPrefs;
import com.renlevel.ui.screens.home.HomeUiState;
import com.renlevel.viewModels.PrivacyModeViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

// Restart lambda that re-invokes the home screen composable with updated changed flags
public final class HomeScreenLambda2 implements Function2 {

    /**
     * Home screen UI state passed as the first argument; a replay uses this captured snapshot and
     * does not read anything newer.
     */
    public final HomeUiState homeState;

    public final AppPrefs prefs;

    public final FavouritesRepository favouritesRepository;

    public final PrivacyModeViewModel privacyViewModel;

    public final Function0 onSettings;

    public final Function0 onSearch;

    public final Function1 onTabSelected;

    public final Function0 onHome;

    public final Function0 onBack;

    public final Function1 onSearchQuery;

    public final Function0 onSearchClear;

    public final Function1 onSectionSelected;

    public final Function0 onRefresh;

    public final Function1 onMoreClick;

    public final Function1 onCardClick;

    public final Function1 onCardLongPress;

    public final Function2 onBannerClick;

    public final Function0 onBannerTimeout;

    public final Function1 onBannerSwipe;

    public final Function0 onAddFavourite;

    public final boolean showBanner;

    public final Function3 onFavouriteAction;

    public final Function1 onCardFocus;

    public final Function1 onItemFocused;

    public final Function3 onContentAction;

    public final Function1 onDetailOpen;

    public final boolean isPrivacyMode;

    public final Function2 onItemClick;

    public final int bannerIndex;

    public final int sectionIndex;

    public final Function1 onFocusChanged;

    public final int columnCount;

    public final int rowCount;

    public final int focusedIndex;

    /**
     * Focus requester forwarded as the 28th argument; the same instance is handed over on every
     * replay.
     */
    public final FocusRequester focusRequester;

    public final Function2 onScroll;

    public final Function1 onPageChanged;

    public final Function2 onSwipe;

    public final Function0 onPrivacyToggle;

    /**
     * First of the four packed flag words from the original call; it is the only word that gets
     * bit 0 set before a replay.
     */
    public final int changedFlags0;

    /**
     * The remaining flag words cover later slices of the argument list and go through
     * updateChangedFlags with no extra bits added.
     */
    public final int changedFlags1;

    public final int changedFlags2;

    public final int changedFlags3;

    /**
     * Parameter order differs from the field declaration order but matches the argument order of
     * HomeScreenContent. Several neighbouring parameters share a type, such as onSettings and
     * onSearch, so a reorder that is not applied to the constructor, its caller and the call in
     * invoke together still compiles but swaps values.
     */
    public HomeScreenLambda2(HomeUiState homeState, AppPrefs prefs, FavouritesRepository favouritesRepository, PrivacyModeViewModel privacyViewModel, Function0 onSettings, Function0 onSearch, Function0 onRefresh, Function2 onItemClick, Function0 onAddFavourite, Function1 onSectionSelected, Function1 onFocusChanged, Function3 onContentAction, Function1 onMoreClick, Function1 onItemFocused, Function2 onBannerClick, Function1 onCardFocus, Function1 onCardClick, Function1 onCardLongPress, Function2 onScroll, Function0 onPrivacyToggle, Function3 onFavouriteAction, Function2 onSwipe, Function1 onPageChanged, Function0 onBack, Function0 onHome, Function1 onTabSelected, Function1 onDetailOpen, FocusRequester focusRequester, boolean isPrivacyMode, int bannerIndex, int sectionIndex, int columnCount, int rowCount, int focusedIndex, Function1 onSearchQuery, Function0 onSearchClear, boolean showBanner, Function1 onBannerSwipe, Function0 onBannerTimeout, int changedFlags0, int changedFlags1, int changedFlags2, int changedFlags3) {
        this.homeState = homeState;
        this.prefs = prefs;
        this.favouritesRepository = favouritesRepository;
        this.privacyViewModel = privacyViewModel;
        this.onSettings = onSettings;
        this.onSearch = onSearch;
        this.onRefresh = onRefresh;
        this.onItemClick = onItemClick;
        this.onAddFavourite = onAddFavourite;
        this.onSectionSelected = onSectionSelected;
        this.onFocusChanged = onFocusChanged;
        this.onContentAction = onContentAction;
        this.onMoreClick = onMoreClick;
        this.onItemFocused = onItemFocused;
        this.onBannerClick = onBannerClick;
        this.onCardFocus = onCardFocus;
        this.onCardClick = onCardClick;
        this.onCardLongPress = onCardLongPress;
        this.onScroll = onScroll;
        this.onPrivacyToggle = onPrivacyToggle;
        this.onFavouriteAction = onFavouriteAction;
        this.onSwipe = onSwipe;
        this.onPageChanged = onPageChanged;
        this.onBack = onBack;
        this.onHome = onHome;
        this.onTabSelected = onTabSelected;
        this.onDetailOpen = onDetailOpen;
        this.focusRequester = focusRequester;
        this.isPrivacyMode = isPrivacyMode;
        this.bannerIndex = bannerIndex;
        this.sectionIndex = sectionIndex;
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        this.focusedIndex = focusedIndex;
        this.onSearchQuery = onSearchQuery;
        this.onSearchClear = onSearchClear;
        this.showBanner = showBanner;
        this.onBannerSwipe = onBannerSwipe;
        this.onBannerTimeout = onBannerTimeout;
        this.changedFlags0 = changedFlags0;
        this.changedFlags1 = changedFlags1;
        this.changedFlags2 = changedFlags2;
        this.changedFlags3 = changedFlags3;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The Composer that the runtime supplies for this recomposition, passed through as
        // HomeScreenContent's composer parameter.
        Composer composer = (Composer)p1;
        ((Integer)p2).getClass();
        // The Integer argument is only null-checked by the getClass call and is otherwise ignored;
        // the flags come from the stored words. OR-ing 1 sets the lowest bit, which Compose uses
        // as its force flag, so HomeScreenContent does not skip itself because its arguments
        // compare equal.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags0 | 1);
        int $changed1 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1);
        int $changed2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
        int $changed3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags3);
        // Arguments follow the constructor's order, then the Composer, then the four rebuilt flag
        // words.
        HomeScreenKt.HomeScreenContent(this.homeState, this.prefs, this.favouritesRepository, this.privacyViewModel, this.onSettings, this.onSearch, this.onRefresh, this.onItemClick, this.onAddFavourite, this.onSectionSelected, this.onFocusChanged, this.onContentAction, this.onMoreClick, this.onItemFocused, this.onBannerClick, this.onCardFocus, this.onCardClick, this.onCardLongPress, this.onScroll, this.onPrivacyToggle, this.onFavouriteAction, this.onSwipe, this.onPageChanged, this.onBack, this.onHome, this.onTabSelected, this.onDetailOpen, this.focusRequester, this.isPrivacyMode, this.bannerIndex, this.sectionIndex, this.columnCount, this.rowCount, this.focusedIndex, this.onSearchQuery, this.onSearchClear, this.showBanner, this.onBannerSwipe, this.onBannerTimeout, composer, $changed, $changed1, $changed2, $changed3);
        // Unit is the Kotlin no-value result that a Function2 must still return as an Object.
        return Unit.INSTANCE;
    }
}
