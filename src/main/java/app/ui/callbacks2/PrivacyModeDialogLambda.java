/*
 * Replays one PrivacyModeDialog call for the Compose runtime. It stores the dialog state, the
 * dismiss and confirm callbacks and the change flags from that call, and invoke passes them back
 * with the Composer it receives. The stored mode is checked, but it does not change which
 * composable is called or with what arguments.
 */
package app.ui.callbacks2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renlevel.ui.screens.home.PrivacyModeDialogKt;
import com.renlevel.viewModels.PrivacyModeDialogState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PrivacyModeDialogLambda implements Function2 {
    public final PrivacyModeDialogState state;
    public final Function0 onDismiss;
    public final Function0 onConfirm;
    public final int changedFlags;
    public final int mode;

    public PrivacyModeDialogLambda(PrivacyModeDialogState state, Function0 onDismiss, Function0 onConfirm, int changedFlags, int mode) {
        this.mode = mode;
        this.state = state;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Fields are copied into locals first so that both branches below share one read of each.
        int mode = this.mode;
        int changedFlags = this.changedFlags;
        Function0 onConfirm = this.onConfirm;
        Function0 onDismiss = this.onDismiss;
        PrivacyModeDialogState privacyModeDialogState = this.state;
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // Zero and non-zero mode reach the same PrivacyModeDialog call with identical arguments,
        // so the dialog is the same for any mode value.
        if (mode != 0) {
            PrivacyModeDialogKt.PrivacyModeDialog(privacyModeDialogState, onDismiss, onConfirm, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
            return Unit.INSTANCE;
        }
        PrivacyModeDialogKt.PrivacyModeDialog(privacyModeDialogState, onDismiss, onConfirm, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
        return Unit.INSTANCE;
    }
}
