/*
 * Packages a call to FavouritesScreenKt.loadFavourites as a no-argument callback. It holds the
 * coroutine scope, the favourites list and the three MutableState holders for the error, the
 * loading flag and the items, and passes all five to that call.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class FavouritesLoadAction implements Function0 {
    public final int variant;
    public final CoroutineScope $scope;
    public final List $favourites;
    public final MutableState $error$delegate;
    public final MutableState isLoading;
    public final MutableState items;

    public FavouritesLoadAction(CoroutineScope scope, List favourites, MutableState errorState, MutableState loadingState, MutableState itemsState, int variant) {
        this.variant = variant;
        this.$scope = scope;
        this.$favourites = favourites;
        this.$error$delegate = errorState;
        this.isLoading = loadingState;
        this.items = itemsState;
    }

    @Override
    public final Object invoke() {
        // Every variant value, including any outside 0 and 1, makes the same loadFavourites call
        // with the same five arguments, so the variant only tells instances apart and does not
        // change what runs.
        switch (this.variant) {
            case 0:
                FavouritesScreenKt.loadFavourites(this.$scope, this.$favourites, this.$error$delegate, this.isLoading, this.items);
                return Unit.INSTANCE;
            case 1:
                FavouritesScreenKt.loadFavourites(this.$scope, this.$favourites, this.$error$delegate, this.isLoading, this.items);
                return Unit.INSTANCE;
            default:
                FavouritesScreenKt.loadFavourites(this.$scope, this.$favourites, this.$error$delegate, this.isLoading, this.items);
                return Unit.INSTANCE;
        }
    }
}
