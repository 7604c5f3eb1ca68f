/*
 * Wraps one call to ContentRequestAlertDialogUi as a two-argument function over a Composer and an
 * int. It captures the alert dialog, its dismiss callback and a changed mask, so the alert can be
 * drawn again with the same inputs. Both values of screenKind make the same call.
 */
package app.preferences;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renlevel.ui.screens.contentrequest.ContentRequestScreenKt;
import com.renlevel.ui.screens.contentrequest.ContentSearchScreenKt;
import com.renlevel.viewModels.ContentRequestAlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ContentScreenDialogContent implements Function2 {

    public final ContentRequestAlertDialog alertDialog;
    public final Function0 onDismiss;


    public final int changedFlags;
    public final int screenKind;


    public ContentScreenDialogContent(final ContentRequestAlertDialog alertDialog, final Function0 onDismiss, final int changedFlags, final int screenKind) {
        this.alertDialog = alertDialog;
        this.onDismiss = onDismiss;
        this.changedFlags = changedFlags;
        this.screenKind = screenKind;
    }

    @Override
    public Object invoke(final Object o, final Object o2) {
        // The first argument must be a Composer and the second an Integer; the integer is read
        // only through its cast and then dropped.
        final Composer composer = (Composer) o;
        ((Integer) o2).intValue();
        // 0: request screen, anything else: search screen
        switch (screenKind) {

            case 0: {
                // The low bit is set on the saved mask before updateChangedFlags runs, so a mask
                // of 4 is passed on as updateChangedFlags(5).
                final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 0x1);
                ContentSearchScreenKt.ContentRequestAlertDialogUi(alertDialog, onDismiss, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            default: {
                final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 0x1);
                ContentSearchScreenKt.ContentRequestAlertDialogUi(alertDialog, onDismiss, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
