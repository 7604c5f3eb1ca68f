/*
 * Routes calls to many unrelated static helpers through one Function1 class, choosing the helper
 * by an integer fixed at construction. invoke casts its single argument to the type the chosen
 * helper expects and returns that helper's result unchanged. Ids 0 through 3 take a SQLite
 * connection for EPG DAO work, 4 and 5 take a progress value, 6 through 15 map Trakt records, and
 * the remaining ids reach payment-library helpers. The id is final, so one instance keeps calling
 * the same helper for its whole life.
 */
package com.renlevel.data.television;

import androidx.navigation.NavArgumentBuilder;
import androidx.sqlite.SQLiteConnection;

import com.renlevel.data.trakt.TraktAnticipatedMovie;
import com.renlevel.data.trakt.TraktBoxOfficeMovie;
import com.renlevel.data.trakt.TraktCollectedMovie;
import com.renlevel.data.trakt.TraktRepository;
import com.renlevel.data.trakt.TraktSearchResult;
import com.renlevel.data.trakt.TraktTrendingMovie;
import com.renlevel.data.trakt.TraktUserCountMovie;
import com.renlevel.data.trakt.TraktWatchedMovie;
import com.renlevel.data.trakt.TraktWatchlistMovie;
import com.stripe.android.common.coroutines.CoalescingOrchestrator;
import com.stripe.android.customersheet.CustomerSheetViewAction;
import com.stripe.android.customersheet.ui.CustomerSheetScreenKt;
import com.stripe.android.link.LinkScreen;
import com.stripe.android.link.RealLinkConfigurationCoordinator;
import com.stripe.android.link.injection.LinkComponent;
import com.stripe.android.link.model.LinkAccount;
import com.stripe.android.link.ui.verification.VerificationViewModel;
import com.stripe.android.link.ui.verification.VerificationViewState;
import com.stripe.android.link.ui.wallet.WalletUiState;
import com.stripe.android.link.ui.wallet.WalletViewModel;
import com.stripe.android.model.KlarnaSourceParams;

import kotlin.jvm.functions.Function1;

public final class TelevisionDispatchFunction implements Function1 {
    // Selects which wrapped function invoke() forwards to.
    public final int functionId;

    /**
     * The id is stored as given, with no range check; a value outside 0 to 28 is not rejected here
     * but goes to the default branch on every call.
     */
    public TelevisionDispatchFunction(int functionId) {
        this.functionId = functionId;
    }

    @Override
    public final Object invoke(Object argument) {
        // Each case casts the argument, so an object of the wrong type throws ClassCastException
        // before the helper runs; callers must pair each id with its matching argument type.
        switch (functionId) {
            case 0:
                return TelevisionEpgDao_Impl.runClearMetadata$lambda$16((SQLiteConnection) argument);
            case 1:
                return TelevisionEpgDao_Impl.runClearChannels$lambda((SQLiteConnection) argument);
            case 2:
                return TelevisionEpgDao_Impl.runClearPrograms$lambda((SQLiteConnection) argument);
            case 3:
                return TelevisionEpgDao_Impl.runGetMetadata$lambda((SQLiteConnection) argument);
            case 4:
                // Ids 4 and 5 both accept a TelevisionRepositoryProgress and go to the
                // repository's default progress callbacks.
                return TelevisionRepository.DefaultImpls.ignoreProgress((TelevisionRepositoryProgress) argument);
            case 5:
                return TelevisionRepository.DefaultImpls.ignoreImportProgress((TelevisionRepositoryProgress) argument);
            case 6:
                // Ids 6 through 15 each convert one Trakt record type; 7 and 12 both take
                // TraktUserCountMovie, and 10 and 11 both take TraktTrendingMovie, yet each calls
                // a different mapper.
                return TraktRepository.mapWatchlistMovie((TraktWatchlistMovie) argument);
            case 7:
                return TraktRepository.mapMostPlayedMovie((TraktUserCountMovie) argument);
            case 8:
                return TraktRepository.mapSearchResult((TraktSearchResult) argument);
            case 9:
                return TraktRepository.mapCollectedMovie((TraktCollectedMovie) argument);
            case 10:
                return TraktRepository.mapTrendingMovie((TraktTrendingMovie) argument);
            case 11:
                return TraktRepository.mapTrendingMovieEntry((TraktTrendingMovie) argument);
            case 12:
                return TraktRepository.mapMostWatchedMovie((TraktUserCountMovie) argument);
            case 13:
                return TraktRepository.mapBoxOfficeMovie((TraktBoxOfficeMovie) argument);
            case 14:
                return TraktRepository.mapWatchedMovie((TraktWatchedMovie) argument);
            case 15:
                return TraktRepository.mapAnticipatedMovie((TraktAnticipatedMovie) argument);
            case 16:
                return CoalescingOrchestrator.a(argument);
            case 17:
                return CustomerSheetScreenKt.c((CustomerSheetViewAction) argument);
            case 18:
                return LinkScreen.UpdateCard.b((NavArgumentBuilder) argument);
            case 19:
                return RealLinkConfigurationCoordinator.b((LinkComponent) argument);
            case 20:
                return RealLinkConfigurationCoordinator.a((LinkAccount) argument);
            case 21:
                return VerificationViewModel.c((VerificationViewState) argument);
            case 22:
                return VerificationViewModel.e((VerificationViewState) argument);
            case 23:
                return VerificationViewModel.a((VerificationViewState) argument);
            case 24:
                return VerificationViewModel.b((VerificationViewState) argument);
            case 25:
                return VerificationViewModel.f((VerificationViewState) argument);
            case 26:
                return VerificationViewModel.g((VerificationViewState) argument);
            case 27:
                return VerificationViewModel.d((VerificationViewState) argument);
            case 28:
                return WalletViewModel.a((WalletUiState) argument);
            // Every id not matched above, including 29 and higher or any negative id, ends up
            // here, so a wrong id paired with some other argument type fails as a
            // ClassCastException in this cast.
            default:
                return KlarnaSourceParams.a((KlarnaSourceParams.CustomPaymentMethods) argument);
        }
    }
}
