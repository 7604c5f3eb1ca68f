/*
 * Captures the five arguments of a BannerContentRowKt.trailerPreviewOverlay call plus a flags
 * word, and replays that call each time it is invoked with a Composer and an Integer. The mode
 * field picks a switch branch, but case 0 and default run the same steps, so every mode value
 * gives the same call.
 */
package app.compose.util;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renlevel.ui.components.BannerContentRowKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class BannerHeaderContent implements Function2 {

    public final String title;
    public final String subtitle;
    public final String trailingText;
    public final Function1 onClick;
    public final Function1 onAction;
    public final int changed;
    public final int mode;

    public BannerHeaderContent(String title, String subtitle, String trailingText, Function1 onClick, Function1 onAction, int changed, int mode) {
        this.mode = mode;
        this.title = title;
        this.subtitle = subtitle;
        this.trailingText = trailingText;
        this.onClick = onClick;
        this.onAction = onAction;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Each branch casts the second argument to Integer only so that a null or non-Integer
        // input fails with an exception; its value is not read.
        switch (mode) {
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                String title = this.title;
                String subtitle = this.subtitle;
                String trailingText = this.trailingText;
                Function1 onClick = this.onClick;
                Function1 onAction = this.onAction;
                // changed | 1 turns on bit 0 before conversion: changed 4 (100) becomes 5 (101),
                // and this converted value is the only flags word trailerPreviewOverlay receives.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                BannerContentRowKt.trailerPreviewOverlay(title, subtitle, trailingText, onClick, onAction, composer, updateChangedFlags);
                // Unit.INSTANCE is the Function2 result; nothing from trailerPreviewOverlay is
                // returned.
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                String title = this.title;
                String subtitle = this.subtitle;
                String trailingText = this.trailingText;
                Function1 onClick = this.onClick;
                Function1 onAction = this.onAction;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                BannerContentRowKt.trailerPreviewOverlay(title, subtitle, trailingText, onClick, onAction, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
