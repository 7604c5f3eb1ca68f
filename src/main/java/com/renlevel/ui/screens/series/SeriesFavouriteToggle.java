/*
 * Wraps a favourite toggle for one series as a Function0. When invoked, it clears the shared
 * pending-action state. It then passes the scope and a
 * SeriesHubScreenKt$SeriesHubScreen$toggleSeriesFavourite$1 block to BuildersKt.c. That block is
 * built from the captured prefs, the context, the repository and the favourite and busy states.
 */
package com.renlevel.ui.screens.series;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import com.renlevel.data.favourites.FavouritesRepository;
import com.renlevel.data.prefs.AppPrefs;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class SeriesFavouriteToggle implements Function0 {
    public final Context $context;
    public final MutableState $favouriteState;
    public final FavouritesRepository $favouritesRepository;
    public final MutableState $busyState;
    public final AppPrefs $prefs;
    public final CoroutineScope $scope;
    /**
     * The action to toggle, fixed at construction and independent of $pendingState, which may hold
     * another value or null by the time invoke runs.
     */
    public final PendingSeriesFavouriteAction $pendingAction;
    public final MutableState<PendingSeriesFavouriteAction> $pendingState;

    public SeriesFavouriteToggle(PendingSeriesFavouriteAction pendingSeriesFavouriteAction, MutableState<PendingSeriesFavouriteAction> mutableState, CoroutineScope coroutineScope, AppPrefs appPrefs, Context context, MutableState mutableState2, FavouritesRepository favouritesRepository, MutableState mutableState3) {
        this.$pendingAction = pendingSeriesFavouriteAction;
        this.$pendingState = mutableState;
        this.$scope = coroutineScope;
        this.$prefs = appPrefs;
        this.$context = context;
        this.$favouriteState = mutableState2;
        this.$favouritesRepository = favouritesRepository;
        this.$busyState = mutableState3;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Cleared before the block is handed off. The action itself is not lost, because
        // $pendingAction keeps its own reference and that reference is what gets passed on below.
        this.$pendingState.setValue(null);
        BuildersKt.c(this.$scope, null, null, new SeriesHubScreenKt$SeriesHubScreen$toggleSeriesFavourite$1(this.$prefs, this.$pendingAction, this.$context, this.$scope, this.$favouriteState, this.$favouritesRepository, this.$busyState, null), 3);
        return Unit.INSTANCE;
    }
}
