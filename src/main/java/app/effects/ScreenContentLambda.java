/*
 * Holds the arguments of one of two composable calls so the call can be made again with a fresh
 * Composer. One constructor fills the fields for the series hero section, the other for the actor
 * details content, and invoke dispatches on kind to call the matching function. Several fields are
 * shared by the two uses and hold different types depending on kind. Because of that, the casts in
 * invoke only hold when kind matches the constructor that set the fields.
 */
package app.effects;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.data.model.ActorDto;
import com.renlevel.ui.screens.actordetails.ActorDetailsScreenKt;
import com.renlevel.ui.screens.series.SeriesContentScreenKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Recomposition restart block shared by the series hero section (kind 0) and the actor details content (kind 1). */
public final class ScreenContentLambda implements Function2 {
    /**
     * Set to 0 or 1 by the constructors; invoke treats any value other than 0 as the actor details
     * case.
     */
    public final int kind;
    public final Object data;
    public final int selectedIndex;
    public final int count;
    /**
     * Holds the onDetails Function1 for kind 0 and a String for kind 1.
     */
    public final Object label;
    /**
     * Holds the canRequestHeroFocus Function0 for kind 0 and a String for kind 1.
     */
    public final Object subtitle;
    public final Function1 onSelect;
    public final FocusRequester focusRequester;
    /**
     * Holds the onRequestHeroFocus Function0 for kind 0 and a second FocusRequester for kind 1.
     */
    public final Object focusTarget;
    public final Function0 onClose;
    public final Function1 onAction;
    public final Modifier modifier;
    /**
     * Both masks are stored raw; invoke puts them through updateChangedFlags on every call,
     * setting bit 0 of the first one only.
     */
    public final int changedFlags;
    public final int changedFlags1;

    /**
     * In the series hero form, onPlay goes into onSelect and onBookmark into onAction. The
     * function-typed extras are parked in subtitle, focusTarget and label, and the casts in case 0
     * undo exactly this mapping.
     */
    public ScreenContentLambda(List items, int selectedIndex, int itemCount, Function1 onPlay, Function1 onBookmark, Function0 onClose, Function0 canRequestHeroFocus, Function0 onRequestHeroFocus, Function1 onDetails, FocusRequester heroFocusRequester, Modifier modifier, int changedFlags, int changedFlags1) {
        this.kind = 0;
        this.data = items;
        this.selectedIndex = selectedIndex;
        this.count = itemCount;
        this.onSelect = onPlay;
        this.onAction = onBookmark;
        this.onClose = onClose;
        this.subtitle = canRequestHeroFocus;
        this.focusTarget = onRequestHeroFocus;
        this.label = onDetails;
        this.focusRequester = heroFocusRequester;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.kind) {
            case 0: {
            final Composer c = (Composer)p0;
        ((Integer)p1).intValue();
        // The int argument is only unboxed, and a non-Integer would fail the cast. The first mask
        // gets bit 0 set before remapping, while the second is only remapped.
        final int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        final int $changed1 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1);
        // Arguments go back in the hero section's parameter order, with subtitle, focusTarget and
        // label cast back to the function types the first constructor stored.
        SeriesContentScreenKt.SeriesHeroSection((List)this.data, this.selectedIndex, this.count, this.onSelect, this.onAction, this.onClose, (Function0)this.subtitle, (Function0)this.focusTarget, (Function1)this.label, this.focusRequester, this.modifier, c, $changed, $changed1);
        return Unit.INSTANCE;
            }

            // Reached for kind 1 and also for any other non-zero kind.
            default: {
            final Composer c = (Composer)p0;
        ((Integer)p1).intValue();
        final int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        final int $changed1 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1);
        // Here label and subtitle are cast to String and focusTarget to FocusRequester, matching
        // what the second constructor stores.
        ActorDetailsScreenKt.ActorDetailsContent((ActorDto)this.data, this.selectedIndex, this.count, (String)this.label, (String)this.subtitle, this.onSelect, this.focusRequester, (FocusRequester)this.focusTarget, this.onClose, this.onAction, this.modifier, c, $changed, $changed1);
        return Unit.INSTANCE;
            }
        }
    }

    /**
     * In the actor details form, kind 1 routes invoke to the default branch.
     */
    public ScreenContentLambda(ActorDto data, int selectedIndex, int count, String label, String subtitle, Function1 onSelect, FocusRequester focusRequester, FocusRequester focus_children_share_focusRequester, Function0 onClose, Function1 onAction, Modifier modifier, int changedFlags, int changedFlags1) {
        this.kind = 1;
        this.data = data;
        this.selectedIndex = selectedIndex;
        this.count = count;
        this.label = label;
        this.subtitle = subtitle;
        this.onSelect = onSelect;
        this.focusRequester = focusRequester;
        this.focusTarget = focus_children_share_focusRequester;
        this.onClose = onClose;
        this.onAction = onAction;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
    }
}
