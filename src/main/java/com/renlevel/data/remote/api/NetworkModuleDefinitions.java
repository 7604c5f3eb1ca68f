/*
 * Koin definition dispatcher that, given the resolving Scope and ParametersHolder, calls one of
 * thirty NetworkModuleKt providers by kind and returns the result. Kinds 0 to 28 each have their
 * own provider, mostly view models for screens such as catchup, series, search and Einthusan, plus
 * provideMoviesApi at kind 8 and the Trakt token store and refresh bus at kinds 27 and 28. Every
 * other kind goes to provideTraktNavigationActions.
 */
package com.renlevel.data.remote.api;

import kotlin.jvm.functions.Function2;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class NetworkModuleDefinitions implements Function2 {
    public final int kind;

    /**
     * No range check: a kind past 28 or below 0 is kept and later served by
     * provideTraktNavigationActions.
     */
    public NetworkModuleDefinitions(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The casts precede the switch, so wrong argument types throw ClassCastException for every
        // kind, before any provider runs.
        Scope scope = (Scope) obj;
        ParametersHolder parametersHolder = (ParametersHolder) obj2;
        // Each case forwards the same two arguments unchanged; the dispatcher adds no caching, so
        // whether a result is shared or rebuilt depends on how the definition is registered with
        // Koin.
        switch (this.kind) {
            case 0:
                return NetworkModuleKt.provideCatchupViewModel(scope, parametersHolder);
            case 1:
                return NetworkModuleKt.provideChannelProgramsViewModel(scope, parametersHolder);
            case 2:
                return NetworkModuleKt.providePopularCatchupChannelsViewModel(scope, parametersHolder);
            case 3:
                return NetworkModuleKt.providePopularCatchupProgramsViewModel(scope, parametersHolder);
            case 4:
                return NetworkModuleKt.providePopularCatchupEpisodesViewModel(scope, parametersHolder);
            case 5:
                return NetworkModuleKt.providePopularCatchupWidgetViewModel(scope, parametersHolder);
            case 6:
                return NetworkModuleKt.provideSeriesViewModel(scope, parametersHolder);
            case 7:
                return NetworkModuleKt.provideSeriesHubViewModel(scope, parametersHolder);
            case 8:
                return NetworkModuleKt.provideMoviesApi(scope, parametersHolder);
            case 9:
                return NetworkModuleKt.provideSeriesDetailsViewModel(scope, parametersHolder);
            case 10:
                return NetworkModuleKt.provideSearchViewModel(scope, parametersHolder);
            case 11:
                return NetworkModuleKt.provideMoviesGridViewModel(scope, parametersHolder);
            case 12:
                return NetworkModuleKt.provideContinueWatchingGridViewModel(scope, parametersHolder);
            case 13:
                return NetworkModuleKt.provideEinthusanDetailsViewModel(scope, parametersHolder);
            case 14:
                return NetworkModuleKt.provideOnDemandViewModel(scope, parametersHolder);
            case 15:
                return NetworkModuleKt.provideFavouritesViewModel(scope, parametersHolder);
            case 16:
                return NetworkModuleKt.provideTelevisionViewModel(scope, parametersHolder);
            case 17:
                return NetworkModuleKt.provideStarsGridViewModel(scope, parametersHolder);
            case 18:
                return NetworkModuleKt.provideEinthusanViewModel(scope, parametersHolder);
            case 19:
                return NetworkModuleKt.provideEinthusanBrowseViewModel(scope, parametersHolder);
            case 20:
                return NetworkModuleKt.provideHomeSubscriptionViewModel(scope, parametersHolder);
            case 21:
                return NetworkModuleKt.providePrivacyModeViewModel(scope, parametersHolder);
            case 22:
                return NetworkModuleKt.providePpvViewModel(scope, parametersHolder);
            case 23:
                return NetworkModuleKt.provideContentRequestViewModel(scope, parametersHolder);
            case 24:
                return NetworkModuleKt.provideNextEpisodeViewModel(scope, parametersHolder);
            case 25:
                return NetworkModuleKt.provideManageCardsViewModel(scope, parametersHolder);
            case 26:
                return NetworkModuleKt.provideSpeedTestViewModel(scope, parametersHolder);
            case 27:
                return NetworkModuleKt.provideTraktTokenStore(scope, parametersHolder);
            case 28:
                return NetworkModuleKt.provideTraktRefreshBus(scope, parametersHolder);
            // Kind 29 lands here, as do 30 and -1.
            default:
                return NetworkModuleKt.provideTraktNavigationActions(scope, parametersHolder);
        }
    }
}
