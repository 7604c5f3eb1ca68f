/*
 * Stores two untyped arguments and a changed mask and, when the Compose runtime invokes it, casts
 * them to the types one of ten composables expects and calls it. Only kind fixes the roles of
 * first and second, so each kind must be built with values of the matching types or invoke throws
 * ClassCastException. Every branch passes the Composer and the stored mask with bit 0 set through
 * updateChangedFlags and returns Unit. A second constructor takes a Function0 as its first
 * parameter and stores it in second.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.data.notifications.InAppPushBanner;
import com.renlevel.data.profile.UserProfile;
import com.renlevel.viewModels.SubscriptionViewModel;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScreenSectionLambda implements Function2 {
    // Selects which composable this lambda invokes.
    public final int kind;
    /**
     * Typed only by the cast in the chosen branch, for example a FeaturedAppItem for kind 0 or a
     * String for kinds 2, 4 and 9.
     */
    public final Object first;
    public final Object second;
    /**
     * Saved at construction; the Integer handed to invoke is never used in its place.
     */
    public final int changedFlags;

    public ScreenSectionLambda(Object first, Object second, int changedFlags, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // In every branch the Integer argument is only unboxed, so a null throws
        // NullPointerException.
        switch (this.kind) {
            case 0:
                FeaturedAppItem app = (FeaturedAppItem) this.first;
                Function0 onTitleFound = (Function0) this.second;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // With changedFlags 2, FeaturedAppCard receives updateChangedFlags(3).
                HomeScreenKt.FeaturedAppCard(app, onTitleFound, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 1:
                // Kind 1 and the default branch both take a Modifier from second, for the playback
                // panel and for the badge.
                TelevisionPlaybackInfo televisionPlaybackInfo = (TelevisionPlaybackInfo) this.first;
                Modifier modifier = (Modifier) this.second;
                Composer composer2 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                TelevisionPlayerKt.PlaybackInfoPanel(televisionPlaybackInfo, modifier, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 2:
                String icon = (String) this.first;
                String title = (String) this.second;
                Composer composer3 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                HomeScreenKt.HomeInfoRow(icon, title, composer3, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 3:
                SubscriptionViewModel subscriptionViewModel = (SubscriptionViewModel) this.first;
                Function0<Unit> onRefreshFeedback = (Function0) this.second;
                Composer composer4 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                ManageCardsScreenKt.ManageCardsContent(subscriptionViewModel, onRefreshFeedback, composer4, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 4:
                String title2 = (String) this.first;
                Function2 items = (Function2) this.second;
                Composer composer5 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                MoviesScreenKt.FilterChipSection(title2, items, composer5, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 5:
                UserProfile userProfile = (UserProfile) this.first;
                String activeSessionsText = (String) this.second;
                Composer composer6 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                Map privilegeLevelNames = ProfileScreenKt.privilegeLevelNames;
                ProfileScreenKt.profileHeaderCard(userProfile, activeSessionsText, composer6, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 6:
                // Kind 6 reads confirm from second and dismiss from first, so it must be built
                // with dismiss as first and confirm as second.
                Function0<Unit> onConfirm = (Function0) this.second;
                Function0<Unit> onDismiss = (Function0) this.first;
                Composer composer7 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                RootScreenKt.contentUpdateConfirmationDialog(onConfirm, onDismiss, composer7, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 7:
                InAppPushBanner inAppPushBanner = (InAppPushBanner) this.first;
                Function0<Unit> onDismiss2 = (Function0) this.second;
                Composer composer8 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                RootScreenKt.inAppPushPopup(inAppPushBanner, onDismiss2, composer8, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 8:
                // Kind 8 also reads its function from second. The constructor at the end, which
                // puts a Function0 first in its parameter list and stores it in second, fits this
                // shape as well as kind 6's.
                Function0<Unit> onBack = (Function0) this.second;
                FocusRequester initialFocusRequester = (FocusRequester) this.first;
                Composer composer9 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int itemSpacing = SettingsScreenKt.ItemSpacing;
                SettingsScreenKt.aboutPanel(onBack, initialFocusRequester, composer9, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            // Kind 9 and every value outside 0 to 8 draw the player badge, so a mistyped kind
            // still needs a String first and a Modifier second.
            default:
                String label = (String) this.first;
                Modifier modifier2 = (Modifier) this.second;
                Composer composer10 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                TelevisionPlayerKt.PlayerBadge(label, modifier2, composer10, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
        }
    }

    /**
     * Sets the same fields as the first constructor with the first two parameters swapped; the
     * declared Function0 type lets the type system check what goes into second.
     */
    public ScreenSectionLambda(Function0 second, Object first, int changedFlags, int kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.changedFlags = changedFlags;
    }
}
