/*
 * Holds one string and a saved changed mask and, when the Compose runtime calls it with a Composer
 * and a boxed Integer, forwards them to one of twelve functions chosen by kind. Kinds 0, 1 and 7
 * to 10, and every other value through the default branch, call an app composable with the text,
 * the Composer and the saved mask after bit 0 is set and updateChangedFlags applied, then return
 * Unit. Kinds 2 to 6 instead hand the text, the raw saved mask, the Composer and the unboxed
 * argument to a library function and return its result.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renlevel.ui.screens.actordetails.ActorDetailsScreenKt;
import com.renlevel.ui.screens.catchup.CatchupChannelsSectionKt;
import com.renlevel.ui.screens.contentrequest.ContentRequestScreenKt;
import com.renlevel.ui.screens.contentrequest.ContentSearchScreenKt;
import com.renlevel.ui.screens.moviedetails.MovieDetailsControlsKt;
import com.stripe.android.link.ui.LinkButtonKt;
import com.stripe.android.link.ui.LinkContentKt;
import com.stripe.android.paymentsheet.ui.CommonTextFieldKt;
import com.stripe.android.paymentsheet.ui.WalletsDividerKt;
import com.stripe.android.paymentsheet.verticalmode.ManageScreenIconsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableScreenCall implements Function2 {
    // Selects which composable this lambda invokes.
    public final int kind;
    /**
     * The one value every branch passes as its first argument, whatever kind is set.
     */
    public final String text;
    /**
     * Mask captured at construction; in the branches that call updateChangedFlags the Integer
     * given to invoke never replaces it.
     */
    public final int changedFlags;

    /**
     * Callers pass text, mask, then kind, although kind is the first field assigned.
     */
    public ComposableScreenCall(String text, int changedFlags, int kind) {
        this.kind = kind;
        this.text = text;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // Either cast throws ClassCastException if invoke is given anything but a Composer and an
        // Integer.
        Composer composer = (Composer) composerArg;
        Integer changed = (Integer) changedArg;
        switch (this.kind) {
            case 0:
                // Unboxing fails with NullPointerException on a null argument; the value itself is
                // not used in this branch.
                changed.intValue();
                // With changedFlags 6, updateChangedFlags receives 6 | 1 = 7.
                TelevisionPlayerKt.PlayerTitleText(this.text, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 1:
                changed.intValue();
                TelevisionPlayerKt.PlayerSubtitleText(this.text, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 2: {
                int changedValue = changed;
                // The library function's own return value goes back to the caller instead of
                // Unit.INSTANCE.
                return LinkButtonKt.c(this.text, this.changedFlags, composer, changedValue);
            }
            case 3: {
                int changedValue = changed;
                return LinkContentKt.d(this.text, this.changedFlags, composer, changedValue);
            }
            case 4: {
                int changedValue = changed;
                return CommonTextFieldKt.b(this.text, this.changedFlags, composer, changedValue);
            }
            case 5: {
                int changedValue = changed;
                return WalletsDividerKt.a(this.text, this.changedFlags, composer, changedValue);
            }
            case 6: {
                int changedValue = changed;
                return ManageScreenIconsKt.b(this.text, this.changedFlags, composer, changedValue);
            }
            case 7:
                changed.intValue();
                MovieDetailsControlsKt.sourceMetadataBadge(this.text, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 8:
                changed.intValue();
                ActorDetailsScreenKt.ActorSectionTitle(this.text, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 9:
                changed.intValue();
                CatchupChannelsSectionKt.SectionHeader(this.text, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 10:
                changed.intValue();
                ContentRequestScreenKt.ContentRequestMessage(this.text, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            // Kind 11 and any value outside 0 to 10 reach this branch, so an unexpected kind shows
            // the search hint rather than throwing.
            default:
                changed.intValue();
                ContentSearchScreenKt.SearchHint(this.text, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
