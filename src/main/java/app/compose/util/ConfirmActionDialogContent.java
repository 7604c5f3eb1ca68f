/*
 * Captures every argument of a ConfirmActionDialogKt.ConfirmActionDialog call and replays that
 * call when it is invoked with a Composer and an Integer. The arguments include labels, callbacks,
 * modifier, shape, colors, the dismissible flag and detail text. invoke reads the final fields
 * directly rather than into locals. It converts three flag words through
 * RecomposeScopeImplKt.updateChangedFlags, passes mask unchanged and returns Unit.INSTANCE.
 */
package app.compose.util;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import com.renlevel.ui.components.ConfirmActionDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ConfirmActionDialogContent implements Function2 {

    public final String title;
    public final String message;
    public final String confirmLabel;
    public final String dismissLabel;
    public final Function0 onConfirm;
    public final Function0 onDismiss;
    public final Function0 onNeutral;
    public final Modifier modifier;
    public final float cornerRadius;
    public final Shape shape;
    /**
     * Twelve long color values are forwarded unchanged, in the same order as they are declared
     * here.
     */
    public final long backgroundColor;
    public final long titleColor;
    public final long messageColor;
    public final long confirmContainerColor;
    public final long confirmContentColor;
    public final long dismissContainerColor;
    public final long dismissContentColor;
    public final long borderColor;
    public final long iconColor;
    public final long shadowColor;
    public final long disabledColor;
    public final long overlayColor;
    public final boolean dismissible;
    public final String detailText;
    public final Function0 onDetailClick;
    /**
     * changed, changed1 and changed2 are each converted in invoke, and only changed gets bit 0 set
     * first; mask is forwarded raw.
     */
    public final int changed;
    public final int changed1;
    public final int changed2;
    public final int mask;

    /**
     * Stores each of the 29 parameters in the field of the same name. It checks nothing, so null
     * strings, callbacks or shape pass straight through to the dialog call.
     */
    public ConfirmActionDialogContent(String title, String message, String confirmLabel, String dismissLabel, Function0 onConfirm, Function0 onDismiss, Function0 onNeutral, Modifier modifier, float cornerRadius, Shape shape, long backgroundColor, long titleColor, long messageColor, long confirmContainerColor, long confirmContentColor, long dismissContainerColor, long dismissContentColor, long borderColor, long iconColor, long shadowColor, long disabledColor, long overlayColor, boolean dismissible, String detailText, Function0 onDetailClick, int changed, int changed1, int changed2, int mask) {
        this.title = title;
        this.message = message;
        this.confirmLabel = confirmLabel;
        this.dismissLabel = dismissLabel;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.onNeutral = onNeutral;
        this.modifier = modifier;
        this.cornerRadius = cornerRadius;
        this.shape = shape;
        this.backgroundColor = backgroundColor;
        this.titleColor = titleColor;
        this.messageColor = messageColor;
        this.confirmContainerColor = confirmContainerColor;
        this.confirmContentColor = confirmContentColor;
        this.dismissContainerColor = dismissContainerColor;
        this.dismissContentColor = dismissContentColor;
        this.borderColor = borderColor;
        this.iconColor = iconColor;
        this.shadowColor = shadowColor;
        this.disabledColor = disabledColor;
        this.overlayColor = overlayColor;
        this.dismissible = dismissible;
        this.detailText = detailText;
        this.onDetailClick = onDetailClick;
        this.changed = changed;
        this.changed1 = changed1;
        this.changed2 = changed2;
        this.mask = mask;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // A non-Composer first argument fails at this cast, and the following line rejects a null
        // or non-Integer second argument; neither value is inspected further.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // changed 8 (1000) becomes 9 (1001) before conversion; changed1 and changed2 are converted
        // as stored, so they never have bit 0 forced.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        // Argument order follows the field order, then the Composer, the three converted flag
        // words and mask. Reordering either side would bind values to the wrong parameters, and
        // with so many same-typed longs such a swap would still compile.
        ConfirmActionDialogKt.ConfirmActionDialog(this.title, this.message, this.confirmLabel, this.dismissLabel, this.onConfirm, this.onDismiss, this.onNeutral, this.modifier, this.cornerRadius, this.shape, this.backgroundColor, this.titleColor, this.messageColor, this.confirmContainerColor, this.confirmContentColor, this.dismissContainerColor, this.dismissContentColor, this.borderColor, this.iconColor, this.shadowColor, this.disabledColor, this.overlayColor, this.dismissible, this.detailText, this.onDetailClick, composer, updateChangedFlags, updateChangedFlags2, RecomposeScopeImplKt.updateChangedFlags(this.changed2), this.mask);
        return Unit.INSTANCE;
    }
}
