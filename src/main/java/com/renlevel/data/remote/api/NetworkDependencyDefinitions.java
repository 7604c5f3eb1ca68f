/*
 * Koin definition dispatcher whose invoke, given the resolving Scope and ParametersHolder, calls
 * one of thirty NetworkModuleKt providers chosen by kind and returns the object it builds. Kinds 0
 * to 28 each map to their own provider, covering APIs, Retrofit instances, repositories, view
 * models, an HTTP client and the television EPG database and DAO, while every other value falls to
 * providePpvApi. The instance holds no state but its kind, so all other inputs reach the providers
 * only through the Scope and ParametersHolder arguments.
 */
package com.renlevel.data.remote.api;

import kotlin.jvm.functions.Function2;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class NetworkDependencyDefinitions implements Function2 {
    public final int kind;
    /**
     * The kind is stored without a range check; an out-of-range value is not rejected but silently
     * resolves through the default branch.
     */
    public NetworkDependencyDefinitions(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Both casts run before the switch, so a first argument that is not a Scope, or a second
        // that is not a ParametersHolder, throws ClassCastException whatever the kind.
        Scope scope = (Scope) obj;
        ParametersHolder parametersHolder = (ParametersHolder) obj2;
        // Each case forwards the two arguments unchanged and adds no caching, so whether a result
        // is shared or rebuilt depends on how the definition is registered with Koin.
        switch (this.kind) {
            case 0:
                return NetworkModuleKt.provideKinocheckApi(scope, parametersHolder);
            case 1:
                return NetworkModuleKt.provideTraktApi(scope, parametersHolder);
            case 2:
                return NetworkModuleKt.provideTraktRepository(scope, parametersHolder);
            case 3:
                return NetworkModuleKt.provideTraktAuthViewModel(scope, parametersHolder);
            case 4:
                return NetworkModuleKt.provideTraktHomeViewModel(scope, parametersHolder);
            case 5:
                return NetworkModuleKt.provideTraktMovieDetailViewModel(scope, parametersHolder);
            case 6:
                return NetworkModuleKt.provideUptimeViewModel(scope, parametersHolder);
            case 7:
                return NetworkModuleKt.provideGeneralHttpClient(scope, parametersHolder);
            case 8:
                return NetworkModuleKt.provideTmdbApi(scope, parametersHolder);
            case 9:
                return NetworkModuleKt.provideTmdbRatingEnricher(scope, parametersHolder);
            case 10:
                return NetworkModuleKt.providePortalRetrofit(scope, parametersHolder);
            case 11:
                return NetworkModuleKt.provideUpcomingTrailersApi(scope, parametersHolder);
            case 12:
                return NetworkModuleKt.provideHeroBannerApi(scope, parametersHolder);
            case 13:
                return NetworkModuleKt.provideUpcomingMoviesRepository(scope, parametersHolder);
            case 14:
                return NetworkModuleKt.provideHeroBannerRepository(scope, parametersHolder);
            case 15:
                return NetworkModuleKt.provideMetadataRetrofit(scope, parametersHolder);
            case 16:
                return NetworkModuleKt.provideTelevisionEpgDatabase(scope, parametersHolder);
            case 17:
                return NetworkModuleKt.provideTmdbRetrofit(scope, parametersHolder);
            case 18:
                return NetworkModuleKt.provideStarsApi(scope, parametersHolder);
            case 19:
                return NetworkModuleKt.provideBannerApi(scope, parametersHolder);
            case 20:
                return NetworkModuleKt.provideBannerRepository(scope, parametersHolder);
            case 21:
                return NetworkModuleKt.provideContinueWatchingApi(scope, parametersHolder);
            case 22:
                return NetworkModuleKt.provideWatchedApi(scope, parametersHolder);
            case 23:
                return NetworkModuleKt.provideFavouritesApi(scope, parametersHolder);
            case 24:
                return NetworkModuleKt.provideUserProfileApi(scope, parametersHolder);
            case 25:
                return NetworkModuleKt.provideSettingsApi(scope, parametersHolder);
            case 26:
                return NetworkModuleKt.provideNotificationsApi(scope, parametersHolder);
            case 27:
                return NetworkModuleKt.provideTelevisionEpgDao(scope, parametersHolder);
            case 28:
                return NetworkModuleKt.provideOnDemandApi(scope, parametersHolder);
            // Kind 29 lands here, and so do 30, -1 and every other unmatched value, each returning
            // the result of providePpvApi.
            default:
                return NetworkModuleKt.providePpvApi(scope, parametersHolder);
        }
    }
}
