/*
 * Koin definition dispatcher for HTTP clients, repositories and API services: given the resolving
 * Scope and ParametersHolder, it calls one of thirty NetworkModuleKt providers by kind and returns
 * the object built. Kinds 0, 1, 8, 19, 20 and 27 build separate HTTP clients, others build
 * repositories and APIs, kind 28 builds the app preferences, and every value not listed falls to
 * provideOpenSubtitlesTokenStore.
 */
package com.renlevel.data.remote.api;

import kotlin.jvm.functions.Function2;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class NetworkServiceDefinitions implements Function2 {
    public final int kind;
    /**
     * The kind is kept as given; nothing checks it against the 0 to 28 cases.
     */
    public NetworkServiceDefinitions(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Both casts happen before a case is chosen, so a wrong argument type fails for any kind,
        // even one that would hit the default.
        Scope scope = (Scope) obj;
        ParametersHolder parametersHolder = (ParametersHolder) obj2;
        // The stored kind is the only state, so two instances with the same kind call the same
        // provider and differ only through the Scope and parameters passed in.
        switch (this.kind) {
            case 0:
                return NetworkModuleKt.provideStreamHttpClient(scope, parametersHolder);
            case 1:
                return NetworkModuleKt.provideOpenSubtitlesHttpClient(scope, parametersHolder);
            case 2:
                return NetworkModuleKt.provideContentRequestApi(scope, parametersHolder);
            case 3:
                return NetworkModuleKt.provideOpenSubtitlesApi(scope, parametersHolder);
            case 4:
                return NetworkModuleKt.provideMoviesRepository(scope, parametersHolder);
            case 5:
                return NetworkModuleKt.provideAuthRepository(scope, parametersHolder);
            case 6:
                return NetworkModuleKt.providePingboxManager(scope, parametersHolder);
            case 7:
                return NetworkModuleKt.provideActorsRepository(scope, parametersHolder);
            case 8:
                return NetworkModuleKt.provideAuthenticatedHttpClient(scope, parametersHolder);
            case 9:
                return NetworkModuleKt.provideStarsRepository(scope, parametersHolder);
            case 10:
                return NetworkModuleKt.provideContinueWatchingRepository(scope, parametersHolder);
            case 11:
                return NetworkModuleKt.provideWatchedRepository(scope, parametersHolder);
            case 12:
                return NetworkModuleKt.provideFavouritesRepository(scope, parametersHolder);
            case 13:
                return NetworkModuleKt.provideOnDemandRepository(scope, parametersHolder);
            case 14:
                return NetworkModuleKt.provideTelevisionRepository(scope, parametersHolder);
            case 15:
                return NetworkModuleKt.provideUserProfileRepository(scope, parametersHolder);
            case 16:
                return NetworkModuleKt.provideNotificationsRepository(scope, parametersHolder);
            case 17:
                return NetworkModuleKt.provideSettingsRepository(scope, parametersHolder);
            case 18:
                return NetworkModuleKt.provideSubscriptionRepository(scope, parametersHolder);
            case 19:
                return NetworkModuleKt.provideHttpClient(scope, parametersHolder);
            case 20:
                return NetworkModuleKt.provideEinthusanHttpClient(scope, parametersHolder);
            case 21:
                return NetworkModuleKt.provideEinthusanRepository(scope, parametersHolder);
            case 22:
                return NetworkModuleKt.providePrivacyModeRepository(scope, parametersHolder);
            case 23:
                return NetworkModuleKt.providePasswordPolicyRepository(scope, parametersHolder);
            case 24:
                return NetworkModuleKt.providePpvRepository(scope, parametersHolder);
            case 25:
                return NetworkModuleKt.provideContentRequestRepository(scope, parametersHolder);
            case 26:
                return NetworkModuleKt.provideOpenSubtitlesRepository(scope, parametersHolder);
            case 27:
                return NetworkModuleKt.provideMoviesHttpClient(scope, parametersHolder);
            case 28:
                return NetworkModuleKt.provideAppPrefs(scope, parametersHolder);
            // Kind 29 reaches this branch, as does every other unmatched kind such as 30 or -1.
            default:
                return NetworkModuleKt.provideOpenSubtitlesTokenStore(scope, parametersHolder);
        }
    }
}
