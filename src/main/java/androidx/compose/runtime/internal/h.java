/*
 * Packs seven captured arguments, a changed mask and a kind selector into one Function2, so a
 * composable call can be run again later with only a Composer and an Integer. The constructor
 * stores the kind in a, the mask in b and the seven arguments in c, d, e, f, g, h and j. invoke
 * reads them back, switches on the kind, casts each argument to what the chosen target expects and
 * makes that call. Kinds 1 to 6, 8 to 10 and every value that reaches the default branch call a
 * screen composable with the stored mask, low bit set, normalized through updateChangedFlags, and
 * return Unit. Kinds 0 and 7 instead hand the stored mask and the incoming Integer unchanged to a
 * helper and return its result.
 */
package androidx.compose.runtime.internal;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.data.downloads.MovieDownloadItem;
import com.renlevel.data.einthusan.EinthusanLanguage;
import com.renlevel.data.television.TelevisionCategory;
import com.renlevel.ui.screens.SearchScreenKt;
import com.renlevel.ui.screens.TelevisionControlsKt;
import com.renlevel.ui.screens.TelevisionPlayerAspectMode;
import com.renlevel.ui.screens.TelevisionPlayerKt;
import com.renlevel.ui.screens.actordetails.ActorDetailsScreenKt;
import com.renlevel.ui.screens.downloads.DownloadsScreenKt;
import com.renlevel.ui.screens.einthusan.EinthusanGridScreenKt;
import com.renlevel.ui.screens.home.ReferralBannerItemKt;
import com.renlevel.ui.screens.moviedetails.MovieDetailsSectionsKt;
import com.renlevel.ui.screens.moviesgrid.MoviesGridScreenKt;
import com.renlevel.viewModels.EinthusanBrowseViewModel;
import com.renlevel.viewModels.SearchUiState;
import com.stripe.android.core.strings.ResolvableString;
import com.stripe.android.paymentsheet.model.MandateText;
import com.stripe.android.paymentsheet.navigation.PaymentSheetScreen;
import com.stripe.android.paymentsheet.state.WalletsProcessingState;
import com.stripe.android.paymentsheet.state.WalletsState;
import com.stripe.android.paymentsheet.ui.PaymentSheetScreenKt;
import com.stripe.android.paymentsheet.viewmodels.BaseSheetViewModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class h implements Function2 {
    /**
     * Selector read by the switch in invoke. It is fixed at construction, so one instance always
     * makes the same call.
     */
    public final int a;
    /**
     * The seven captured arguments live in c, d, e, f, g, h and j in constructor order, whatever
     * order they are declared in here; e holds the third argument.
     */
    public final Object e;
    public final Object g;
    public final Object f;
    public final Object d;
    public final Object j;
    public final Object c;
    public final Object h;
    /**
     * Changed mask captured at construction. The Unit branches use it in place of the Integer that
     * invoke receives; kinds 0 and 7 forward both values.
     */
    public final int b;

    /**
     * Positions one to seven must follow the parameter order of the target picked by kind, because
     * invoke casts each position to that target's type. A mismatch shows up as a
     * ClassCastException only when invoke runs, not here. Example: new h(item, requester, f1, f2,
     * f3, f4, f5, 0, 1) later calls DownloadItemRow(item, requester, f1, f2, f3, f4, f5, composer,
     * updateChangedFlags(1)).
     */
    public h(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, Object seventh, int changed, int kind) {
        this.a = kind;
        this.c = first;
        this.d = second;
        this.e = third;
        this.f = fourth;
        this.g = fifth;
        this.h = sixth;
        this.j = seventh;
        this.b = changed;
    }

    /**
     * Every branch casts the second argument to Integer and dereferences it. A null therefore
     * throws NullPointerException and a non-Integer throws ClassCastException before any target
     * runs.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.a;
        int changed = this.b;
        Object seventh = this.j;
        Object sixth = this.h;
        Object fifth = this.g;
        Object fourth = this.f;
        Object third = this.e;
        Object second = this.d;
        Object first = this.c;
        // Cases 0 to 10 are explicit. Any other kind, negative values included, falls to the
        // default branch.
        switch (kind) {
            case 0: {
                ComposableLambdaImpl composableLambdaImpl = (ComposableLambdaImpl) first;
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                // Kind 0 uses the first argument as the receiver, forwards the stored mask and the
                // incoming Integer unmodified, and returns whatever c returns rather than Unit.
                return ComposableLambdaImpl.c(composableLambdaImpl, second, third, fourth, fifth, sixth, seventh, this.b, composer, intValue);
            }
            case 1: {
                MovieDownloadItem movieDownloadItem = (MovieDownloadItem) first;
                FocusRequester focusRequester = (FocusRequester) second;
                Function1 firstAction = (Function1) third;
                Function1 secondAction = (Function1) fourth;
                Function1 thirdAction = (Function1) fifth;
                Function1 fourthAction = (Function1) sixth;
                Function1 fifthAction = (Function1) seventh;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Static read; the value is unused.
                int ignoredFlag = DownloadsScreenKt.screenFlag;
                // OR-ing 1 sets the low bit of the captured mask before updateChangedFlags
                // normalizes it, and the same step recurs in every Unit-returning branch. For a
                // captured mask of 6, the value passed in is updateChangedFlags(7).
                DownloadsScreenKt.DownloadItemRow(movieDownloadItem, focusRequester, firstAction, secondAction, thirdAction, fourthAction, fifthAction, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            }
            case 2: {
                String firstText = (String) first;
                EinthusanLanguage einthusanLanguage = (EinthusanLanguage) second;
                String secondText = (String) third;
                String thirdText = (String) fourth;
                EinthusanBrowseViewModel einthusanBrowseViewModel = (EinthusanBrowseViewModel) fifth;
                Function1 firstAction = (Function1) sixth;
                Function0 secondAction = (Function0) seventh;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // The third and fourth positions are both String, so swapping them would still
                // pass the casts and would fill the wrong parameters.
                EinthusanGridScreenKt.EinthusanGridScreen(firstText, einthusanLanguage, secondText, thirdText, einthusanBrowseViewModel, firstAction, secondAction, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            }
            case 3: {
                SearchUiState searchUiState = (SearchUiState) first;
                Function0 firstAction = (Function0) second;
                LazyListState lazyListState = (LazyListState) third;
                Function2 secondAction = (Function2) fourth;
                Function1 thirdAction = (Function1) fifth;
                Function1 fourthAction = (Function1) sixth;
                Function1 fifthAction = (Function1) seventh;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // The Integer is only touched through getClass here, and its value takes no part
                // in the call.
                SearchScreenKt.SearchResults(searchUiState, firstAction, lazyListState, secondAction, thirdAction, fourthAction, fifthAction, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            }
            case 4: {
                Function1 firstAction = (Function1) first;
                Function0 secondAction = (Function0) second;
                Function0 thirdAction = (Function0) third;
                FocusRequester focusRequester = (FocusRequester) fourth;
                FocusRequester secondFocusRequester = (FocusRequester) fifth;
                Function0 fourthAction = (Function0) sixth;
                Function0 fifthAction = (Function0) seventh;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // Two FocusRequester values fill the fourth and fifth slots. Because they share a
                // type, the casts cannot catch a swap, and position alone decides which parameter
                // each fills.
                SearchScreenKt.SearchTopBar(firstAction, secondAction, thirdAction, focusRequester, secondFocusRequester, fourthAction, fifthAction, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            }
            case 5: {
                TelevisionCategory televisionCategory = (TelevisionCategory) first;
                List list = (List) second;
                Function1 firstAction = (Function1) third;
                Function0 secondAction = (Function0) fourth;
                Function0 thirdAction = (Function0) fifth;
                Function0 fourthAction = (Function0) sixth;
                Function1 fifthAction = (Function1) seventh;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // The second argument is cast to a raw List, so its element type is not checked at
                // this point.
                TelevisionControlsKt.TelevisionCategoryControls(televisionCategory, list, firstAction, secondAction, thirdAction, fourthAction, fifthAction, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            }
            case 6: {
                TelevisionPlayerAspectMode televisionPlayerAspectMode = (TelevisionPlayerAspectMode) first;
                Function0 firstAction = (Function0) second;
                Function0 secondAction = (Function0) third;
                Function0 thirdAction = (Function0) fourth;
                Function0 fourthAction = (Function0) fifth;
                Function0 fifthAction = (Function0) sixth;
                Function0 sixthAction = (Function0) seventh;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Six Function0 callbacks follow the aspect mode. They all share one type, so only
                // their position decides which parameter each fills.
                TelevisionPlayerKt.TelevisionPlayerControls(televisionPlayerAspectMode, firstAction, secondAction, thirdAction, fourthAction, fifthAction, sixthAction, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            }
            case 7: {
                BaseSheetViewModel baseSheetViewModel = (BaseSheetViewModel) first;
                ResolvableString resolvableString = (ResolvableString) second;
                WalletsState walletsState = (WalletsState) third;
                WalletsProcessingState walletsProcessingState = (WalletsProcessingState) fourth;
                ResolvableString secondResolvableString = (ResolvableString) fifth;
                PaymentSheetScreen paymentSheetScreen = (PaymentSheetScreen) sixth;
                MandateText mandateText = (MandateText) seventh;
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                // Kind 7 has the same shape as kind 0: the stored mask and the incoming Integer go
                // through unchanged, and the result of o is returned.
                return PaymentSheetScreenKt.o(baseSheetViewModel, resolvableString, walletsState, walletsProcessingState, secondResolvableString, paymentSheetScreen, mandateText, this.b, composer, intValue);
            }
            case 8: {
                String text = (String) first;
                Function0 firstAction = (Function0) second;
                Function1 secondAction = (Function1) third;
                Function0 thirdAction = (Function0) fourth;
                Function0 fourthAction = (Function0) fifth;
                Function0 fifthAction = (Function0) sixth;
                // The Modifier sits in the seventh slot, matching its trailing position in the
                // ReferralBannerItem parameters.
                Modifier modifier = (Modifier) seventh;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                ReferralBannerItemKt.ReferralBannerItem(text, firstAction, secondAction, thirdAction, fourthAction, fifthAction, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            }
            case 9: {
                List list = (List) first;
                List secondList = (List) second;
                Function1 firstAction = (Function1) third;
                Function0 secondAction = (Function0) fourth;
                FocusRequester focusRequester = (FocusRequester) fifth;
                FocusRequester secondFocusRequester = (FocusRequester) sixth;
                FocusRequester thirdFocusRequester = (FocusRequester) seventh;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Two raw lists come first, and three FocusRequester values fill the fifth to
                // seventh slots in order.
                MovieDetailsSectionsKt.MovieDetailsSections(list, secondList, firstAction, secondAction, focusRequester, secondFocusRequester, thirdFocusRequester, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            }
            case 10: {
                FocusRequester focusRequester = (FocusRequester) first;
                FocusRequester secondFocusRequester = (FocusRequester) second;
                Function1 firstAction = (Function1) third;
                Function0 secondAction = (Function0) fourth;
                Function0 thirdAction = (Function0) fifth;
                Function0 fourthAction = (Function0) sixth;
                Modifier modifier = (Modifier) seventh;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // Static read; the value is unused.
                List ignoredEntries = MoviesGridScreenKt.gridEntries;
                // The mask handling matches the other Unit branches, and the Modifier again
                // occupies the seventh slot.
                MoviesGridScreenKt.MoviesGridTopBar(focusRequester, secondFocusRequester, firstAction, secondAction, thirdAction, fourthAction, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            }
            // Kind 11 and every value outside 0 to 10 reach this branch. An unexpected kind
            // therefore lands here and fails on a cast if the captured types differ.
            default: {
                String text = (String) first;
                Function1 firstAction = (Function1) second;
                FocusRequester focusRequester = (FocusRequester) third;
                FocusRequester secondFocusRequester = (FocusRequester) fourth;
                Function0 secondAction = (Function0) fifth;
                Function1 thirdAction = (Function1) sixth;
                Modifier modifier = (Modifier) seventh;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                ActorDetailsScreenKt.ActorDetailsContent(text, firstAction, focusRequester, secondFocusRequester, secondAction, thirdAction, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
