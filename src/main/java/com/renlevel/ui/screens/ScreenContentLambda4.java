/*
 * Stores a label, a flag, a modifier, an action and a changed mask so the Compose runtime can
 * later call one of four item composables with them, chosen by kind. Each target receives the mask
 * with bit 0 set and updateChangedFlags applied, then the Composer, modifier, text, action and
 * flag in that order, and invoke returns Unit. The five-argument constructor fixes kind at 1; the
 * six-argument one takes kind last.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renlevel.ui.screens.catchup.ChannelProgramsViewKt;
import com.renlevel.ui.screens.language.LanguageSelectScreenKt;
import com.renlevel.ui.screens.seriesdetails.SeriesDetailsScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda4 implements Function2 {
    // Selects which composable this lambda invokes.
    public final int kind;
    public final String text;
    public final boolean flag;
    public final Modifier modifier;
    public final Function0 action;
    public final int changedFlags;

    /**
     * Modifier comes before action here but after it in the other constructor; both constructors
     * map them to the same fields.
     */
    public ScreenContentLambda4(String text, boolean flag, Modifier modifier, Function0 action, int changedFlags) {
        this.kind = 1;
        this.text = text;
        this.flag = flag;
        this.modifier = modifier;
        this.action = action;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // Every branch only unboxes the Integer argument, so a null throws NullPointerException
        // and its value never reaches the callee.
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // With changedFlags 4, the item gets updateChangedFlags(5).
                SearchScreenKt.DropdownItem(RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), composer, this.modifier, this.text, this.action, this.flag);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                LanguageSelectScreenKt.LanguageOptionItem(RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), composer, this.modifier, this.text, this.action, this.flag);
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                SeriesDetailsScreenKt.SeriesOptionItem(RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), composer, this.modifier, this.text, this.action, this.flag);
                return Unit.INSTANCE;
            }
            // Kind 3 and any value other than 0 to 2 end up here.
            default: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                ChannelProgramsViewKt.DateOverlayItem(RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), composer, this.modifier, this.text, this.action, this.flag);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Lets the caller pick any of the four targets through the last parameter.
     */
    public ScreenContentLambda4(String text, boolean flag, Function0 action, Modifier modifier, int changedFlags, int kind) {
        this.kind = kind;
        this.text = text;
        this.flag = flag;
        this.action = action;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }
}
