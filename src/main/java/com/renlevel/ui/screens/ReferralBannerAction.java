/*
 * Focus callback for the referral banner. It tells the focus coordinator that the banner, at index
 * 0, was the last focused home section, unless a focus restore is in progress. Kind 0 checks the
 * restoring flag through HomeScreenKt and any other kind checks it through MoviesScreenKt; both
 * read the same captured state.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.MutableState;

import com.renlevel.ui.screens.home.ContentSection;
import com.renlevel.ui.screens.home.HomeFocusCoordinator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ReferralBannerAction implements Function0 {
    public final int kind;
    public final HomeFocusCoordinator focusCoordinator;
    public final MutableState state;

    public ReferralBannerAction(HomeFocusCoordinator homeFocusCoordinator, MutableState mutableState, int i10) {
        this.kind = i10;
        this.focusCoordinator = homeFocusCoordinator;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Nothing is recorded while a restore is in progress, so the coordinator's last
                // focus stays as it was.
                if (HomeScreenKt.isRestoringFocus(this.state)) {
                    return Unit.INSTANCE;
                }
                this.focusCoordinator.notifyLastFocusChanged(ContentSection.REFERRAL_BANNER, 0);
                return Unit.INSTANCE;
            default:
                // Same check as kind 0, made through MoviesScreenKt's isRestoringFocus.
                if (MoviesScreenKt.isRestoringFocus(this.state)) {
                    return Unit.INSTANCE;
                }
                this.focusCoordinator.notifyLastFocusChanged(ContentSection.REFERRAL_BANNER, 0);
                return Unit.INSTANCE;
        }
    }
}
