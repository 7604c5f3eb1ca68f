/*
 * Packs many unrelated no-argument UI actions into one Function0. The variant chosen at
 * construction picks which switch branch invoke runs, and the six Object slots hold whatever that
 * branch casts them back to. The typed constructors fix the variant and place each argument in the
 * slot its branch reads; variants 0, 1, 6, 8 and the default branch are reachable only through the
 * generic constructor. Branches either update Compose state and call callbacks directly, or hand
 * captured values to BuildersKt.c together with a scope. A slot holding the wrong type for its
 * variant fails with ClassCastException, but only when invoke runs.
 */
package com.renlevel.ui.screens;

import android.content.Context;
import android.widget.Toast;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.focus.FocusRequester;
import androidx.media3.common.Player;

import com.renlevel.data.prefs.AppPrefs;
import com.renlevel.data.prefs.AuthCredentials;
import com.renlevel.data.settings.SettingsRepository;
import com.renlevel.data.subscription.ProrationInfo;
import com.renlevel.data.subscription.SubscriptionProduct;
import com.renlevel.data.watchlist.ContinueWatchingRepository;
import com.renlevel.ui.screens.home.ContentSection;
import com.renlevel.ui.screens.home.FocusKey;
import com.renlevel.viewModels.CatchupUiState;
import com.renlevel.viewModels.SubscriptionUiState;
import com.renlevel.viewModels.SubscriptionViewModel;
import com.renlevel.viewModels.TelevisionUiState;

import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class ScreenActionLambda implements Function0 {
    public final int variant;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object sixth;
    public final Object fifth;

    /**
     * In the generic constructor, obj to obj6 land in first to sixth and the variant comes last.
     * The caller must give each slot the type the chosen branch casts it to.
     */
    public ScreenActionLambda(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, int i) {
        this.variant = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
        this.sixth = obj6;
        this.fifth = obj5;
    }

    /**
     * For variant 4, the Player goes into fifth and AppPrefs into sixth, while the two extra
     * states land in third and fourth.
     */
    public ScreenActionLambda(CoroutineScope coroutineScope, MutableState mutableState, Player player, AppPrefs appPrefs, MutableState mutableState2, MutableState mutableState3) {
        this.variant = 4;
        this.first = coroutineScope;
        this.second = mutableState;
        this.fifth = player;
        this.sixth = appPrefs;
        this.third = mutableState2;
        this.fourth = mutableState3;
    }

    /**
     * For variant 2, the Context sits in third, the scope in first, the credentials State in
     * fourth, the repository in fifth, the callback in sixth and the extra MutableState in second.
     */
    public ScreenActionLambda(Context context, CoroutineScope coroutineScope, State state, SettingsRepository settingsRepository, Function0 function0, MutableState mutableState) {
        this.variant = 2;
        this.third = context;
        this.first = coroutineScope;
        this.fourth = state;
        this.fifth = settingsRepository;
        this.sixth = function0;
        this.second = mutableState;
    }

    /**
     * For variant 7, the product goes in first, the view model in fifth and the subscription UI
     * state in sixth. The three states that receive the purchase details go in second, third and
     * fourth.
     */
    public ScreenActionLambda(SubscriptionProduct subscriptionProduct, SubscriptionViewModel subscriptionViewModel, State state, MutableState mutableState, MutableState mutableState2, MutableState mutableState3) {
        this.variant = 7;
        this.first = subscriptionProduct;
        this.fifth = subscriptionViewModel;
        this.sixth = state;
        this.second = mutableState;
        this.third = mutableState2;
        this.fourth = mutableState3;
    }

    /**
     * For variant 5, the requester map goes in first, the fallback FocusRequester in sixth, the
     * catch-up UI state in fourth and the fallback callback in fifth. The two states holding
     * per-section index callbacks go in second and third.
     */
    public ScreenActionLambda(Map map, FocusRequester focusRequester, State state, Function0 function0, MutableState mutableState, MutableState mutableState2) {
        this.variant = 5;
        this.first = map;
        this.sixth = focusRequester;
        this.fourth = state;
        this.fifth = function0;
        this.second = mutableState;
        this.third = mutableState2;
    }

    /**
     * For variant 3, the Context goes in third, the callback in fourth and the scope in first. The
     * boolean state that is cleared first goes in second, the credentials State in fifth and the
     * repository in sixth.
     */
    public ScreenActionLambda(Context context, Function0 function0, CoroutineScope coroutineScope, MutableState mutableState, State state, ContinueWatchingRepository continueWatchingRepository) {
        this.variant = 3;
        this.third = context;
        this.fourth = function0;
        this.first = coroutineScope;
        this.second = mutableState;
        this.fifth = state;
        this.sixth = continueWatchingRepository;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Variants 0 and 1 only pass the scope, together with an object built from the
                // captured states and FocusRequester, to BuildersKt.c; nothing else runs in these
                // branches.
                BuildersKt.c((CoroutineScope) this.first, null, null, new HomeScreenKt$HomeContent$21$1$2$1((MutableState) this.second, (MutableState) this.third, (MutableState) this.fourth, (LazyListState) this.fifth, (FocusRequester) this.sixth, null), 3);
                return Unit.INSTANCE;
            case 1:
                BuildersKt.c((CoroutineScope) this.first, null, null, new MoviesScreenKt$MoviesContent$12$1$2$1((MutableState) this.second, (MutableState) this.third, (MutableState) this.fourth, (MutableState) this.fifth, (FocusRequester) this.sixth, null), 3);
                return Unit.INSTANCE;
            case 2:
                Context context = (Context) this.third;
                CoroutineScope coroutineScope = (CoroutineScope) this.first;
                State state = (State) this.fourth;
                SettingsRepository settingsRepository = (SettingsRepository) this.fifth;
                Function0 function0 = (Function0) this.sixth;
                int i = SettingsScreenKt.initMarker;
                // A null credentials object and a null username both become the empty string, so
                // the single isBlank check covers missing, empty and whitespace-only names.
                AuthCredentials authCredentials = (AuthCredentials) state.getValue();
                String username = authCredentials != null ? authCredentials.getUsername() : null;
                if (username == null) {
                    username = "";
                }
                if (StringsKt.isBlank(username)) {
                    // The literal 0 is Toast.LENGTH_SHORT; BuildersKt.c is not reached when no
                    // user name is present.
                    Toast.makeText(context, "Login required", 0).show();
                } else {
                    // The non-blank username is captured together with the repository, context,
                    // callback and the second slot's state, so the object built here holds the
                    // value read at the moment of invoke.
                    BuildersKt.c(coroutineScope, null, null, new SettingsScreenKt$SettingsTraktUsernamePanel$2$3$1$1(settingsRepository, username, context, function0, (MutableState) this.second, null), 3);
                }
                return Unit.INSTANCE;
            case 3:
                Context context2 = (Context) this.third;
                Function0 function02 = (Function0) this.fourth;
                CoroutineScope coroutineScope2 = (CoroutineScope) this.first;
                MutableState mutableState = (MutableState) this.second;
                State state2 = (State) this.fifth;
                ContinueWatchingRepository continueWatchingRepository = (ContinueWatchingRepository) this.sixth;
                int i2 = SettingsScreenKt.initMarker;
                // The boolean state is cleared before the credential check, so it ends up false on
                // both the blank and the non-blank paths.
                mutableState.setValue(Boolean.FALSE);
                AuthCredentials authCredentials2 = (AuthCredentials) state2.getValue();
                String username2 = authCredentials2 != null ? authCredentials2.getUsername() : null;
                if (username2 == null) {
                    username2 = "";
                }
                if (StringsKt.isBlank(username2)) {
                    // With no user name, the callback runs right after the toast. Otherwise the
                    // callback is handed to the object passed to BuildersKt.c instead of being
                    // called here.
                    Toast.makeText(context2, "Login required", 0).show();
                    function02.invoke();
                } else {
                    BuildersKt.c(coroutineScope2, null, null, new SettingsScreenKt$SettingsScreen$17$1$1(context2, function02, continueWatchingRepository, username2, null), 3);
                }
                return Unit.INSTANCE;
            case 4:
                CoroutineScope coroutineScope3 = (CoroutineScope) this.first;
                MutableState mutableState2 = (MutableState) this.second;
                Player player = (Player) this.fifth;
                AppPrefs appPrefs = (AppPrefs) this.sixth;
                MutableState mutableState3 = (MutableState) this.third;
                MutableState mutableState4 = (MutableState) this.fourth;
                // The steps run in a fixed order: clear the first flag, stop playback, pass
                // AppPrefs to BuildersKt.c, then reset the two player states.
                mutableState2.setValue(Boolean.FALSE);
                // Any Throwable from setPlayWhenReady is caught and wrapped, so a failing player
                // call cannot stop the prefs step or the state reset below.
                try {
                    Result.Companion companion = Result.Companion;
                    TelevisionPlayerKt.setPlayWhenReady(player, false);
                    Result.constructor_impl(Unit.INSTANCE);
                } catch (Throwable th) {
                    Result.Companion companion2 = Result.Companion;
                    Result.constructor_impl(ResultKt.createFailure(th));
                }
                BuildersKt.c(coroutineScope3, null, null, new TelevisionPlayerKt$TelevisionFullscreenPlayer$12$3$1$11$2$1$1(appPrefs, null), 3);
                TelevisionPlayerKt.resetPlayerStates(mutableState3, mutableState4);
                return Unit.INSTANCE;
            case 5:
                Map map = (Map) this.first;
                FocusRequester focusRequester = (FocusRequester) this.sixth;
                State state3 = (State) this.fourth;
                Function0 function03 = (Function0) this.fifth;
                MutableState mutableState5 = (MutableState) this.second;
                MutableState mutableState6 = (MutableState) this.third;
                // Dispatches on the section read from the current catch-up UI state; an enum value
                // with no case throws NoWhenBranchMatchedException.
                switch (((CatchupUiState) state3.getValue()).section) {
                    case Channels:
                        // For Channels, focus goes to the requester registered for the selected
                        // channel key. When the map returns null for that key, the fallback
                        // requester is passed to CatchupScreenKt.requestFocus instead.
                        FocusRequester focusRequester2 = (FocusRequester) map.get(((CatchupUiState) state3.getValue()).selectedChannelKey);
                        if (focusRequester2 != null) {
                            CatchupScreenKt.requestFocus(focusRequester2);
                            break;
                        } else {
                            CatchupScreenKt.requestFocus(focusRequester);
                            break;
                        }
                    case Hotstar:
                        // A negative saved index is clamped to 0, so -1 becomes 0 while 4 stays 4.
                        int i0 = ((CatchupUiState) state3.getValue()).hotstarPosition.getIndex();
                        if (i0 < 0) {
                            i0 = 0;
                        }
                        // The index goes to the callback held in the second slot's state when one
                        // is set. When that state holds null, the fallback callback runs with no
                        // index.
                        if ((Function1) mutableState5.getValue() != null) {
                            Function1 function12 = (Function1) mutableState5.getValue();
                            if (function12 != null) {
                                function12.invoke(Integer.valueOf(i0));
                            }
                            break;
                        } else {
                            function03.invoke();
                            break;
                        }
                    case Series:
                        // Series mirrors Hotstar but reads seriesPosition and the callback held in
                        // the third slot's state.
                        int i1 = ((CatchupUiState) state3.getValue()).seriesPosition.getIndex();
                        if (i1 < 0) {
                            i1 = 0;
                        }
                        if ((Function1) mutableState6.getValue() != null) {
                            Function1 function13 = (Function1) mutableState6.getValue();
                            if (function13 != null) {
                                function13.invoke(Integer.valueOf(i1));
                            }
                            break;
                        } else {
                            function03.invoke();
                            break;
                        }
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                return Unit.INSTANCE;
            case 6:
                Function0 function04 = (Function0) this.first;
                MutableState mutableState7 = (MutableState) this.second;
                MutableState mutableState8 = (MutableState) this.third;
                MutableState mutableState9 = (MutableState) this.fourth;
                MutableState mutableState10 = (MutableState) this.fifth;
                MutableState mutableState11 = (MutableState) this.sixth;
                // Keeps the current index when focus is already in POPULAR_CATCHUP and otherwise
                // starts at 0. A FocusKey of (POPULAR_CATCHUP, 3) yields 3; any other section
                // yields 0.
                HomeScreenKt.focusSection(mutableState7, mutableState8, mutableState9, mutableState10, ContentSection.POPULAR_CATCHUP, ((FocusKey) mutableState7.getValue()).section == ContentSection.POPULAR_CATCHUP ? ((FocusKey) mutableState7.getValue()).index : 0);
                // The flag is set and the callback invoked only after focusSection has updated the
                // focus states.
                HomeScreenKt.setFlag(mutableState11, true);
                function04.invoke();
                return Unit.INSTANCE;
            case 7:
                SubscriptionProduct subscriptionProduct = (SubscriptionProduct) this.first;
                SubscriptionViewModel subscriptionViewModel = (SubscriptionViewModel) this.fifth;
                State state4 = (State) this.sixth;
                MutableState mutableState12 = (MutableState) this.second;
                MutableState mutableState13 = (MutableState) this.third;
                MutableState mutableState14 = (MutableState) this.fourth;
                // All pending purchase values are read into locals before
                // clearPendingConfirmProduct runs, so purchase receives them whatever clearing
                // does to the UI state. prorated is null when there is no pending proration.
                ProrationInfo proration = ((SubscriptionUiState) state4.getValue()).pendingProration;
                Double prorated = proration != null ? proration.getProratedFirstCharge() : null;
                Integer fromProductId = ((SubscriptionUiState) state4.getValue()).pendingFromProductId;
                boolean revokeOldAccess = ((SubscriptionUiState) state4.getValue()).pendingRevokeOldAccess;
                // The product, prorated first charge and revoke flag are also stored in the three
                // states, in that order, before purchase is called.
                mutableState12.setValue(subscriptionProduct);
                mutableState13.setValue(prorated);
                mutableState14.setValue(Boolean.valueOf(revokeOldAccess));
                subscriptionViewModel.clearPendingConfirmProduct();
                // purchase receives the product id, the pending source product id (possibly null),
                // the prorated amount (possibly null) and the revoke flag.
                subscriptionViewModel.purchase(subscriptionProduct.getId(), fromProductId, prorated, revokeOldAccess);
                return Unit.INSTANCE;
            case 8:
                Function1 function14 = (Function1) this.first;
                Function2 function2 = (Function2) this.second;
                String str2 = (String) this.third;
                Function1 function15 = (Function1) this.fourth;
                Function1 function16 = (Function1) this.fifth;
                Function0 function05 = (Function0) this.sixth;
                // The first callback is called with null before the second one receives the string
                // and a MultiActionLambda built from the fourth, fifth and sixth slots with
                // variant 8.
                function14.invoke(null);
                function2.invoke(str2, new MultiActionLambda(function15, function16, function05, 8));
                return Unit.INSTANCE;
            default:
                // The default branch handles variant 9 and any other value not listed above. It
                // casts first to TelevisionUiState and slots two to six to callbacks.
                TelevisionUiState televisionUiState = (TelevisionUiState) this.first;
                Function0 function06 = (Function0) this.second;
                Function0 function07 = (Function0) this.third;
                Function0 function08 = (Function0) this.fourth;
                Function0 function09 = (Function0) this.fifth;
                Function0 function010 = (Function0) this.sixth;
                // Each category runs exactly one of the five callbacks, in slot order; PayPerView
                // runs none. An enum value without a case throws NoWhenBranchMatchedException.
                switch (televisionUiState.category) {
                    case Language:
                        function06.invoke();
                        break;
                    case CurrentlyWatching:
                        function07.invoke();
                        break;
                    case Favourites:
                        function08.invoke();
                        break;
                    case Premium:
                        function09.invoke();
                        break;
                    case Custom:
                        function010.invoke();
                        break;
                    case PayPerView:
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                return Unit.INSTANCE;
        }
    }
}
