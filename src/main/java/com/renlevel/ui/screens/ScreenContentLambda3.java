/*
 * Serves three composable calls through one Function2 type: variant 0 replays
 * TelevisionScreenKt.TelevisionPinPrompt, variant 1 replays EinthusanScreenKt.EinthusanSection and
 * any other variant replays SettingsScreenKt.SettingsSmbBrowserPanel. The Object fields change
 * meaning with the variant and are cast back to the types each call expects only when invoke runs,
 * so a field holding the wrong type throws ClassCastException at that point. Each path ORs 1 into
 * the stored changed flags before passing them on.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.data.prefs.AppPrefs;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda3 implements Function2 {
    public final int variant;
    /**
     * Holds a TelevisionPinPromptMode for variant 0, a Modifier for variant 1 and an AppPrefs for
     * every other variant.
     */
    public final Object subject;
    public final String label;
    /**
     * firstValue to fifthValue hold texts for the pin prompt and the settings panel, three focus
     * requesters and two actions for the Einthusan section, and two Function1 callbacks in the pin
     * prompt's fourth and fifth slots.
     */
    public final Object firstValue;
    public final Object secondValue;
    public final Object thirdValue;
    public final Object fourthValue;
    public final Object fifthValue;
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final int changed;

    /**
     * The caller supplies the variant here. Because this constructor stores Strings in the first
     * three value slots, it suits variant 0 and the default branch, while variant 1 needs the
     * FocusRequesters that the second constructor takes.
     */
    public ScreenContentLambda3(Object subject, String label, String firstValue, String secondValue, String thirdValue,
            Object fourthValue, Object fifthValue, Function0 firstAction, Function0 secondAction, int changed,
            int variant) {
        this.variant = variant;
        this.subject = subject;
        this.label = label;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
        this.fifthValue = fifthValue;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObject, Object forceObject) {
        switch (variant) {
            case 0:
                {
                    // fourthValue and fifthValue must hold Function1 here, even though the
                    // constructor accepts any Object for them.
                    TelevisionPinPromptMode mode = (TelevisionPinPromptMode) subject;
                    String firstText = (String) firstValue;
                    String secondText = (String) secondValue;
                    String thirdText = (String) thirdValue;
                    Function1 firstCallback = (Function1) fourthValue;
                    Function1 secondCallback = (Function1) fifthValue;
                    Composer composer = (Composer) composerObject;
                    ((Integer) forceObject).intValue();
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    TelevisionScreenKt.TelevisionPinPrompt(mode, label, firstText, secondText, thirdText,
                            firstCallback, secondCallback, firstAction, secondAction, composer, updateChangedFlags);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    // The label comes first in the Einthusan call but second in the other two
                    // calls. The Function0 values stored in the fourth and fifth slots become the
                    // third and fourth actions, after firstAction and secondAction.
                    Modifier modifier = (Modifier) subject;
                    FocusRequester firstRequester = (FocusRequester) firstValue;
                    FocusRequester secondRequester = (FocusRequester) secondValue;
                    FocusRequester thirdRequester = (FocusRequester) thirdValue;
                    Function0 thirdAction = (Function0) fourthValue;
                    Function0 fourthAction = (Function0) fifthValue;
                    Composer composer = (Composer) composerObject;
                    ((Integer) forceObject).getClass();
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    EinthusanScreenKt.EinthusanSection(label, modifier, firstRequester, secondRequester,
                            thirdRequester, firstAction, secondAction, thirdAction, fourthAction, composer,
                            updateChangedFlags);
                    return Unit.INSTANCE;
                }
            default:
                {
                    AppPrefs prefs = (AppPrefs) subject;
                    String firstText = (String) firstValue;
                    String secondText = (String) secondValue;
                    String thirdText = (String) thirdValue;
                    String fourthText = (String) fourthValue;
                    String fifthText = (String) fifthValue;
                    Composer composer = (Composer) composerObject;
                    ((Integer) forceObject).intValue();
                    int itemSpacing = SettingsScreenKt.ItemSpacing;
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    // All five text slots are passed on, so the default branch expects Strings in
                    // fourthValue and fifthValue as well.
                    SettingsScreenKt.SettingsSmbBrowserPanel(prefs, label, firstText, secondText, thirdText,
                            fourthText, fifthText, firstAction, secondAction, composer, updateChangedFlags);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Fixes the variant at 1. The parameter order follows the EinthusanSection call, with the
     * label first, rather than the order of the fields.
     */
    public ScreenContentLambda3(String label, Modifier subject, FocusRequester firstValue, FocusRequester secondValue,
            FocusRequester thirdValue, Function0 firstAction, Function0 secondAction, Function0 fourthValue,
            Function0 fifthValue, int changed) {
        variant = 1;
        this.label = label;
        this.subject = subject;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.fourthValue = fourthValue;
        this.fifthValue = fifthValue;
        this.changed = changed;
    }
}
