/*
 * Packages the arguments of one composable call so it can be run again later as a Function2 of a
 * Composer and an Integer. Each of the four constructors stores its arguments into the shared
 * generic fields in its own slot order and sets the kind. invoke switches on that kind, casts the
 * fields back and forwards them. Kinds 0 and 1 call settings section list composables in
 * SettingsScreenKt and return Unit, while kinds 2, 3 and 4 hand the stored values plus both invoke
 * arguments to functions in the imported library and return whatever those return.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.data.prefs.AppPrefs;
import com.stripe.android.link.ui.PrimaryButtonKt;
import com.stripe.android.link.ui.PrimaryButtonState;
import com.stripe.android.link.ui.verification.VerificationScreenKt;
import com.stripe.android.link.ui.verification.VerificationViewState;
import com.stripe.android.link.ui.wallet.WalletPaymentMethodMenuKt;
import com.stripe.android.model.ConsumerPaymentDetails;
import com.stripe.android.uicore.elements.OTPElement;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PanelContentLambda implements Function2 {
    public final int kind;
    public final Object subject;
    public final Object detail;
    public final Object extra;
    public final Function0 action;
    public final Object secondary;
    public final Object tertiary;
    public final int position;
    /**
     * For kinds 0 and 1 this goes to RecomposeScopeImplKt.updateChangedFlags with bit 0 set, so a
     * stored 6 is passed as 7; kinds 2 to 4 pass it unchanged.
     */
    public final int changed;

    // Used by kind 3 (verification screen) and kind 4 (wallet payment method menu).
    public PanelContentLambda(Object subject, Object detail, Function0 action, Function0 secondaryAction, Function0 tertiaryAction, Object extra, int position, int changed, int kind) {
        this.kind = kind;
        this.subject = subject;
        this.detail = detail;
        this.action = action;
        this.secondary = secondaryAction;
        this.tertiary = tertiaryAction;
        this.extra = extra;
        this.position = position;
        this.changed = changed;
    }

    /**
     * Sets kind 2 and places the title in detail, the state in extra and the two Integers in
     * secondary and tertiary, which is the layout case 2 reads back.
     */
    public PanelContentLambda(Modifier modifier, String title, PrimaryButtonState state, Function0 icon, Integer contentDescription, Integer enabled, int changedRoot, int tempChanged) {
        this.kind = 2;
        this.subject = modifier;
        this.detail = title;
        this.extra = state;
        this.action = icon;
        this.secondary = contentDescription;
        this.tertiary = enabled;
        this.position = changedRoot;
        this.changed = tempChanged;
    }

    /**
     * Sets kind 1; unlike kind 0, tertiary holds the AppPrefs rather than a callback, and case 1
     * passes it as the first argument.
     */
    public PanelContentLambda(AppPrefs prefs, List items, List otherItems, int selectedIndex, Function1 onSelect, Function0 onConfirm, Function0 onBack, int changedRoot) {
        this.kind = 1;
        this.tertiary = prefs;
        this.subject = items;
        this.detail = otherItems;
        this.position = selectedIndex;
        this.extra = onSelect;
        this.action = onConfirm;
        this.secondary = onBack;
        this.changed = changedRoot;
    }

    /**
     * Sets kind 0, with the selection callback in extra and the three no-argument callbacks in
     * action, secondary and tertiary.
     */
    public PanelContentLambda(List items, List otherItems, int selectedIndex, Function1 onSelect, Function0 onConfirm, Function0 onBack, Function0 onDismiss, int changedRoot) {
        this.kind = 0;
        this.subject = items;
        this.detail = otherItems;
        this.position = selectedIndex;
        this.extra = onSelect;
        this.action = onConfirm;
        this.secondary = onBack;
        this.tertiary = onDismiss;
        this.changed = changedRoot;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                ((Integer) obj2).intValue();
                // Unboxing the second argument just before this makes a null or non-Integer value
                // fail before the composable runs; the stored changed mask is passed instead of
                // that value.
                SettingsScreenKt.settingsSectionList((List) this.subject, (List) this.detail, this.position, (Function1) this.extra, this.action, (Function0) this.secondary, (Function0) this.tertiary, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 1:
                ((Integer) obj2).intValue();
                SettingsScreenKt.settingsSectionListWithPrefs((AppPrefs) this.tertiary, (List) this.subject, (List) this.detail, this.position, (Function1) this.extra, this.action, (Function0) this.secondary, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 2:
                Modifier modifier = (Modifier) this.subject;
                Integer num = (Integer) this.secondary;
                Integer num2 = (Integer) this.tertiary;
                // Here the Integer second argument is passed through as it is, together with the
                // stored position and changed values.
                return PrimaryButtonKt.c(modifier, (String) this.detail, (PrimaryButtonState) this.extra, this.action, num, num2, this.position, this.changed, (Composer) obj, (Integer) obj2);
            case 3:
                VerificationViewState viewState = (VerificationViewState) this.subject;
                return VerificationScreenKt.e(viewState, (OTPElement) this.detail, this.action, (Function0) this.secondary, (Function0) this.tertiary, (FocusRequester) this.extra, this.position, this.changed, (Composer) obj, (Integer) obj2);
            // Any kind other than 0 to 3 lands here, so the casts assume the general constructor's
            // layout with a Function0 in extra.
            default:
                return WalletPaymentMethodMenuKt.a((Modifier) this.subject, (ConsumerPaymentDetails.PaymentDetails) this.detail, this.action, (Function0) this.secondary, (Function0) this.tertiary, (Function0) this.extra, this.position, this.changed, (Composer) obj, (Integer) obj2);
        }
    }
}
