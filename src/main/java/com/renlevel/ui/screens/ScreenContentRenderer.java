/*
 * Composable-content lambda that takes a Composer and a changed-flags Integer and re-invokes one
 * of eight screen elements with arguments captured at construction. Each constructor fixes
 * caseIndex from its parameter types and puts its arguments into the shared slots. invoke casts
 * the slots back to the types that case's target expects and calls it with the given Composer.
 * Cases 0–3, 6 and 7 call a Compose function with changed flags rebuilt from the stored value and
 * return Unit. Cases 4 and 5 forward the incoming Integer and the stored value to a Stripe
 * PaymentSheet helper and return its result.
 */
package com.renlevel.ui.screens;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.data.auth.AuthConflict;
import com.renlevel.data.watchlist.ContinueWatchItem;
import com.renlevel.ui.screens.auth.AuthConflictScreenKt;
import com.renlevel.ui.screens.moviedetails.MoreVideosSectionKt;
import com.renlevel.ui.screens.player.TrackChoice;
import com.stripe.android.paymentsheet.PaymentSheet;
import com.stripe.android.paymentsheet.addresselement.InputAddressScreenKt;
import com.stripe.android.paymentsheet.verticalmode.PaymentMethodRowButtonKt;

import java.util.List;
import java.util.Map;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ScreenContentRenderer implements Function2 {
    // Shared argument slots; what each one holds depends on caseIndex.
    public final int changed;
    public final boolean flag;
    public final Object focusRequester;
    public final Object focusRequester1;
    public final Object focusRequester2;
    public final Object item;
    public final Object onClick;
    public final Function onLongClick;
    public final int caseIndex;

    /**
     * caseIndex 7, the default branch. The conflict goes in item and the text in focusRequester.
     * The two Function1 callbacks go in focusRequester1 and focusRequester2, and the clicks in
     * onClick and onLongClick, in the order AuthConflictScreen receives them.
     */
    public ScreenContentRenderer(AuthConflict authConflict, boolean flag, String text, Function1 onTextChanged, Function1 onValueChanged, Function0 onClick, Function0 onLongClick, int changed) {
        this.caseIndex = 7;
        this.item = authConflict;
        this.flag = flag;
        this.focusRequester = text;
        this.focusRequester1 = onTextChanged;
        this.focusRequester2 = onValueChanged;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.changed = changed;
    }

    /**
     * caseIndex 0: the three FocusRequesters fill focusRequester, focusRequester1 and
     * focusRequester2 in the order watchHistoryItem takes them.
     */
    public ScreenContentRenderer(ContinueWatchItem continueWatchItem, FocusRequester focusRequester, FocusRequester focusRequester2, FocusRequester focusRequester3, boolean flag, Function0 onClick, Function0 onLongClick, int changed) {
        this.caseIndex = 0;
        this.item = continueWatchItem;
        this.focusRequester = focusRequester;
        this.focusRequester1 = focusRequester2;
        this.focusRequester2 = focusRequester3;
        this.flag = flag;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.changed = changed;
    }

    /**
     * caseIndex 2: the third and fourth Function0 go into focusRequester1 and focusRequester2, and
     * invoke casts them back to Function0 for trackChoiceItem.
     */
    public ScreenContentRenderer(TrackChoice trackChoice, FocusRequester focusRequester, boolean flag, Function0 onClick, Function0 onLongClick, Function0 onFirstAction, Function0 onSecondAction, int changed) {
        this.caseIndex = 2;
        this.item = trackChoice;
        this.focusRequester = focusRequester;
        this.flag = flag;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.focusRequester1 = onFirstAction;
        this.focusRequester2 = onSecondAction;
        this.changed = changed;
    }

    /**
     * caseIndex 3: text is stored in focusRequester and the Function1 in focusRequester1, and
     * textInputRow gets them back by cast. onDismiss goes in focusRequester2 and becomes its last
     * callback.
     */
    public ScreenContentRenderer(String title, String text, boolean flag, Function1 onTextChanged, Function0 onClick, Function0 onLongClick, Function0 onDismiss, int changed) {
        this.caseIndex = 3;
        this.item = title;
        this.focusRequester = text;
        this.flag = flag;
        this.focusRequester1 = onTextChanged;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.focusRequester2 = onDismiss;
        this.changed = changed;
    }

    /**
     * caseIndex 6: onClick holds the List and onLongClick the Function1, and videoCategoryRow
     * receives them through those casts.
     */
    public ScreenContentRenderer(String title, List videos, Function1 onVideoSelected, FocusRequester focusRequester, FocusRequester focusRequester2, FocusRequester focusRequester3, boolean flag, int changed) {
        this.caseIndex = 6;
        this.item = title;
        this.onClick = videos;
        this.onLongClick = onVideoSelected;
        this.focusRequester = focusRequester;
        this.focusRequester1 = focusRequester2;
        this.focusRequester2 = focusRequester3;
        this.flag = flag;
        this.changed = changed;
    }

    /**
     * caseIndex 1: same slot layout as case 2, except that item is a String label and
     * playerMenuItem takes flag before the FocusRequester.
     */
    public ScreenContentRenderer(String label, boolean flag, FocusRequester focusRequester, Function0 onClick, Function0 onLongClick, Function0 onFirstAction, Function0 onSecondAction, int changed) {
        this.caseIndex = 1;
        this.item = label;
        this.flag = flag;
        this.focusRequester = focusRequester;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.focusRequester1 = onFirstAction;
        this.focusRequester2 = onSecondAction;
        this.changed = changed;
    }

    /**
     * caseIndex 5: the slots hold Stripe layout values (padding, arrangement, modifier, row style)
     * and Function3 content instead of focus or click data. invoke casts each one back for the
     * helper call.
     */
    public ScreenContentRenderer(boolean flag, PaddingValues paddingValues, Arrangement.Vertical verticalArrangement, Function3 content, Modifier modifier, PaymentSheet.Appearance.Embedded.RowStyle.FlatWithCheckmark rowStyle, Function3 trailingContent, int changed) {
        this.caseIndex = 5;
        this.flag = flag;
        this.item = paddingValues;
        this.focusRequester = verticalArrangement;
        this.focusRequester1 = content;
        this.focusRequester2 = modifier;
        this.onClick = rowStyle;
        this.onLongClick = trailingContent;
        this.changed = changed;
    }

    /**
     * caseIndex 4: title and text take item and focusRequester, and the two Function3 content
     * lambdas take focusRequester1 and focusRequester2.
     */
    public ScreenContentRenderer(boolean flag, String title, String text, Function0 onClick, Function0 onLongClick, Function3 content, Function3 trailingContent, int changed) {
        this.caseIndex = 4;
        this.flag = flag;
        this.item = title;
        this.focusRequester = text;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.focusRequester1 = content;
        this.focusRequester2 = trailingContent;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // caseIndex is final and set once by the constructor, so a given instance takes the same
        // branch on every call.
        switch (this.caseIndex) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                Map map = ProfileScreenKt.privilegeLevelNames;
                // The incoming Integer is only cast and checked for null by getClass(). The flags
                // come from the stored changed value with bit 0 ORed in, then passed through
                // updateChangedFlags, so watchHistoryItem runs again instead of being skipped. For
                // example, changed 6 becomes 7.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // These casts must match what the caseIndex 0 constructor stored, or invoke throws
                // ClassCastException here.
                ProfileScreenKt.watchHistoryItem((ContinueWatchItem) this.item, (FocusRequester) this.focusRequester, (FocusRequester) this.focusRequester1, (FocusRequester) this.focusRequester2, this.flag, (Function0<Unit>) this.onClick, (Function0<Unit>) this.onLongClick, composer, changedFlags);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                TelevisionPlayerKt.playerMenuItem((String) this.item, this.flag, (FocusRequester) this.focusRequester, (Function0) this.onClick, (Function0) this.onLongClick, (Function0) this.focusRequester1, (Function0) this.focusRequester2, composer2, changedFlags2);
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                int changedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                TelevisionPlayerKt.trackChoiceItem((TrackChoice) this.item, (FocusRequester) this.focusRequester, this.flag, (Function0) this.onClick, (Function0) this.onLongClick, (Function0) this.focusRequester1, (Function0) this.focusRequester2, composer3, changedFlags3);
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                int changedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                TelevisionScreenKt.textInputRow((String) this.item, (String) this.focusRequester, this.flag, (Function1) this.focusRequester1, (Function0) this.onClick, (Function0) this.onLongClick, (Function0) this.focusRequester2, composer4, changedFlags4);
                return Unit.INSTANCE;
            case 4:
                Composer addressComposer = (Composer) composerArg;
                // Unlike the other cases, the Integer is read with intValue and passed through
                // unchanged, and the stored changed value goes in separately without bit 0. The
                // helper's return value is returned in place of Unit.
                int force = ((Integer) changedArg).intValue();
                return InputAddressScreenKt.b(this.flag, (String) this.item, (String) this.focusRequester, (Function0) this.onClick, (Function0) this.onLongClick, (Function3) this.focusRequester1, (Function3) this.focusRequester2, this.changed, addressComposer, force);
            case 5:
                Composer rowComposer = (Composer) composerArg;
                int force2 = ((Integer) changedArg).intValue();
                // Same pattern as case 4: the raw incoming value and the stored changed value go
                // to the helper, whose result is returned.
                return PaymentMethodRowButtonKt.i(this.flag, (PaddingValues) this.item, (Arrangement.Vertical) this.focusRequester, (Function3) this.focusRequester1, (Modifier) this.focusRequester2, (PaymentSheet.Appearance.Embedded.RowStyle.FlatWithCheckmark) this.onClick, (Function3) this.onLongClick, this.changed, rowComposer, force2);
            case 6:
                Composer composer5 = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                int changedFlags5 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                MoreVideosSectionKt.videoCategoryRow((String) this.item, (List) this.onClick, (Function1) this.onLongClick, (FocusRequester) this.focusRequester, (FocusRequester) this.focusRequester1, (FocusRequester) this.focusRequester2, this.flag, composer5, changedFlags5);
                return Unit.INSTANCE;
            default:
                Composer composer6 = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                int changedFlags6 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // Only the caseIndex 7 constructor reaches this branch, because every other
                // constructor sets a value that has its own case.
                AuthConflictScreenKt.AuthConflictScreen((AuthConflict) this.item, this.flag, (String) this.focusRequester, (Function1<? super String, Unit>) this.focusRequester1, (Function1) this.focusRequester2, (Function0<Unit>) this.onClick, (Function0<Unit>) this.onLongClick, composer6, changedFlags6);
                return Unit.INSTANCE;
        }
    }
}
