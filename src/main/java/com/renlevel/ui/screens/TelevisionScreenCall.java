/*
 * Captures every argument of one TelevisionScreenContent call, forty-four values plus five changed
 * masks, so the Compose runtime can replay that call by invoking it with a Composer and an
 * Integer. The constructor, the fields and the call in invoke all follow the same order and line
 * up one to one, so adding or moving a parameter means editing all three in step. Only the first
 * mask gets bit 0 set before updateChangedFlags; the other four go through updateChangedFlags as
 * stored. Invoke ignores the Integer's value and returns Unit.
 */
package com.renlevel.ui.screens;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.data.television.TelevisionChannel;
import com.renlevel.viewModels.TelevisionUiState;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Fields are read only to be forwarded in invoke, and none is checked for null here, so the class
 * acts as a fixed argument list.
 */
public final class TelevisionScreenCall implements Function2 {
    public final TelevisionUiState uiState;
    public final boolean flag;
    /**
     * These are raw List types, so element types are not checked here; the five lists are
     * forwarded in their stored order right after flag.
     */
    public final List firstList;
    public final List secondList;
    public final List thirdList;
    public final List fourthList;
    public final List fifthList;
    public final String firstText;
    public final String secondText;
    public final String thirdText;
    /**
     * firstMap sits between thirdText and fourthText in the argument order rather than beside the
     * other two maps, so it is easy to misplace when editing.
     */
    public final Map firstMap;
    public final String fourthText;
    /**
     * Five focus requesters are forwarded in order after fourthText; swapping two of them still
     * compiles but passes each one to the other's position.
     */
    public final FocusRequester firstFocusRequester;
    public final FocusRequester secondFocusRequester;
    public final FocusRequester thirdFocusRequester;
    public final FocusRequester fourthFocusRequester;
    public final FocusRequester fifthFocusRequester;
    public final LazyListState listState;
    /**
     * secondMap and thirdMap come after listState, apart from firstMap.
     */
    public final Map secondMap;
    public final Map thirdMap;
    /**
     * Two channels of the same type; as with the focus requesters, only their position keeps their
     * order.
     */
    public final TelevisionChannel firstChannel;
    public final TelevisionChannel secondChannel;
    public final String fifthText;
    public final Set itemSet;
    /**
     * Handlers and actions follow the callee's parameter order, not arity: four mixed Function1
     * and Function2 values, seven actions, a Function2, a Function1, the Function3, four more
     * actions and two Function1 values.
     */
    public final Function1 firstHandler;
    public final Function2 firstBiHandler;
    public final Function1 secondHandler;
    public final Function1 thirdHandler;
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final Function0 thirdAction;
    public final Function0 fourthAction;
    public final Function0 fifthAction;
    public final Function0 sixthAction;
    public final Function0 seventhAction;
    public final Function2 secondBiHandler;
    public final Function1 fourthHandler;
    public final Function3 triHandler;
    public final Function0 eighthAction;
    public final Function0 ninthAction;
    public final Function0 tenthAction;
    public final Function0 eleventhAction;
    public final Function1 fifthHandler;
    public final Function1 sixthHandler;
    /**
     * One mask per changed parameter of TelevisionScreenContent, kept as given at construction.
     */
    public final int changed;
    public final int changed1;
    public final int changed2;
    public final int changed3;
    public final int changed4;

    /**
     * Takes the forty-nine values in field order and stores each reference without validating it.
     */
    public TelevisionScreenCall(TelevisionUiState uiState, boolean flag, List firstList, List secondList,
            List thirdList, List fourthList, List fifthList, String firstText, String secondText, String thirdText,
            Map firstMap, String fourthText, FocusRequester firstFocusRequester,
            FocusRequester secondFocusRequester, FocusRequester thirdFocusRequester,
            FocusRequester fourthFocusRequester, FocusRequester fifthFocusRequester, LazyListState listState,
            Map secondMap, Map thirdMap, TelevisionChannel firstChannel, TelevisionChannel secondChannel,
            String fifthText, Set itemSet, Function1 firstHandler, Function2 firstBiHandler, Function1 secondHandler,
            Function1 thirdHandler, Function0 firstAction, Function0 secondAction, Function0 thirdAction,
            Function0 fourthAction, Function0 fifthAction, Function0 sixthAction, Function0 seventhAction,
            Function2 secondBiHandler, Function1 fourthHandler, Function3 triHandler, Function0 eighthAction,
            Function0 ninthAction, Function0 tenthAction, Function0 eleventhAction, Function1 fifthHandler,
            Function1 sixthHandler, int changed, int changed1, int changed2, int changed3, int changed4) {
        this.uiState = uiState;
        this.flag = flag;
        this.firstList = firstList;
        this.secondList = secondList;
        this.thirdList = thirdList;
        this.fourthList = fourthList;
        this.fifthList = fifthList;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.firstMap = firstMap;
        this.fourthText = fourthText;
        this.firstFocusRequester = firstFocusRequester;
        this.secondFocusRequester = secondFocusRequester;
        this.thirdFocusRequester = thirdFocusRequester;
        this.fourthFocusRequester = fourthFocusRequester;
        this.fifthFocusRequester = fifthFocusRequester;
        this.listState = listState;
        this.secondMap = secondMap;
        this.thirdMap = thirdMap;
        this.firstChannel = firstChannel;
        this.secondChannel = secondChannel;
        this.fifthText = fifthText;
        this.itemSet = itemSet;
        this.firstHandler = firstHandler;
        this.firstBiHandler = firstBiHandler;
        this.secondHandler = secondHandler;
        this.thirdHandler = thirdHandler;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.thirdAction = thirdAction;
        this.fourthAction = fourthAction;
        this.fifthAction = fifthAction;
        this.sixthAction = sixthAction;
        this.seventhAction = seventhAction;
        this.secondBiHandler = secondBiHandler;
        this.fourthHandler = fourthHandler;
        this.triHandler = triHandler;
        this.eighthAction = eighthAction;
        this.ninthAction = ninthAction;
        this.tenthAction = tenthAction;
        this.eleventhAction = eleventhAction;
        this.fifthHandler = fifthHandler;
        this.sixthHandler = sixthHandler;
        this.changed = changed;
        this.changed1 = changed1;
        this.changed2 = changed2;
        this.changed3 = changed3;
        this.changed4 = changed4;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // A non-Composer argument throws ClassCastException, and the cast and unboxing on the next
        // line throw for a non-Integer or a null.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // For example, changed 8 becomes 9 before updateChangedFlags, while a changed1 of 8 is
        // converted as 8.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // Each mask is converted by its own call, so bits in one never spill into another.
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changed2);
        int updateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.changed3);
        int updateChangedFlags5 = RecomposeScopeImplKt.updateChangedFlags(this.changed4);
        // The Composer goes after sixthHandler and before the five converted masks, in the
        // position TelevisionScreenContent's parameter list takes it.
        TelevisionScreenKt.TelevisionScreenContent(this.uiState, this.flag, this.firstList, this.secondList,
                this.thirdList, this.fourthList, this.fifthList, this.firstText, this.secondText, this.thirdText,
                this.firstMap, this.fourthText, this.firstFocusRequester, this.secondFocusRequester,
                this.thirdFocusRequester, this.fourthFocusRequester, this.fifthFocusRequester, this.listState,
                this.secondMap, this.thirdMap, this.firstChannel, this.secondChannel, this.fifthText, this.itemSet,
                this.firstHandler, this.firstBiHandler, this.secondHandler, this.thirdHandler, this.firstAction,
                this.secondAction, this.thirdAction, this.fourthAction, this.fifthAction, this.sixthAction,
                this.seventhAction, this.secondBiHandler, this.fourthHandler, this.triHandler, this.eighthAction,
                this.ninthAction, this.tenthAction, this.eleventhAction, this.fifthHandler, this.sixthHandler,
                composer, updateChangedFlags, updateChangedFlags2, updateChangedFlags3, updateChangedFlags4,
                updateChangedFlags5);
        // Whatever TelevisionScreenContent produces is not returned; the caller always gets Unit.
        return Unit.INSTANCE;
    }
}
