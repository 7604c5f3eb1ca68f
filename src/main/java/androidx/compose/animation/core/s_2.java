/*
 * Restarts one of twenty composable calls. An instance keeps up to five captured arguments plus
 * the original changed flags, and invoke, given a Composer and an Integer flags value, casts those
 * arguments back to the declared types and makes the call. The six-argument constructor fixes the
 * selector at 1, which routes through ComposableLambdaImpl.n; the seven-argument one takes any
 * selector. Selectors 0, 1 and 8 to 11 hand both the stored flags and the invoke flags to a helper
 * and return its result. The rest call the composable directly with adjusted stored flags and
 * return Unit.
 */
package androidx.compose.animation.core;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import app.player.callbacks.SubtitleCallback;

import com.renlevel.data.catchup.CatchupLanguage;
import com.renlevel.data.einthusan.EinthusanMovie;
import com.renlevel.data.notifications.UserNotification;
import com.renlevel.data.subscription.ProrationInfo;
import com.renlevel.data.subscription.SubscriptionProduct;
import com.renlevel.ui.components.TvSearchButtonKt;
import com.renlevel.ui.screens.ProfileScreenKt;
import com.renlevel.ui.screens.RootScreenKt;
import com.renlevel.ui.screens.SearchScreenKt;
import com.renlevel.ui.screens.SubscriptionScreenKt;
import com.renlevel.ui.screens.catchup.ChannelProgramsViewKt;
import com.renlevel.ui.screens.catchup.PopularCatchupEpisodesViewKt;
import com.renlevel.ui.screens.einthusan.EinthusanDetailsScreenKt;
import com.renlevel.ui.screens.home.MovieParams;
import com.renlevel.ui.screens.language.LanguageViewModel;
import com.renlevel.ui.screens.moviedetails.TrailerThumbnailCardKt;
import com.renlevel.ui.screens.moviesgrid.MoviesGridScreenKt;
import com.renlevel.ui.screens.player.OnlineSubtitleSearchDialogKt;
import com.renlevel.ui.screens.stars.StarsGridScreenKt;
import com.renlevel.viewModels.DeviceNameViewModel;
import com.renlevel.viewModels.EinthusanDetailsViewModel;
import com.renlevel.viewModels.MoviesGridViewModel;
import com.renlevel.viewModels.RootViewModel;
import com.renlevel.viewModels.SearchResultItem;
import com.renlevel.viewModels.StarsGridViewModel;
import com.renlevel.viewModels.UpdateUiState;
import com.renlevel.viewModels.UpdateViewModel;
import com.stripe.android.link.model.LinkAccount;
import com.stripe.android.link.ui.LinkContentKt;
import com.stripe.android.link.ui.signup.SignUpScreenKt;
import com.stripe.android.link.ui.signup.SignUpScreenState;
import com.stripe.android.link.ui.wallet.WalletScreenKt;
import com.stripe.android.link.ui.wallet.WalletUiState;
import com.stripe.android.paymentsheet.ui.UpdatePaymentMethodUIKt;
import com.stripe.android.uicore.elements.PhoneNumberController;
import com.stripe.android.uicore.elements.TextFieldController;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class s_2 implements Function2 {
    // Selects which lambda body invoke runs.
    public final int a;
    // Captured arguments of the composable being restarted.
    public final Object e;
    /**
     * In invoke's argument order, b and c hold the third and fourth values and f and g the second
     * and fifth, which is why the constructors assign them out of declaration order.
     */
    public final Object b;
    public final Object c;
    public final Object f;
    public final Object g;
    // Changed flags of the original call.
    public final int d;

    /**
     * Always sets selector 1, so an instance built here only runs the ComposableLambdaImpl.n
     * branch. The lambda goes into e and its four parameters into b, c, f and g, which that branch
     * reads back in the same order.
     */
    public s_2(ComposableLambdaImpl lambda, Object firstParam, Object secondParam, Object thirdParam,
            Object fourthParam, int changed) {
        a = 1;
        this.e = lambda;
        this.b = firstParam;
        this.c = secondParam;
        this.f = thirdParam;
        this.g = fourthParam;
        this.d = changed;
    }

    @Override
    public final Object invoke(Object composerObject, Object flagsObject) {
        // Copies each field into a local named for its argument position: e is first, f second, b
        // third, c fourth and g fifth. Some branches still read this.b, this.c and this.d
        // directly, which gives the same final values.
        int selector = this.a;
        int changed = this.d;
        Object fourth = this.c;
        Object third = this.b;
        Object fifth = this.g;
        Object second = this.f;
        Object first = this.e;
        // Every branch unboxes or dereferences flagsObject, even those that then ignore its value.
        // A null second argument therefore throws NullPointerException, and a non-Integer one
        // throws ClassCastException.
        switch (selector) {
            case 0:
                {
                    Transition transition = (Transition) first;
                    Transition.TransitionAnimationState animationState = (Transition.TransitionAnimationState) second;
                    FiniteAnimationSpec spec = (FiniteAnimationSpec) fifth;
                    Composer composer = (Composer) composerObject;
                    int flags = (Integer) flagsObject;
                    // The third and fourth values go through as plain Objects with no cast in this
                    // class, while the fifth must be a FiniteAnimationSpec.
                    return TransitionKt.b(transition, animationState, this.b, this.c, spec, this.d, composer, flags);
                }
            case 1:
                {
                    ComposableLambdaImpl lambda = (ComposableLambdaImpl) first;
                    Composer composer = (Composer) composerObject;
                    int flags = (Integer) flagsObject;
                    // Passes the four captured parameters in constructor order, then the stored
                    // changed flags, the Composer and the invoke flags, and returns the helper's
                    // result unchanged.
                    return ComposableLambdaImpl.n(lambda, this.b, this.c, this.f, this.g, this.d, composer, flags);
                }
            // In this and every later branch except 8 to 11, the invoke flags are dropped and the
            // stored flags are passed as updateChangedFlags(changed | 1). A stored 6 (binary 110)
            // becomes 7 before that call and a stored 7 stays 7, because the OR only ever sets bit
            // 0.
            case 2:
                {
                    // The movie comes from the first slot and its view model from the second. The
                    // three callbacks in slots three to five must be a Function3, a Function1 and
                    // a Function0, in that order.
                    EinthusanMovie movie = (EinthusanMovie) first;
                    EinthusanDetailsViewModel viewModel = (EinthusanDetailsViewModel) second;
                    Function3 firstCallback = (Function3) third;
                    Function1 secondCallback = (Function1) fourth;
                    Function0 thirdCallback = (Function0) fifth;
                    Composer composer = (Composer) composerObject;
                    ((Integer) flagsObject).intValue();
                    EinthusanDetailsScreenKt.EinthusanDetailsContent(movie, viewModel, firstCallback, secondCallback,
                            thirdCallback, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                    return Unit.INSTANCE;
                }
            // The notification is first, and two FocusRequesters fill slots two and three. Because
            // both have the same type, swapping them passes the casts and only changes which
            // requester the item gets in each position.
            case 3:
                {
                    UserNotification notification = (UserNotification) first;
                    FocusRequester firstRequester = (FocusRequester) second;
                    FocusRequester secondRequester = (FocusRequester) third;
                    Function0 firstCallback = (Function0) fourth;
                    Function0 secondCallback = (Function0) fifth;
                    Composer composer = (Composer) composerObject;
                    ((Integer) flagsObject).intValue();
                    Map entries = ProfileScreenKt.profileEntries;
                    ProfileScreenKt.NotificationItem(notification, firstRequester, secondRequester, firstCallback,
                            secondCallback, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                    return Unit.INSTANCE;
                }
            // The four view models must sit in slots one to four in root, device name, language,
            // update order, each cast strictly, with a Function2 callback in the fifth slot.
            case 4:
                {
                    RootViewModel rootViewModel = (RootViewModel) first;
                    DeviceNameViewModel deviceNameViewModel = (DeviceNameViewModel) second;
                    LanguageViewModel languageViewModel = (LanguageViewModel) third;
                    UpdateViewModel updateViewModel = (UpdateViewModel) fourth;
                    Function2 callback = (Function2) fifth;
                    Composer composer = (Composer) composerObject;
                    ((Integer) flagsObject).intValue();
                    RootScreenKt.RootScreen(rootViewModel, deviceNameViewModel, languageViewModel, updateViewModel,
                            callback, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                    return Unit.INSTANCE;
                }
            // The UpdateUiState comes first and all four remaining slots are Function0, so their
            // order alone decides which callback UpdateDialog receives in each position.
            case 5:
                {
                    UpdateUiState state = (UpdateUiState) first;
                    Function0 firstCallback = (Function0) second;
                    Function0 secondCallback = (Function0) third;
                    Function0 thirdCallback = (Function0) fourth;
                    Function0 fourthCallback = (Function0) fifth;
                    Composer composer = (Composer) composerObject;
                    ((Integer) flagsObject).intValue();
                    RootScreenKt.UpdateDialog(state, firstCallback, secondCallback, thirdCallback, fourthCallback,
                            composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                    return Unit.INSTANCE;
                }
            // A SearchResultItem and a FocusRequester fill the first two slots, followed by three
            // Function0 callbacks for SearchResultCard.
            case 6:
                {
                    SearchResultItem item = (SearchResultItem) first;
                    FocusRequester requester = (FocusRequester) second;
                    Function0 firstCallback = (Function0) third;
                    Function0 secondCallback = (Function0) fourth;
                    Function0 thirdCallback = (Function0) fifth;
                    Composer composer = (Composer) composerObject;
                    ((Integer) flagsObject).intValue();
                    SearchScreenKt.SearchResultCard(item, requester, firstCallback, secondCallback, thirdCallback,
                            composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                    return Unit.INSTANCE;
                }
            // The product and its ProrationInfo fill the first two slots and three Function0
            // callbacks the rest; the branch returns Unit after the call.
            case 7:
                {
                    SubscriptionProduct product = (SubscriptionProduct) first;
                    ProrationInfo prorationInfo = (ProrationInfo) second;
                    Function0 firstCallback = (Function0) third;
                    Function0 secondCallback = (Function0) fourth;
                    Function0 thirdCallback = (Function0) fifth;
                    Composer composer = (Composer) composerObject;
                    ((Integer) flagsObject).getClass();
                    SubscriptionScreenKt.SubscriptionProductCard(product, prorationInfo, firstCallback,
                            secondCallback, thirdCallback, composer,
                            RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                    return Unit.INSTANCE;
                }
            // Like selectors 0 and 1, this forwards the raw stored flags and the invoke flags,
            // without the changed | 1 step used in the direct branches, and returns whatever
            // LinkContentKt.i returns.
            case 8:
                {
                    LinkAccount account = (LinkAccount) first;
                    Function1 firstCallback = (Function1) second;
                    Function1 secondCallback = (Function1) third;
                    Function1 thirdCallback = (Function1) fourth;
                    Function0 fourthCallback = (Function0) fifth;
                    Composer composer = (Composer) composerObject;
                    int flags = (Integer) flagsObject;
                    return LinkContentKt.i(account, firstCallback, secondCallback, thirdCallback, fourthCallback,
                            this.d, composer, flags);
                }
            // Two TextFieldControllers surround the PhoneNumberController in slots one to three.
            // The first and third share a type, so the casts here cannot catch them being swapped.
            case 9:
                {
                    TextFieldController emailController = (TextFieldController) first;
                    PhoneNumberController phoneController = (PhoneNumberController) second;
                    TextFieldController textController = (TextFieldController) third;
                    SignUpScreenState state = (SignUpScreenState) fourth;
                    Function0 callback = (Function0) fifth;
                    Composer composer = (Composer) composerObject;
                    int flags = (Integer) flagsObject;
                    return SignUpScreenKt.h(emailController, phoneController, textController, state, callback, this.d,
                            composer, flags);
                }
            // The wallet state comes first, then two Function1 and two Function0 callbacks, passed
            // with the raw stored flags like selectors 8, 9 and 11.
            case 10:
                {
                    WalletUiState state = (WalletUiState) first;
                    Function1 firstCallback = (Function1) second;
                    Function1 secondCallback = (Function1) third;
                    Function0 thirdCallback = (Function0) fourth;
                    Function0 fourthCallback = (Function0) fifth;
                    Composer composer = (Composer) composerObject;
                    int flags = (Integer) flagsObject;
                    return WalletScreenKt.l(state, firstCallback, secondCallback, thirdCallback, fourthCallback,
                            this.d, composer, flags);
                }
            // Four String slots come before the Modifier, so swapping any two texts still passes
            // every cast here.
            case 11:
                {
                    String firstText = (String) first;
                    String secondText = (String) second;
                    String thirdText = (String) third;
                    String fourthText = (String) fourth;
                    Modifier modifier = (Modifier) fifth;
                    Composer composer = (Composer) composerObject;
                    int flags = (Integer) flagsObject;
                    return UpdatePaymentMethodUIKt.e(firstText, secondText, thirdText, fourthText, modifier, this.d,
                            composer, flags);
                }
            // Slots three and four are both Modifier; the one in the third slot is passed to
            // TrailerThumbnailCard ahead of the one in the fourth.
            case 12:
                {
                    String firstText = (String) first;
                    String secondText = (String) second;
                    Modifier modifier = (Modifier) third;
                    Modifier innerModifier = (Modifier) fourth;
                    Function0 callback = (Function0) fifth;
                    Composer composer = (Composer) composerObject;
                    ((Integer) flagsObject).getClass();
                    TrailerThumbnailCardKt.TrailerThumbnailCard(firstText, secondText, modifier, innerModifier,
                            callback, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                    return Unit.INSTANCE;
                }
            // Takes a title, an untyped List and a second String, then a Function1 and a
            // Function0; the list's elements are not checked here.
            case 13:
                {
                    String title = (String) first;
                    List list = (List) second;
                    String secondText = (String) third;
                    Function1 firstCallback = (Function1) fourth;
                    Function0 secondCallback = (Function0) fifth;
                    Composer composer = (Composer) composerObject;
                    ((Integer) flagsObject).intValue();
                    List entries = MoviesGridScreenKt.gridEntries;
                    MoviesGridScreenKt.MoviesGridContent(title, list, secondText, firstCallback, secondCallback,
                            composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                    return Unit.INSTANCE;
                }
            // Differs from selector 13 in carrying MovieParams and a MoviesGridViewModel, and
            // calls MoviesGridScreen rather than MoviesGridContent with the same callback pair.
            case 14:
                {
                    String title = (String) first;
                    MovieParams params = (MovieParams) second;
                    MoviesGridViewModel viewModel = (MoviesGridViewModel) third;
                    Function1 firstCallback = (Function1) fourth;
                    Function0 secondCallback = (Function0) fifth;
                    Composer composer = (Composer) composerObject;
                    ((Integer) flagsObject).intValue();
                    List entries = MoviesGridScreenKt.gridEntries;
                    MoviesGridScreenKt.MoviesGridScreen(title, params, viewModel, firstCallback, secondCallback,
                            composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                    return Unit.INSTANCE;
                }
            // A Context sits in the fourth slot here, between the Function0 callback and the
            // trailing Modifier.
            case 15:
                {
                    List list = (List) first;
                    SubtitleCallback subtitleCallback = (SubtitleCallback) second;
                    Function0 callback = (Function0) third;
                    Context context = (Context) fourth;
                    Modifier modifier = (Modifier) fifth;
                    Composer composer = (Composer) composerObject;
                    ((Integer) flagsObject).getClass();
                    OnlineSubtitleSearchDialogKt.SubtitleResultList(list, subtitleCallback, callback, context,
                            modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                    return Unit.INSTANCE;
                }
            // The callback order is reversed compared with selectors 13 and 14: the Function0 is
            // in slot four and the Function1 in slot five.
            case 16:
                {
                    String firstText = (String) first;
                    String secondText = (String) second;
                    StarsGridViewModel viewModel = (StarsGridViewModel) third;
                    Function0 firstCallback = (Function0) fourth;
                    Function1 secondCallback = (Function1) fifth;
                    Composer composer = (Composer) composerObject;
                    ((Integer) flagsObject).intValue();
                    StarsGridScreenKt.StarsGridScreen(firstText, secondText, viewModel, firstCallback, secondCallback,
                            composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                    return Unit.INSTANCE;
                }
            // The FocusRequester comes first and the Modifier last, with three Function0 callbacks
            // between them that only their positions tell apart.
            case 17:
                {
                    FocusRequester requester = (FocusRequester) first;
                    Function0 firstCallback = (Function0) second;
                    Function0 secondCallback = (Function0) third;
                    Function0 thirdCallback = (Function0) fourth;
                    Modifier modifier = (Modifier) fifth;
                    Composer composer = (Composer) composerObject;
                    ((Integer) flagsObject).getClass();
                    TvSearchButtonKt.TvSearchButton(requester, firstCallback, secondCallback, thirdCallback, modifier,
                            composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                    return Unit.INSTANCE;
                }
            // Takes two Strings, a CatchupLanguage, a Function2 callback and a Function0.
            case 18:
                {
                    String firstText = (String) first;
                    String secondText = (String) second;
                    CatchupLanguage language = (CatchupLanguage) third;
                    Function2 firstCallback = (Function2) fourth;
                    Function0 secondCallback = (Function0) fifth;
                    Composer composer = (Composer) composerObject;
                    ((Integer) flagsObject).intValue();
                    ChannelProgramsViewKt.ChannelProgramsView(firstText, secondText, language, firstCallback,
                            secondCallback, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                    return Unit.INSTANCE;
                }
            // Runs for selector 19 and for any other value outside 0 to 18; it expects three
            // Strings before a Function2 and a Function0.
            default:
                {
                    String firstText = (String) first;
                    String secondText = (String) second;
                    String thirdText = (String) third;
                    Function2 firstCallback = (Function2) fourth;
                    Function0 secondCallback = (Function0) fifth;
                    Composer composer = (Composer) composerObject;
                    ((Integer) flagsObject).intValue();
                    PopularCatchupEpisodesViewKt.popularCatchupEpisodesView(firstText, secondText, thirdText,
                            firstCallback, secondCallback, composer,
                            RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Takes the five values in call order and stores them into e, f, b, c and g so that invoke's
     * first to fifth locals line up. The selector is taken last and is not range-checked.
     */
    public s_2(Object first, Object second, Object third, Object fourth, Object fifth, int changed, int selector) {
        a = selector;
        e = first;
        f = second;
        b = third;
        c = fourth;
        g = fifth;
        d = changed;
    }
}
