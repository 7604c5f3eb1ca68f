/*
 * One class replays either of two composables, and the constructor used fixes which one through
 * mode. Both constructors take four FocusRequesters, a Function0, a Modifier and the flags. They
 * differ only in where onAction sits, fifth in the first and fourth in the second, and that
 * difference lets Java tell them apart. Both callees take the same argument order: adjusted flags,
 * Composer, modifier, the four requesters in order, then onAction.
 */
package app.ui.callbacks2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.ui.screens.home.NeedHelpSupportKt;
import com.renlevel.ui.screens.home.PrivacyModeToggleKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class HelpAndPrivacyLambda implements Function2 {
    public final FocusRequester firstRequester;
    public final FocusRequester secondRequester;
    public final FocusRequester thirdRequester;
    public final FocusRequester fourthRequester;
    public final Function0 onAction;
    public final Modifier modifier;
    public final int changedFlags;
    /**
     * 0 when built by the first constructor, 1 by the second; invoke treats any non-zero value as
     * the privacy-button case.
     */
    public final int mode;

    public HelpAndPrivacyLambda(FocusRequester firstRequester, FocusRequester secondRequester, FocusRequester thirdRequester, FocusRequester fourthRequester, Function0 onAction, Modifier modifier, int changedFlags) {
        this.mode = 0;
        this.firstRequester = firstRequester;
        this.secondRequester = secondRequester;
        this.thirdRequester = thirdRequester;
        this.fourthRequester = fourthRequester;
        this.onAction = onAction;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    /**
     * Example: new HelpAndPrivacyLambda(a, b, c, action, d, m, 0) stores d as fourthRequester.
     * PrivacyInfoButton therefore still receives the requesters as a, b, c, d, and action last.
     */
    public HelpAndPrivacyLambda(FocusRequester firstRequester, FocusRequester secondRequester, FocusRequester thirdRequester, Function0 onAction, FocusRequester fourthRequester, Modifier modifier, int changedFlags) {
        this.mode = 1;
        this.firstRequester = firstRequester;
        this.secondRequester = secondRequester;
        this.thirdRequester = thirdRequester;
        this.onAction = onAction;
        this.fourthRequester = fourthRequester;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) p1;
                ((Number) p2).intValue();
                // Here the flags come first and the Composer second, unlike the row lambdas; the
                // low bit forces the button to recompose.
                NeedHelpSupportKt.NeedHelpButton(RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), composer, this.modifier, this.firstRequester, this.secondRequester, this.thirdRequester, this.fourthRequester, this.onAction);
                return Unit.INSTANCE;
            // Reached by mode 1. The argument layout matches the case above, so the two buttons
            // are called the same way.
            default:
                Composer composer2 = (Composer) p1;
                ((Number) p2).intValue();
                PrivacyModeToggleKt.PrivacyInfoButton(RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), composer2, this.modifier, this.firstRequester, this.secondRequester, this.thirdRequester, this.fourthRequester, this.onAction);
                return Unit.INSTANCE;
        }
    }
}
