/*
 * Stores one boolean, three untyped objects and a changed mask; on invoke it casts the objects
 * back to the types one target expects and draws that target again. Kind 0 targets the profile
 * toggle list, 1 the player error content, 2 to 5 UpdateCardScreenKt.c, CardDetailsElementUIKt.a,
 * AddressElementUIKt.a and RowElementUIKt.a, 6 the cast bubble, 7 the mark-watched dialog, and any
 * other value the series detail overlay. Because the fields are typed Object, a kind that does not
 * fit the constructor's arguments fails only inside invoke, with a ClassCastException.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renlevel.ui.components.MarkWatchedDialogKt;
import com.renlevel.ui.screens.contentrequest.ContentRequestScreenKt;
import com.renlevel.ui.screens.moviedetails.CastUi;
import com.renlevel.ui.screens.moviedetails.MovieDetailsSectionsKt;
import com.renlevel.viewModels.TmdbSeriesDetailDialogState;
import com.stripe.android.link.ui.updatecard.UpdateCardScreenKt;
import com.stripe.android.paymentsheet.ui.EditCardDetailsInteractor;
import com.stripe.android.ui.core.elements.CardDetailsController;
import com.stripe.android.ui.core.elements.CardDetailsElementUIKt;
import com.stripe.android.uicore.elements.AddressController;
import com.stripe.android.uicore.elements.AddressElementUIKt;
import com.stripe.android.uicore.elements.IdentifierSpec;
import com.stripe.android.uicore.elements.RowController;
import com.stripe.android.uicore.elements.RowElementUIKt;

import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition callback for several composables sharing a boolean argument;
 * {@code kind} selects the target.
 */
public final class ScreenComposableInvoker implements Function2 {

    /**
     * The first two constructors take it from their argument; the third fixes it to 1.
     */
    public final int kind;
    public final Object primary;
    /**
     * Holds the fourth object argument: a Function1 for kind 0, a String for kind 1, an
     * IdentifierSpec for kinds 3 to 5, a Modifier for kind 6, and a Function0 for kind 2, kind 7
     * and the default branch.
     */
    public final Object extra;
    public final boolean flag;
    /**
     * Typed Object because kinds 3 to 5 keep a Set here, while every other kind keeps a Function0.
     */
    public final Object callback;
    /**
     * Kinds 2 to 5 pass this mask unchanged alongside p2; the other kinds set bit 0 and pass it
     * through updateChangedFlags.
     */
    public final int changedBits;

    /**
     * Suits kinds whose callback is a Function0, and the caller must choose a kind whose casts
     * match the item and extra it supplies.
     */
    public ScreenComposableInvoker(
            Object item,
            boolean flag,
            Function0 callback,
            Object extra,
            int changedBits,
            int kind) {
        this.kind = kind;
        this.primary = item;
        this.flag = flag;
        this.callback = callback;
        this.extra = extra;
        this.changedBits = changedBits;
    }

    /**
     * Suits kinds 3 to 5, which store the hidden identifiers in callback and the last text field
     * identifier in extra.
     */
    public ScreenComposableInvoker(
            boolean enabled,
            Object controller,
            Set hiddenIdentifiers,
            IdentifierSpec lastTextFieldIdentifier,
            int changedBits,
            int kind) {
        this.kind = kind;
        this.flag = enabled;
        this.primary = controller;
        this.callback = hiddenIdentifiers;
        this.extra = lastTextFieldIdentifier;
        this.changedBits = changedBits;
    }

    /**
     * Fixes kind to 1 for the player error content, storing the headers list as primary and the
     * message as extra.
     */
    public ScreenComposableInvoker(
            boolean titleBarHidden,
            String errorMessage,
            List headers,
            Function0 onTitleBarToggle,
            int changedBits) {
        this.kind = 1;
        this.flag = titleBarHidden;
        this.extra = errorMessage;
        this.primary = headers;
        this.callback = onTitleBarToggle;
        this.changedBits = changedBits;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // p1 is cast to Composer separately inside each branch, and only kinds 2 to 5 read p2,
        // unboxing it as an int.
        switch (kind) {
            case 0:
                ProfileScreenKt.ProfileToggleListContent(
                        (List) primary,
                        flag,
                        (Function0) callback,
                        (Function1) extra,
                        (Composer) p1,
                        RecomposeScopeImplKt.updateChangedFlags(changedBits | 1));
                return Unit.INSTANCE;
            case 1:
                // Unlike kind 0, this target takes the boolean first and the list third, which
                // matches the parameter order of the third constructor.
                TelevisionPlayerKt.PlayerErrorContent(
                        flag,
                        (String) extra,
                        (List) primary,
                        (Function0) callback,
                        (Composer) p1,
                        RecomposeScopeImplKt.updateChangedFlags(1 | changedBits));
                return Unit.INSTANCE;
            case 2:
                // Returns whatever the target returns rather than Unit, and passes the unchanged
                // changedBits with p2 as a separate int.
                return UpdateCardScreenKt.c(
                        (EditCardDetailsInteractor) primary,
                        flag,
                        (Function0) callback,
                        (Function0) extra,
                        changedBits,
                        (Composer) p1,
                        ((Integer) p2).intValue());
            case 3:
                // Kinds 3, 4 and 5 have the same shape and differ only in the controller type that
                // primary is cast to.
                return CardDetailsElementUIKt.a(
                        flag,
                        (CardDetailsController) primary,
                        (Set) callback,
                        (IdentifierSpec) extra,
                        changedBits,
                        (Composer) p1,
                        ((Integer) p2).intValue());
            case 4:
                return AddressElementUIKt.a(
                        flag,
                        (AddressController) primary,
                        (Set) callback,
                        (IdentifierSpec) extra,
                        changedBits,
                        (Composer) p1,
                        ((Integer) p2).intValue());
            case 5:
                return RowElementUIKt.a(
                        flag,
                        (RowController) primary,
                        (Set) callback,
                        (IdentifierSpec) extra,
                        changedBits,
                        (Composer) p1,
                        ((Integer) p2).intValue());
            case 6:
                MovieDetailsSectionsKt.CastBubble(
                        (CastUi) primary,
                        flag,
                        (Function0) callback,
                        (Modifier) extra,
                        (Composer) p1,
                        RecomposeScopeImplKt.updateChangedFlags(changedBits | 1));
                return Unit.INSTANCE;
            case 7:
                MarkWatchedDialogKt.MarkWatchedDialog(
                        (String) primary,
                        flag,
                        (Function0) callback,
                        (Function0) extra,
                        (Composer) p1,
                        RecomposeScopeImplKt.updateChangedFlags(1 | changedBits));
                return Unit.INSTANCE;
            default:
                // Any kind above 7 or below 0 reaches this branch and has primary cast to
                // TmdbSeriesDetailDialogState.
                ContentRequestScreenKt.showTmdbSeriesDetailOverlay(
                        (TmdbSeriesDetailDialogState) primary,
                        flag,
                        (Function0) callback,
                        (Function0) extra,
                        (Composer) p1,
                        RecomposeScopeImplKt.updateChangedFlags(1 | changedBits));
                return Unit.INSTANCE;
        }
    }
}
