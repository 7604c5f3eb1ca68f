/*
 * Captures the arguments of one of three composables and draws it when invoked with a Composer:
 * ProfileDetailsSection, ProfileActionsSection or LoginTextField, chosen by variant. The two
 * profile composables take focus requesters. The login field takes a value-change callback, a
 * transformation and strings, so the shared fields are typed Object and cast back in invoke. The
 * constructor used decides the real field types, and invoke relies on variant matching them.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.text.input.VisualTransformation;

import com.renlevel.ui.screens.auth.LoginScreenKt;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class FocusedFieldContent implements Function2 {
    public final int changed;
    /**
     * Forwarded as the default-parameter mask, which tells the called composable which arguments
     * to replace with its own defaults.
     */
    public final int defaults;
    // 0 and 1 render the two profile field groups, 2 renders the login text field
    public final int variant;
    public final String text;
    /**
     * Holds a FocusRequester for variants 0 and 1, and a Function1 value-change callback for
     * variant 2.
     */
    public final Object initialRequester;
    public final Modifier modifier;
    public final Object secondRequester;
    public final Object thirdRequester;
    public final Object fourthRequester;
    public final Function0 onClick;

    /**
     * Login field form: variant is fixed at 2, secondRequester and fourthRequester receive
     * strings, and thirdRequester receives the VisualTransformation.
     */
    public FocusedFieldContent(String text, Function1 initialRequester, String secondRequester, Modifier modifier, VisualTransformation thirdRequester, String fourthRequester, Function0 onClick, int changed, int defaults) {
        this.variant = 2;
        this.text = text;
        this.initialRequester = initialRequester;
        this.secondRequester = secondRequester;
        this.modifier = modifier;
        this.thirdRequester = thirdRequester;
        this.fourthRequester = fourthRequester;
        this.onClick = onClick;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Profile form: the caller sets variant and must pass 0 or 1, because variant 2 would cast
     * these FocusRequester values to Function1, String and VisualTransformation and fail with a
     * ClassCastException.
     */
    public FocusedFieldContent(String text, FocusRequester initialRequester, Modifier modifier, FocusRequester secondRequester, FocusRequester thirdRequester, FocusRequester fourthRequester, Function0 onClick, int changed, int defaults, int variant) {
        this.variant = variant;
        this.text = text;
        this.initialRequester = initialRequester;
        this.modifier = modifier;
        this.secondRequester = secondRequester;
        this.thirdRequester = thirdRequester;
        this.fourthRequester = fourthRequester;
        this.onClick = onClick;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        int changed = this.changed;
        Object initial = this.initialRequester;
        Object second = this.secondRequester;
        Object third = this.thirdRequester;
        Object fourth = this.fourthRequester;
        String text = this.text;
        Function0 onClick = this.onClick;
        switch (variant) {
            case 0: {
                FocusRequester initialFocus = (FocusRequester) initial;
                FocusRequester secondFocus = (FocusRequester) second;
                FocusRequester thirdFocus = (FocusRequester) third;
                FocusRequester fourthFocus = (FocusRequester) fourth;
                Composer composer = (Composer) composerArg;
                // Sets the lowest bit of the captured mask before normalising it with
                // updateChangedFlags; all three branches take this same step.
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                int defaultMask = this.defaults;
                Map levelNames = ProfileScreenKt.privilegeLevelNames;
                Modifier modifier = this.modifier;
                ProfileScreenKt.ProfileDetailsSection(text, initialFocus, modifier, secondFocus, thirdFocus, fourthFocus, onClick, composer, updatedFlags, defaultMask);
                break;
            }
            case 1: {
                FocusRequester initialFocus = (FocusRequester) initial;
                FocusRequester secondFocus = (FocusRequester) second;
                FocusRequester thirdFocus = (FocusRequester) third;
                FocusRequester fourthFocus = (FocusRequester) fourth;
                Composer composer = (Composer) composerArg;
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                int defaultMask = this.defaults;
                Map levelNames = ProfileScreenKt.privilegeLevelNames;
                Modifier modifier = this.modifier;
                // Uses the same arguments in the same order as the details branch, but draws them
                // with the actions composable.
                ProfileScreenKt.ProfileActionsSection(text, initialFocus, modifier, secondFocus, thirdFocus, fourthFocus, onClick, composer, updatedFlags, defaultMask);
                break;
            }
            default: {
                Function1 onValueChange = (Function1) initial;
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                int defaultMask = this.defaults;
                // The casts undo the packing done by the login constructor, putting the String,
                // VisualTransformation and String back in their original argument positions.
                LoginScreenKt.LoginTextField(text, onValueChange, (String) second, this.modifier, (VisualTransformation) third, (String) fourth, onClick, (Composer) composerArg, updatedFlags, defaultMask);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
