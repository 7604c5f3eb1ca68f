/*
 * Packs eight different composable calls behind one Function2 so each can be replayed with a
 * Composer. Each constructor fixes kind to a value from 0 to 7 and spreads its other six arguments
 * over the boolean enabled and the generic slots text, target, onAction, secondary and extra, with
 * the changed mask in flags. invoke switches on kind, casts every slot back to the type that
 * constructor wrote into it, and calls the matching screen function. Because a slot's type differs
 * per kind, a constructor and its branch must be changed together.
 */
package app.details;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.data.subscription.SubscriptionOverview;
import com.renlevel.ui.screens.OnDemandScreenKt;
import com.renlevel.ui.screens.SubscriptionScreenKt;
import com.renlevel.ui.screens.catchup.CatchupHotstarSectionKt;
import com.renlevel.ui.screens.contentrequest.ContentSearchScreenKt;
import com.renlevel.ui.screens.einthusan.EinthusanDetailsScreenKt;
import com.renlevel.ui.screens.home.PrivacyModeToggleKt;
import com.renlevel.ui.screens.moviesgrid.MoviesGridScreenKt;
import com.stripe.android.link.LinkConfiguration;
import com.stripe.android.link.LinkConfigurationCoordinator;
import com.stripe.android.link.ui.inline.LinkElementKt;
import com.stripe.android.link.ui.inline.LinkSignupMode;
import com.stripe.android.link.ui.inline.UserInput;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Recompose lambda shared by several screen panels; kind selects the composable to call.
public final class ScreenPanelLambda implements Function2 {
    /**
     * Changed mask from the caller. Every branch except kind 3 passes on updateChangedFlags(flags
     * | 1), while kind 3 forwards flags unchanged.
     */
    public final int flags;
    public final boolean enabled;
    /**
     * Fixed by each constructor to a value from 0 through 7 and never reassigned; it picks the
     * branch in invoke.
     */
    public final int kind;
    /**
     * The runtime type of this slot depends on kind. It holds a String for kinds 0, 1, 2, 5 and 7,
     * a UserInput for kind 3, a FocusRequester for kind 4 and a Function1 for kind 6.
     */
    public final Object text;
    public final Object target;
    public final Object secondary;
    public final Object extra;
    public final Object onAction;

    /**
     * kind 1: the two strings go to text and target, the Function1 to extra, and the two Function0
     * values to onAction and secondary. Case 1 hands them to OnDemandSection as boolean, text,
     * target, extra, onAction, secondary.
     */
    public ScreenPanelLambda(boolean isLoading, String userPhoneNumber, String verificationId, Function1 onTelegramSelected, Function0 onTelegramSupportSelected, Function0 onOpenSupportSelected, int $changed) {
        this.kind = 1;
        this.enabled = isLoading;
        this.text = userPhoneNumber;
        this.target = verificationId;
        this.extra = onTelegramSelected;
        this.onAction = onTelegramSupportSelected;
        this.secondary = onOpenSupportSelected;
        this.flags = $changed;
    }

    /**
     * kind 0: the three Function0 arguments are stored in onAction, secondary and extra. Case 0
     * passes them to actionButton in that order, after the text, the Modifier kept in target and
     * the boolean, which matches the constructor's own order.
     */
    public ScreenPanelLambda(String text, Modifier containerModifier, boolean isLoading, Function0 accentColor, Function0 profileImageUrl, Function0 displayName, int $changed) {
        this.kind = 0;
        this.text = text;
        this.target = containerModifier;
        this.enabled = isLoading;
        this.onAction = accentColor;
        this.secondary = profileImageUrl;
        this.extra = displayName;
        this.flags = $changed;
    }

    /**
     * kind 7 is the only kind that reaches the default branch. Its three FocusRequester arguments
     * go to target, onAction and secondary and arrive at SearchBar in that order, with the
     * Function1 from extra last.
     */
    public ScreenPanelLambda(String query, boolean canEdit, FocusRequester scrollRequester, FocusRequester onSearch, FocusRequester navManager, Function1 reelContentComponent, int $changed) {
        this.kind = 7;
        this.text = query;
        this.enabled = canEdit;
        this.target = scrollRequester;
        this.onAction = onSearch;
        this.secondary = navManager;
        this.extra = reelContentComponent;
        this.flags = $changed;
    }

    /**
     * kind 5 keeps the FocusRequester in extra and the Modifier in target. GridSectionHeader
     * therefore receives the label, requester, boolean, both callbacks and then the Modifier, the
     * same order the constructor took them in.
     */
    public ScreenPanelLambda(String label, FocusRequester requester, boolean showJump, Function0 onCardClick, Function0 onClick, Modifier logoModifier2, int $changed) {
        this.kind = 5;
        this.text = label;
        this.extra = requester;
        this.enabled = showJump;
        this.onAction = onCardClick;
        this.secondary = onClick;
        this.target = logoModifier2;
        this.flags = $changed;
    }

    /**
     * kind 2 keeps the SubscriptionOverview in target and the String in text. CurrentPlanBanner
     * gets the overview, boolean, string and callback, then the two requesters from secondary and
     * extra.
     */
    public ScreenPanelLambda(SubscriptionOverview overview, boolean canRetry, String defaultQuality, Function0 onSubscriptionAction, FocusRequester plansFocusRequester, FocusRequester firstPlanFocusRequester, int $changed) {
        this.kind = 2;
        this.target = overview;
        this.enabled = canRetry;
        this.text = defaultQuality;
        this.onAction = onSubscriptionAction;
        this.secondary = plansFocusRequester;
        this.extra = firstPlanFocusRequester;
        this.flags = $changed;
    }

    /**
     * kind 3: text holds the UserInput, target the coordinator, onAction the configuration,
     * secondary the signup mode and extra the Function1. Case 3 reads them back in that order.
     */
    public ScreenPanelLambda(UserInput trackingId, LinkConfigurationCoordinator email, LinkConfiguration state, LinkSignupMode mode, boolean authenticationScreenState, Function1 onEmailAutofilled, int $changed) {
        this.kind = 3;
        this.text = trackingId;
        this.target = email;
        this.onAction = state;
        this.secondary = mode;
        this.enabled = authenticationScreenState;
        this.extra = onEmailAutofilled;
        this.flags = $changed;
    }

    /**
     * kind 4 spreads its three FocusRequester arguments over text, secondary and extra, the
     * callback over onAction and the Modifier over target. PrivacyModeToggle receives them in the
     * constructor's order.
     */
    public ScreenPanelLambda(boolean privacyEnabled, FocusRequester downloadsTabFocus, FocusRequester textReference, FocusRequester focusManager, Function0 scrollToTopOnFocusChange, Modifier function, int $changed) {
        this.kind = 4;
        this.enabled = privacyEnabled;
        this.text = downloadsTabFocus;
        this.secondary = textReference;
        this.extra = focusManager;
        this.onAction = scrollToTopOnFocusChange;
        this.target = function;
        this.flags = $changed;
    }

    /**
     * kind 6: the first Function1 goes to text and the second to target, the two Function0 values
     * to onAction and secondary, and the Function2 to extra. The catch-up section call receives
     * them back in constructor order.
     */
    public ScreenPanelLambda(boolean showSection, Function1 onSelect, Function0 onPrimary, Function0 onSecondary, Function1 onChange, Function2 content, int $changed) {
        this.kind = 6;
        this.enabled = showSection;
        this.text = onSelect;
        this.onAction = onPrimary;
        this.secondary = onSecondary;
        this.target = onChange;
        this.extra = content;
        this.flags = $changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object $composer, Object value) {
        int $changed = this.kind;
        int $changed1 = this.flags;
        Object extra = this.extra;
        Object onPrimaryElementRequesterSupplier = this.secondary;
        Object onAction = this.onAction;
        Object onSearch = this.target;
        Object onTapTwiceToOpenStr = this.text;
        // enabled is boxed into this Object local, and each branch unboxes it with a Boolean cast.
        Object accentColor = this.enabled;
        switch ($changed) {
            case 0:
                String onTap = (String) onTapTwiceToOpenStr;
                Modifier modifier = (Modifier) onSearch;
                Function0 displayName = (Function0) onAction;
                Function0 profileImageUrl = (Function0) onPrimaryElementRequesterSupplier;
                Function0 notificationsLink = (Function0) extra;
                Composer composer = (Composer) $composer;
                ((Integer) value).getClass();
                // With a stored flags of 0, actionButton receives updateChangedFlags(1), because
                // bit 0 is set first.
                EinthusanDetailsScreenKt.actionButton(onTap, modifier, ((Boolean) accentColor).booleanValue(), displayName, profileImageUrl, notificationsLink, composer, RecomposeScopeImplKt.updateChangedFlags($changed1 | 1));
                break;
            case 1:
                Composer $composer2 = (Composer) $composer;
                ((Integer) value).intValue();
                OnDemandScreenKt.OnDemandSection(((Boolean) accentColor).booleanValue(), (String) onTapTwiceToOpenStr, (String) onSearch, (Function1) extra, (Function0) onAction, (Function0) onPrimaryElementRequesterSupplier, $composer2, RecomposeScopeImplKt.updateChangedFlags($changed1 | 1));
                break;
            case 2:
                Composer invoke = (Composer) $composer;
                ((Integer) value).getClass();
                SubscriptionScreenKt.CurrentPlanBanner((SubscriptionOverview) onSearch, ((Boolean) accentColor).booleanValue(), (String) onTapTwiceToOpenStr, (Function0) onAction, (FocusRequester) onPrimaryElementRequesterSupplier, (FocusRequester) extra, invoke, RecomposeScopeImplKt.updateChangedFlags($changed1 | 1));
                break;
            case 3:
                Composer composer2 = (Composer) $composer;
                // Unlike every other branch, this one returns the callee's result instead of Unit.
                // It also passes flags unchanged and the incoming Integer as int arguments, rather
                // than a mask rebuilt with updateChangedFlags.
                return LinkElementKt.a((UserInput) onTapTwiceToOpenStr, (LinkConfigurationCoordinator) onSearch, (LinkConfiguration) onAction, (LinkSignupMode) onPrimaryElementRequesterSupplier, ((Boolean) accentColor).booleanValue(), (Function1) extra, this.flags, composer2, ((Integer) value).intValue());
            case 4:
                Composer invoke2 = (Composer) $composer;
                ((Integer) value).getClass();
                PrivacyModeToggleKt.PrivacyModeToggle(((Boolean) accentColor).booleanValue(), (FocusRequester) onTapTwiceToOpenStr, (FocusRequester) onPrimaryElementRequesterSupplier, (FocusRequester) extra, (Function0) onAction, (Modifier) onSearch, invoke2, RecomposeScopeImplKt.updateChangedFlags($changed1 | 1));
                break;
            case 5:
                Composer invoke3 = (Composer) $composer;
                ((Integer) value).getClass();
                List gridEntries = MoviesGridScreenKt.gridEntries;
                MoviesGridScreenKt.GridSectionHeader((String) onTapTwiceToOpenStr, (FocusRequester) extra, ((Boolean) accentColor).booleanValue(), (Function0) onAction, (Function0) onPrimaryElementRequesterSupplier, (Modifier) onSearch, invoke3, RecomposeScopeImplKt.updateChangedFlags($changed1 | 1));
                break;
            case 6:
                Composer invoke4 = (Composer) $composer;
                ((Integer) value).getClass();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags($changed1 | 1);
                CatchupHotstarSectionKt.CatchupHotstarSection(((Boolean) accentColor).booleanValue(), (Function1) onTapTwiceToOpenStr, (Function0) onAction, (Function0) onPrimaryElementRequesterSupplier, (Function1) onSearch, (Function2) extra, invoke4, updateChangedFlags);
                break;
            // Only instances built with kind 7 arrive here. Their text slot holds the query
            // String, and enabled holds the boolean named canEdit.
            default:
                String notificationLinkTextRef = (String) onTapTwiceToOpenStr;
                Composer composer3 = (Composer) $composer;
                ((Integer) value).intValue();
                ContentSearchScreenKt.SearchBar(notificationLinkTextRef, ((Boolean) accentColor).booleanValue(), (FocusRequester) onSearch, (FocusRequester) onAction, (FocusRequester) onPrimaryElementRequesterSupplier, (Function1) extra, composer3, RecomposeScopeImplKt.updateChangedFlags($changed1 | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
