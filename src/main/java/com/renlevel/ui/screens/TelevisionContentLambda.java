/*
 * Replays one of three composable calls from stored arguments: variant 0 calls
 * TelevisionControlsKt.TelevisionControlsContent, variant 1 calls
 * TelevisionPlayerKt.TelevisionPlayerOverlay and any other variant calls
 * PopularCatchupWidgetKt.PopularCatchupWidget. Each constructor fixes the variant and stores its
 * arguments in shared, loosely typed fields, so the same field holds a different kind of value
 * depending on which constructor built the object. invoke casts the fields back for the chosen
 * variant. Two changed-flag words are kept, and only the first has 1 OR'd into it before both go
 * through updateChangedFlags.
 */
package com.renlevel.ui.screens;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renlevel.data.television.TelevisionCategory;
import com.renlevel.data.television.TelevisionLanguage;
import com.renlevel.ui.screens.home.PopularCatchupWidgetKt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class TelevisionContentLambda implements Function2 {
    /**
     * Set only by the constructors: the first sets 2, the second sets 1 and the third sets 0.
     * invoke treats 2, and any value other than 0 or 1, as the catchup widget.
     */
    public final int variant;
    /**
     * Holds a String title for the widget variant and a List of items for the other two variants.
     */
    public final Object firstValue;
    public final Function0 firstAction;
    public final Function1 callback;
    public final Function0 secondAction;
    /**
     * Holds the LazyListState for variant 2, the TelevisionCategory for variant 1 and the
     * TelevisionLanguage for variant 0.
     */
    public final Object secondValue;
    public final Object fifthValue;
    public final Object thirdValue;
    /**
     * firstFunction and secondFunction are typed as the common kotlin.Function so that each
     * constructor can store a different arity in them. Variants 0 and 2 store a Function1 and a
     * Function0 there, and variant 1 stores a Function2 and a Function4.
     */
    public final Function firstFunction;
    public final Function0 thirdAction;
    public final Function secondFunction;
    public final Object fourthValue;
    public final int changed;
    public final int changed1;

    /**
     * Builds the catchup widget variant. It stores the Modifier in fourthValue and the Function2
     * in thirdValue, and invoke reads them back as those types.
     */
    public TelevisionContentLambda(String firstValue, Function0 firstAction, Function1 callback, Function0 secondAction,
            LazyListState secondValue, Function1 fifthValue, Function2 thirdValue, Function1 firstFunction,
            Function0 thirdAction, Function0 secondFunction, Modifier fourthValue, int changed, int changed1) {
        this.variant = 2;
        this.firstValue = firstValue;
        this.firstAction = firstAction;
        this.callback = callback;
        this.secondAction = secondAction;
        this.secondValue = secondValue;
        this.fifthValue = fifthValue;
        this.thirdValue = thirdValue;
        this.firstFunction = firstFunction;
        this.thirdAction = thirdAction;
        this.secondFunction = secondFunction;
        this.fourthValue = fourthValue;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object composerObject, Object forceObject) {
        switch (variant) {
            case 0:
                {
                    List items = (List) this.firstValue;
                    TelevisionLanguage language = (TelevisionLanguage) this.secondValue;
                    ArrayList channels = (ArrayList) this.thirdValue;
                    LinkedHashMap entries = (LinkedHashMap) this.fourthValue;
                    Function1 secondCallback = (Function1) this.fifthValue;
                    Function0 fourthAction = (Function0) this.secondFunction;
                    Function1 thirdCallback = (Function1) this.firstFunction;
                    Composer composer = (Composer) composerObject;
                    ((Integer) forceObject).getClass();
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(changed1);
                    // The argument order differs from the constructor's order: callback comes
                    // before secondCallback, and the Function1 kept in firstFunction is passed
                    // last, after the four actions.
                    TelevisionControlsKt.TelevisionControlsContent(items, language, channels, entries, this.callback,
                            secondCallback, firstAction, secondAction, thirdAction, fourthAction, thirdCallback,
                            composer, updateChangedFlags, updateChangedFlags1);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    List items = (List) this.firstValue;
                    TelevisionCategory category = (TelevisionCategory) this.secondValue;
                    String firstText = (String) this.thirdValue;
                    String secondText = (String) this.fourthValue;
                    String thirdText = (String) this.fifthValue;
                    // In this variant firstFunction is the two-argument callback and
                    // secondFunction is the four-argument callback; both are passed right after
                    // callback.
                    Function2 twoArgCallback = (Function2) this.firstFunction;
                    Function4 fourArgCallback = (Function4) this.secondFunction;
                    Composer composer = (Composer) composerObject;
                    ((Integer) forceObject).intValue();
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(changed1);
                    TelevisionPlayerKt.TelevisionPlayerOverlay(items, category, firstText, secondText, thirdText,
                            this.callback, twoArgCallback, fourArgCallback, firstAction, secondAction, thirdAction,
                            composer, updateChangedFlags, updateChangedFlags1);
                    return Unit.INSTANCE;
                }
            default:
                {
                    String title = (String) this.firstValue;
                    LazyListState listState = (LazyListState) this.secondValue;
                    Function1 secondCallback = (Function1) this.fifthValue;
                    Function2 twoArgCallback = (Function2) this.thirdValue;
                    Function1 thirdCallback = (Function1) this.firstFunction;
                    Function0 fourthAction = (Function0) this.secondFunction;
                    Modifier modifier = (Modifier) this.fourthValue;
                    Composer composer = (Composer) composerObject;
                    ((Integer) forceObject).getClass();
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(changed1);
                    // firstAction and secondAction sit on either side of callback in the widget
                    // call, and listState follows them, which matches the first constructor's
                    // parameter order.
                    PopularCatchupWidgetKt.PopularCatchupWidget(title, firstAction, this.callback, secondAction,
                            listState, secondCallback, twoArgCallback, thirdCallback, thirdAction, fourthAction,
                            modifier, composer, updateChangedFlags, updateChangedFlags1);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Builds the player overlay variant; its three Strings go into thirdValue, fourthValue and
     * fifthValue, and invoke passes them on in that order.
     */
    public TelevisionContentLambda(List firstValue, TelevisionCategory secondValue, String thirdValue,
            String fourthValue, String fifthValue, Function1 callback, Function2 firstFunction,
            Function4 secondFunction, Function0 firstAction, Function0 secondAction, Function0 thirdAction,
            int changed, int changed1) {
        this.variant = 1;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
        this.fifthValue = fifthValue;
        this.callback = callback;
        this.firstFunction = firstFunction;
        this.secondFunction = secondFunction;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.thirdAction = thirdAction;
        this.changed = changed;
        this.changed1 = changed1;
    }

    /**
     * Builds the controls variant: the ArrayList and LinkedHashMap go into thirdValue and
     * fourthValue, and the Function0 stored in secondFunction is read back as the fourth action.
     */
    public TelevisionContentLambda(List firstValue, TelevisionLanguage secondValue, ArrayList thirdValue,
            LinkedHashMap fourthValue, Function1 callback, Function1 fifthValue, Function0 firstAction,
            Function0 secondAction, Function0 thirdAction, Function0 secondFunction, Function1 firstFunction,
            int changed, int changed1) {
        this.variant = 0;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
        this.callback = callback;
        this.fifthValue = fifthValue;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.thirdAction = thirdAction;
        this.secondFunction = secondFunction;
        this.firstFunction = firstFunction;
        this.changed = changed;
        this.changed1 = changed1;
    }
}
