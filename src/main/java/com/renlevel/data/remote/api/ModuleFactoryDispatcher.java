package com.renlevel.data.remote.api;


import kotlin.jvm.functions.Function2;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class ModuleFactoryDispatcher implements Function2 {
    public final int kind;
    public ModuleFactoryDispatcher(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return NetworkModuleKt.provideOpenSubtitlesNavigationActions((Scope) obj, (ParametersHolder) obj2);
            case 1:
                return NetworkModuleKt.provideAnalyticsManager((Scope) obj, (ParametersHolder) obj2);
            case 2:
                return NetworkModuleKt.provideTrackPreferencesStore((Scope) obj, (ParametersHolder) obj2);
            case 3:
                return NetworkModuleKt.provideAppEventLogger((Scope) obj, (ParametersHolder) obj2);
            case 4:
                return NetworkModuleKt.provideUpdateRepository((Scope) obj, (ParametersHolder) obj2);
            case 5:
                return NetworkModuleKt.provideCatchupRepository((Scope) obj, (ParametersHolder) obj2);
            case 6:
                return NetworkModuleKt.provideHomeSnapshotCache((Scope) obj, (ParametersHolder) obj2);
            case 7:
                return NetworkModuleKt.provideLanguageViewModel((Scope) obj, (ParametersHolder) obj2);
            case 8:
                return NetworkModuleKt.provideDeviceNameViewModel((Scope) obj, (ParametersHolder) obj2);
            case 9:
                return NetworkModuleKt.provideRootViewModel((Scope) obj, (ParametersHolder) obj2);
            case 10:
                return NetworkModuleKt.provideUpdateViewModel((Scope) obj, (ParametersHolder) obj2);
            case 11:
                return NetworkModuleKt.provideSubscriptionViewModel((Scope) obj, (ParametersHolder) obj2);
            case 12:
                return NetworkModuleKt.provideProfileViewModel((Scope) obj, (ParametersHolder) obj2);
            case 13:
                return NetworkModuleKt.provideDayPassStatusViewModel((Scope) obj, (ParametersHolder) obj2);
            default:
                // Kinds 14 and up were Trakt's merge lambdas (TraktRepository holds them inline) and the library's own
                // lambdas, which R8 merged into this class; nothing builds them here.
                throw new IllegalArgumentException("Unknown kind " + this.kind);
        }
    }
}
