/*
 * Koin definition dispatcher: invoke has the Scope and ParametersHolder shape of a Koin definition
 * and, for kinds 0 to 13, calls one NetworkModuleKt provider and returns what it builds. Unlike
 * the other kind-switching classes here, which send unmatched kinds to their last branch, this one
 * throws for any other kind. The constructor does not check the value, so the error only appears
 * when the definition is resolved.
 */
package com.renlevel.data.remote.api;


import kotlin.jvm.functions.Function2;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class ModuleFactoryDispatcher implements Function2 {
    public final int kind;
    public ModuleFactoryDispatcher(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object parameters) {
        // Arguments are cast inside each case, so a wrong argument type fails with
        // ClassCastException only once a known kind is chosen.
        switch (this.kind) {
            case 0:
                return NetworkModuleKt.provideOpenSubtitlesNavigationActions((Scope) scope, (ParametersHolder) parameters);
            case 1:
                return NetworkModuleKt.provideAnalyticsManager((Scope) scope, (ParametersHolder) parameters);
            case 2:
                return NetworkModuleKt.provideTrackPreferencesStore((Scope) scope, (ParametersHolder) parameters);
            case 3:
                return NetworkModuleKt.provideAppEventLogger((Scope) scope, (ParametersHolder) parameters);
            case 4:
                return NetworkModuleKt.provideUpdateRepository((Scope) scope, (ParametersHolder) parameters);
            case 5:
                return NetworkModuleKt.provideCatchupRepository((Scope) scope, (ParametersHolder) parameters);
            case 6:
                return NetworkModuleKt.provideHomeSnapshotCache((Scope) scope, (ParametersHolder) parameters);
            case 7:
                return NetworkModuleKt.provideLanguageViewModel((Scope) scope, (ParametersHolder) parameters);
            case 8:
                return NetworkModuleKt.provideDeviceNameViewModel((Scope) scope, (ParametersHolder) parameters);
            case 9:
                return NetworkModuleKt.provideRootViewModel((Scope) scope, (ParametersHolder) parameters);
            case 10:
                return NetworkModuleKt.provideUpdateViewModel((Scope) scope, (ParametersHolder) parameters);
            case 11:
                return NetworkModuleKt.provideSubscriptionViewModel((Scope) scope, (ParametersHolder) parameters);
            case 12:
                return NetworkModuleKt.provideProfileViewModel((Scope) scope, (ParametersHolder) parameters);
            case 13:
                return NetworkModuleKt.provideDayPassStatusViewModel((Scope) scope, (ParametersHolder) parameters);
            // For example, kind 14 or -1 reaches here and throws with the message Unknown kind 14
            // or Unknown kind -1.
            default:
                // Kinds 14 and up were Trakt's merge lambdas (TraktRepository holds them inline) and the library's own
                // lambdas, which R8 merged into this class; nothing builds them here.
                throw new IllegalArgumentException("Unknown kind " + this.kind);
        }
    }
}
