/*
 * Composable-content lambda that re-invokes one of two settings rows with arguments captured at
 * construction. The two constructors differ only in parameter order and in the caseIndex they set:
 * 0 leads to SettingsRow and 1 to languagePickRow. invoke only casts the incoming Integer. It
 * passes the stored modifier, label, onClick, selection and enabled values, in the same order, to
 * both targets, followed by two changed-flag words.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SettingsRowContent implements Function2 {
    public final int changed1;
    public final int changed2;
    public final boolean enabled;
    public final boolean isSelected;
    public final String label;
    public final Modifier modifier;
    public final Function0 onClick;
    public final int caseIndex;

    public SettingsRowContent(String label, boolean isSelected, Function0 onClick, Modifier modifier, boolean enabled, int changed1, int changed2) {
        this.caseIndex = 0;
        this.label = label;
        this.isSelected = isSelected;
        this.onClick = onClick;
        this.modifier = modifier;
        this.enabled = enabled;
        this.changed1 = changed1;
        this.changed2 = changed2;
    }

    /**
     * caseIndex 1: takes enabled before onClick, the reverse of the first constructor, but fills
     * the same fields, so invoke needs no per-case casts.
     */
    public SettingsRowContent(String label, boolean isSelected, boolean enabled, Function0 onClick, Modifier modifier, int changed1, int changed2) {
        this.caseIndex = 1;
        this.label = label;
        this.isSelected = isSelected;
        this.enabled = enabled;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changed1 = changed1;
        this.changed2 = changed2;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.caseIndex) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // Only changed1 gets bit 0, which forces the row to run again; changed2 is passed
                // as stored.
                SettingsScreenKt.SettingsRow(this.modifier, this.label, this.onClick, this.isSelected, this.enabled, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed1 | 1), this.changed2);
                return Unit.INSTANCE;
            default:
                Composer rowComposer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // Same flag handling as case 0: for example, changed1 of 4 becomes 5 before
                // updateChangedFlags, while changed2 passes through unchanged.
                SettingsScreenKt.languagePickRow(this.modifier, this.label, this.onClick, this.isSelected, this.enabled, rowComposer, RecomposeScopeImplKt.updateChangedFlags(this.changed1 | 1), this.changed2);
                return Unit.INSTANCE;
        }
    }
}
