/*
 * Wraps one call to ContentRequestActionDialogUi as a two-argument function over a Composer and an
 * int. It captures the dialog, the visibility flag, the confirm and dismiss callbacks and a
 * changed mask at construction, so the dialog can be drawn again later with the same inputs. Both
 * values of screenKind lead to the same call.
 */
package app.preferences;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renlevel.ui.screens.contentrequest.ContentRequestScreenKt;
import com.renlevel.ui.screens.contentrequest.ContentSearchScreenKt;
import com.renlevel.viewModels.ContentRequestActionDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ContentActionDialogContent implements Function2 {

    public final ContentRequestActionDialog actionDialog;
    public final boolean visible;
    public final Function0 onConfirm;
    public final Function0 onDismiss;


    /**
     * Saved changed mask; invoke sets its low bit before passing it through updateChangedFlags.
     */
    public final int changedFlags;
    public final int screenKind;

    public ContentActionDialogContent(final ContentRequestActionDialog actionDialog, final boolean visible, final Function0 onConfirm, final Function0 onDismiss, final int changedFlags, final int screenKind) {
        this.actionDialog = actionDialog;
        this.visible = visible;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.changedFlags = changedFlags;
        this.screenKind = screenKind;
    }

    @Override
    public Object invoke(final Object o, final Object o2) {
        // 0: request screen, anything else: search screen
        switch (screenKind) {

            case 0: {
                // The second argument is only unboxed, so it must be an Integer, and the saved
                // changedFlags are used in its place.
                final Composer composer = (Composer) o;
                ((Integer) o2).intValue();
                // With a changedFlags of 6, the value passed on is updateChangedFlags(7).
                ContentSearchScreenKt.ContentRequestActionDialogUi(actionDialog, visible, onConfirm, onDismiss, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 0x1));
                return Unit.INSTANCE;
            }
            default: {
                final Composer composer = (Composer) o;
                ((Integer) o2).intValue();
                ContentSearchScreenKt.ContentRequestActionDialogUi(actionDialog, visible, onConfirm, onDismiss, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 0x1));
                return Unit.INSTANCE;
            }
        }
    }
}
