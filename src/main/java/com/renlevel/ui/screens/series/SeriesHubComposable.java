/*
 * Re-invokes SeriesHubScreenKt.SeriesHubHeader with a fixed set of arguments captured at
 * construction, as a Function2 that receives the Composer. Each call rebuilds the two flag words
 * from the stored ones, so repeated invocations pass identical inputs apart from the composer.
 */
package com.renlevel.ui.screens.series;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SeriesHubComposable implements Function2 {
    public final SeriesFilter filter;
    public final List items;
    public final FocusRequester stateFocusGenres;
    public final FocusRequester stateFocusSeriesList;
    public final Function1 onSearch;
    public final Function0 onSelect;
    public final Function0 onPlay;
    public final Function0 onFavourite;
    public final Function0 onToggleFavourite;
    public final Function0 onUnfocusHeader;
    public final Function0 onRetry;
    public final Function1 watchlistMode;
    public final Modifier modifier;
    public final int changed;
    public final int changed1;

    /**
     * The callback parameters are untyped Function0 and Function1 values stored by position.
     * function1 goes to onSearch, function0 to onSelect, function02 to onPlay, and so on through
     * function06 to onRetry, with function12 going to watchlistMode. invoke forwards the fields in
     * this same order, so swapping two arguments here changes which handler SeriesHubHeader gets
     * without any compile error.
     */
    public SeriesHubComposable(SeriesFilter seriesFilter, List list, FocusRequester focusRequester, FocusRequester focusRequester2, Function1 function1, Function0 function0, Function0 function02, Function0 function03, Function0 function04, Function0 function05, Function0 function06, Function1 function12, Modifier modifier, int i, int i2) {
        this.filter = seriesFilter;
        this.items = list;
        this.stateFocusGenres = focusRequester;
        this.stateFocusSeriesList = focusRequester2;
        this.onSearch = function1;
        this.onSelect = function0;
        this.onPlay = function02;
        this.onFavourite = function03;
        this.onToggleFavourite = function04;
        this.onUnfocusHeader = function05;
        this.onRetry = function06;
        this.watchlistMode = function12;
        this.modifier = modifier;
        this.changed = i;
        this.changed1 = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The first word has its lowest bit set before RecomposeScopeImplKt.updateChangedFlags
        // processes it, while the second word goes in as stored. Both results reach
        // SeriesHubHeader as its last two arguments, after the composer.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        SeriesHubScreenKt.SeriesHubHeader(this.filter, this.items, this.stateFocusGenres, this.stateFocusSeriesList, this.onSearch, this.onSelect, this.onPlay, this.onFavourite, this.onToggleFavourite, this.onUnfocusHeader, this.onRetry, this.watchlistMode, this.modifier, composer, updateChangedFlags, changed);
        return Unit.INSTANCE;
    }
}
