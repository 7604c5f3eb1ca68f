/*
 * Replays one ConnectingDialogContent call for the Compose runtime, passing the stored int first
 * and then the Composer and the captured change flags with the force bit set.
 */
package app.ui.callbacks2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renlevel.ui.screens.home.PrivacyModeDialogKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PrivacyModeContentLambda implements Function2 {
    public final int changedFlags;
    public final int value;

    public PrivacyModeContentLambda(int value, int changedFlags) {
        this.changedFlags = changedFlags;
        this.value = value;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        PrivacyModeDialogKt.ConnectingDialogContent(this.value, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
