package com.renlevel.data.remote.api;

import com.renlevel.data.trakt.TraktAnticipatedMovie;
import com.renlevel.data.trakt.TraktBoxOfficeMovie;
import com.renlevel.data.trakt.TraktCollectedMovie;
import com.renlevel.data.trakt.TraktMovie;
import com.renlevel.data.trakt.TraktRepository;
import com.renlevel.data.trakt.TraktSearchResult;
import com.renlevel.data.trakt.TraktTrendingMovie;
import com.renlevel.data.trakt.TraktUserCountMovie;
import com.renlevel.data.trakt.TraktWatchedMovie;
import com.renlevel.data.trakt.TraktWatchlistMovie;
import com.stripe.android.link.injection.IntegrityRequestManagerModuleKt;
import com.stripe.android.lpmfoundations.paymentmethod.PaymentMethodMetadata;
import com.stripe.android.paymentelement.embedded.content.DefaultEmbeddedContentHelper;
import com.stripe.android.paymentsheet.SavedPaymentMethodMutator;
import com.stripe.android.paymentsheet.forms.FormViewModel;
import com.stripe.android.paymentsheet.forms.PlaceholderHelper;
import com.stripe.android.paymentsheet.state.CustomerState;
import com.stripe.android.ui.core.elements.FormItemSpec;

import java.util.List;
import java.util.Set;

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
            case 14:
                return TraktRepository.mergeUserCountMovie((TraktUserCountMovie) obj, (TraktMovie) obj2);
            case 15:
                return TraktRepository.mergeSearchResultMovie((TraktSearchResult) obj, (TraktMovie) obj2);
            case 16:
                return TraktRepository.mergeCollectedMovie((TraktCollectedMovie) obj, (TraktMovie) obj2);
            case 17:
                return TraktRepository.mergeTrendingMovie((TraktTrendingMovie) obj, (TraktMovie) obj2);
            case 18:
                return TraktRepository.replaceTrendingMovie((TraktTrendingMovie) obj, (TraktMovie) obj2);
            case 19:
                return TraktRepository.mergeWatchlistMovie((TraktWatchlistMovie) obj, (TraktMovie) obj2);
            case 20:
                return TraktRepository.replaceUserCountMovie((TraktUserCountMovie) obj, (TraktMovie) obj2);
            case 21:
                return TraktRepository.mergeBoxOfficeMovie((TraktBoxOfficeMovie) obj, (TraktMovie) obj2);
            case 22:
                return TraktRepository.mergeWatchedMovie((TraktWatchedMovie) obj, (TraktMovie) obj2);
            case 23:
                return TraktRepository.mergeAnticipatedMovie((TraktAnticipatedMovie) obj, (TraktMovie) obj2);
            case 24:
                return IntegrityRequestManagerModuleKt.a((String) obj, (Throwable) obj2);
            case 25:
                return DefaultEmbeddedContentHelper.e((Boolean) obj, (Boolean) obj2);
            case 26:
                return SavedPaymentMethodMutator.h((CustomerState) obj, (PaymentMethodMetadata) obj2);
            case 27:
                return FormViewModel.b((Set) obj, (Set) obj2);
            case 28:
                return FormViewModel.a((Set) obj, (List) obj2);
            default:
                return PlaceholderHelper.b((FormItemSpec) obj, (FormItemSpec) obj2);
        }
    }
}
