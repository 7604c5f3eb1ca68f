/*
 * Captures the RowScope receiver and the other 70 arguments of
 * TelevisionScreenKt.TelevisionScreenContent, plus eight packed change-flag words, so the call can
 * be replayed. On invoke the Compose runtime supplies a Composer. Every flag word is rebuilt
 * through RecomposeScopeImplKt.updateChangedFlags, and only the first has its lowest bit set.
 * TelevisionScreenContent is then called again with the captured values in constructor order. All
 * fields are final, so a replay uses the exact lists, maps, focus requesters, player and callbacks
 * that existed when the instance was built.
 */
package com.renlevel.ui.screens;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;
import androidx.media3.common.Player;

import com.renlevel.data.television.TelevisionChannel;
import com.renlevel.data.television.TelevisionChannelSource;
import com.renlevel.data.television.TelevisionEpgLookupResult;
import com.renlevel.viewModels.TelevisionUiState;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

// Restart lambda that re-invokes the television screen row content with updated changed flags
public final class TelevisionScreenLambda4 implements Function2 {

    public final TelevisionUiState uiState;

    public final boolean isRefreshing;

    public final String searchQuery;

    public final String selectedCategory;

    public final String selectedGroup;

    public final List categories;

    public final List groups;

    /**
     * Filled from the constructor parameter named items and passed as the fourth argument of
     * TelevisionScreenContent.
     */
    public final List channelItems;

    public final List recents;

    public final List favourites;

    /**
     * epgByChannel and sourceByChannel are passed as the 12th and 13th arguments, right after
     * selectedGroup.
     */
    public final Map epgByChannel;

    public final Map sourceByChannel;

    /**
     * Passed as the 39th argument, after errorMessage, with expandedGroups following it.
     */
    public final Function1 onChannelClick;

    public final Function1 onGroupClick;

    public final Function1 onItemLongPress;

    public final Function2 onEpgScroll;

    public final Function1 onSourceSelected;

    public final Function1 onSettingsClick;

    public final Function1 onRetryClick;

    public final Function1 onSearchChanged;

    public final Function1 onCategoryClick;

    public final Function1 onFavouriteToggle;

    public final Function1 onRecentClick;

    public final Function0 onRefresh;

    public final Function0 onLoadMore;

    /**
     * Six focus requesters are forwarded in the order search, list, player, EPG, filters,
     * settings, and each replay hands over the same instances.
     */
    public final FocusRequester focusSearch;

    public final FocusRequester focusList;

    public final FocusRequester focusPlayer;

    public final FocusRequester focusEpg;

    public final FocusRequester focusFilters;

    public final FocusRequester focusSettings;

    /**
     * The same LazyListState instance is reused by every replay, so the scroll position it holds
     * carries over between recompositions.
     */
    public final LazyListState listState;

    public final Player player;

    public final TelevisionPlayerAspectMode aspectMode;

    /**
     * In the call, isLandscape, isFullscreen and isPipActive are three adjacent booleans in that
     * order, which differs from their field order; keep them aligned when editing.
     */
    public final boolean isFullscreen;

    public final boolean isPipActive;

    public final boolean isLandscape;

    /**
     * statusMessage and errorMessage are adjacent Strings in the call, passed right after
     * isPipActive.
     */
    public final String statusMessage;

    public final String errorMessage;

    /**
     * The receiver of the row content, passed as the first argument so the content runs inside
     * this RowScope.
     */
    public final RowScope rowScope;

    /**
     * Filled from the constructor parameter named categories2 and passed as the 22nd argument,
     * after focusSettings. It is separate from the categories field, which is the fifth argument.
     */
    public final List items;

    public final Set expandedGroups;

    public final Map nowPlaying;

    public final Map nextPlaying;

    /**
     * The current and previous channel, source and EPG lookup result are stored as two triples and
     * forwarded current first, each in the order channel, source, EPG.
     */
    public final TelevisionChannel currentChannel;

    public final TelevisionChannelSource currentSource;

    public final TelevisionEpgLookupResult currentEpg;

    public final TelevisionChannel previousChannel;

    public final TelevisionChannelSource previousSource;

    public final TelevisionEpgLookupResult previousEpg;

    public final String title;

    public final String subtitle;

    public final Function1 onTogglePip;

    public final Function1 onVolumeChanged;

    public final Function0 onBackPress;

    public final Function0 onReload;

    public final Function0 onCloseMenu;

    public final Function0 onOpenSettings;

    public final Function0 onShowFilters;

    public final Function0 onHideFilters;

    public final Function0 onPlay;

    public final Function0 onPause;

    /**
     * onItemAction is the only three-argument callback, and onEpgScroll and onSubmit are the only
     * two-argument ones; every other callback takes zero or one argument.
     */
    public final Function3 onItemAction;

    public final Function2 onSubmit;

    public final Function0 onClearHistory;

    public final Function0 onDismissDialog;

    public final Function0 onConfirm;

    public final Function1 onRatingChanged;

    public final Function0 onCancel;

    public final Function1 onFilterChanged;

    public final Function1 onSortChanged;

    /**
     * Compose packs change bits for up to ten parameters per word, so the 71 arguments need these
     * eight words.
     */
    public final int changedFlags0;

    public final int changedFlags1;

    public final int changedFlags2;

    public final int changedFlags3;

    public final int changedFlags4;

    public final int changedFlags5;

    public final int changedFlags6;

    public final int changedFlags7;

    /**
     * Parameter order mirrors TelevisionScreenContent, not the field declarations. The items and
     * categories2 parameters land in channelItems and items, so check those two when editing this
     * list.
     */
    public TelevisionScreenLambda4(RowScope rowScope, TelevisionUiState uiState, boolean isRefreshing, List items, List categories, List groups, List favourites, List recents, String searchQuery, String selectedCategory, String selectedGroup, Map epgByChannel, Map sourceByChannel, String title, String subtitle, FocusRequester focusSearch, FocusRequester focusList, FocusRequester focusPlayer, FocusRequester focusEpg, FocusRequester focusFilters, FocusRequester focusSettings, List categories2, LazyListState listState, Map nowPlaying, Map nextPlaying, TelevisionChannel currentChannel, TelevisionChannelSource currentSource, TelevisionEpgLookupResult currentEpg, TelevisionChannel previousChannel, TelevisionChannelSource previousSource, TelevisionEpgLookupResult previousEpg, Player player, TelevisionPlayerAspectMode aspectMode, boolean isLandscape, boolean isFullscreen, boolean isPipActive, String statusMessage, String errorMessage, Function1 onChannelClick, Set expandedGroups, Function1 onSourceSelected, Function1 onSearchChanged, Function1 onCategoryClick, Function1 onGroupClick, Function1 onFavouriteToggle, Function1 onRecentClick, Function1 onItemLongPress, Function2 onEpgScroll, Function1 onSettingsClick, Function1 onRetryClick, Function0 onBackPress, Function0 onReload, Function0 onCloseMenu, Function0 onOpenSettings, Function0 onShowFilters, Function0 onHideFilters, Function0 onPlay, Function0 onPause, Function3 onItemAction, Function2 onSubmit, Function1 onFilterChanged, Function1 onSortChanged, Function0 onDismissDialog, Function0 onConfirm, Function1 onRatingChanged, Function0 onCancel, Function0 onRefresh, Function0 onLoadMore, Function0 onClearHistory, Function1 onTogglePip, Function1 onVolumeChanged, int changedFlags0, int changedFlags1, int changedFlags2, int changedFlags3, int changedFlags4, int changedFlags5, int changedFlags6, int changedFlags7) {
        this.rowScope = rowScope;
        this.uiState = uiState;
        this.isRefreshing = isRefreshing;
        this.channelItems = items;
        this.categories = categories;
        this.groups = groups;
        this.favourites = favourites;
        this.recents = recents;
        this.searchQuery = searchQuery;
        this.selectedCategory = selectedCategory;
        this.selectedGroup = selectedGroup;
        this.epgByChannel = epgByChannel;
        this.sourceByChannel = sourceByChannel;
        this.title = title;
        this.subtitle = subtitle;
        this.focusSearch = focusSearch;
        this.focusList = focusList;
        this.focusPlayer = focusPlayer;
        this.focusEpg = focusEpg;
        this.focusFilters = focusFilters;
        this.focusSettings = focusSettings;
        this.items = categories2;
        this.listState = listState;
        this.nowPlaying = nowPlaying;
        this.nextPlaying = nextPlaying;
        this.currentChannel = currentChannel;
        this.currentSource = currentSource;
        this.currentEpg = currentEpg;
        this.previousChannel = previousChannel;
        this.previousSource = previousSource;
        this.previousEpg = previousEpg;
        this.player = player;
        this.aspectMode = aspectMode;
        this.isLandscape = isLandscape;
        this.isFullscreen = isFullscreen;
        this.isPipActive = isPipActive;
        this.statusMessage = statusMessage;
        this.errorMessage = errorMessage;
        this.onChannelClick = onChannelClick;
        this.expandedGroups = expandedGroups;
        this.onSourceSelected = onSourceSelected;
        this.onSearchChanged = onSearchChanged;
        this.onCategoryClick = onCategoryClick;
        this.onGroupClick = onGroupClick;
        this.onFavouriteToggle = onFavouriteToggle;
        this.onRecentClick = onRecentClick;
        this.onItemLongPress = onItemLongPress;
        this.onEpgScroll = onEpgScroll;
        this.onSettingsClick = onSettingsClick;
        this.onRetryClick = onRetryClick;
        this.onBackPress = onBackPress;
        this.onReload = onReload;
        this.onCloseMenu = onCloseMenu;
        this.onOpenSettings = onOpenSettings;
        this.onShowFilters = onShowFilters;
        this.onHideFilters = onHideFilters;
        this.onPlay = onPlay;
        this.onPause = onPause;
        this.onItemAction = onItemAction;
        this.onSubmit = onSubmit;
        this.onFilterChanged = onFilterChanged;
        this.onSortChanged = onSortChanged;
        this.onDismissDialog = onDismissDialog;
        this.onConfirm = onConfirm;
        this.onRatingChanged = onRatingChanged;
        this.onCancel = onCancel;
        this.onRefresh = onRefresh;
        this.onLoadMore = onLoadMore;
        this.onClearHistory = onClearHistory;
        this.onTogglePip = onTogglePip;
        this.onVolumeChanged = onVolumeChanged;
        this.changedFlags0 = changedFlags0;
        this.changedFlags1 = changedFlags1;
        this.changedFlags2 = changedFlags2;
        this.changedFlags3 = changedFlags3;
        this.changedFlags4 = changedFlags4;
        this.changedFlags5 = changedFlags5;
        this.changedFlags6 = changedFlags6;
        this.changedFlags7 = changedFlags7;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The Composer comes from the runtime and is passed right after the last callback.
        Composer composer = (Composer)p1;
        ((Integer)p2).getClass();
        // getClass on the Integer is only a null check, and its value is unused. The first word
        // gets bit 0, the force flag, so the content runs even when every argument compares equal.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags0 | 1);
        // Words one to seven are rebuilt the same way, without extra bits.
        int $changed1 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1);
        int $changed2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
        int $changed3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags3);
        int $changed4 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags4);
        int $changed5 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags5);
        int $changed6 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags6);
        int $changed7 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags7);
        // The call passes the 71 captured values in constructor order, then the Composer, then the
        // eight rebuilt flag words, the first of which carries the forced bit.
        TelevisionScreenKt.TelevisionScreenContent(this.rowScope, this.uiState, this.isRefreshing, this.channelItems, this.categories, this.groups, this.favourites, this.recents, this.searchQuery, this.selectedCategory, this.selectedGroup, this.epgByChannel, this.sourceByChannel, this.title, this.subtitle, this.focusSearch, this.focusList, this.focusPlayer, this.focusEpg, this.focusFilters, this.focusSettings, this.items, this.listState, this.nowPlaying, this.nextPlaying, this.currentChannel, this.currentSource, this.currentEpg, this.previousChannel, this.previousSource, this.previousEpg, this.player, this.aspectMode, this.isLandscape, this.isFullscreen, this.isPipActive, this.statusMessage, this.errorMessage, this.onChannelClick, this.expandedGroups, this.onSourceSelected, this.onSearchChanged, this.onCategoryClick, this.onGroupClick, this.onFavouriteToggle, this.onRecentClick, this.onItemLongPress, this.onEpgScroll, this.onSettingsClick, this.onRetryClick, this.onBackPress, this.onReload, this.onCloseMenu, this.onOpenSettings, this.onShowFilters, this.onHideFilters, this.onPlay, this.onPause, this.onItemAction, this.onSubmit, this.onFilterChanged, this.onSortChanged, this.onDismissDialog, this.onConfirm, this.onRatingChanged, this.onCancel, this.onRefresh, this.onLoadMore, this.onClearHistory, this.onTogglePip, this.onVolumeChanged, composer, $changed, $changed1, $changed2, $changed3, $changed4, $changed5, $changed6, $changed7);
        // Unit satisfies the Object return type of Function2.
        return Unit.INSTANCE;
    }
}
