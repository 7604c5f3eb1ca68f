/*
 * Re-invokes the television category column composable with a large, fixed set of captured
 * arguments, in the shape of a Composer-and-int callback. The constructor stores a row scope, a
 * flag, a UI state, five lists, five strings, a set, three maps, five focus requesters, eighteen
 * Function1 callbacks, twelve Function0 actions and six changed masks. invoke forwards all of them
 * in the same order, adding only the Composer and the adjusted masks. Both variant branches
 * perform identical work, so the variant value does not affect the outcome.
 */
package com.renlevel.ui.screens;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.viewModels.TelevisionUiState;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TelevisionScreenComposable implements Function2 {
    public final int variant;
    /**
     * Forwarded as the first argument to TelevisionCategoryColumn and never read here.
     */
    public final RowScope rowScope;
    public final boolean flag;
    /**
     * Captured at construction, so a call through this instance passes this exact state object
     * rather than a newer one.
     */
    public final TelevisionUiState state;
    /**
     * The data fields from here through text5 are held only to be handed back in the same order;
     * this class neither reads nor changes them.
     */
    public final List list1;
    public final List list2;
    public final String text1;
    public final Set set;
    public final List list3;
    public final String text2;
    public final List list4;
    public final String text3;
    public final Map map1;
    public final Map map2;
    public final Map map3;
    public final List list5;
    public final String text4;
    public final String text5;
    /**
     * Stored as the same requester objects the constructor received, so the column gets those
     * instances on every invoke rather than new ones.
     */
    public final FocusRequester focusRequester1;
    public final FocusRequester focusRequester2;
    public final FocusRequester focusRequester3;
    public final FocusRequester focusRequester4;
    public final FocusRequester focusRequester5;
    /**
     * Callbacks and actions keep their constructor order, including callback16 placed between
     * action4 and action5. That interleaving must match TelevisionCategoryColumn's parameter list,
     * and because the Function1 fields share one raw type, swapping two of them would still
     * compile.
     */
    public final Function1 callback1;
    public final Function1 callback2;
    public final Function1 callback3;
    public final Function1 callback4;
    public final Function1 callback5;
    public final Function1 callback6;
    public final Function1 callback7;
    public final Function1 callback8;
    public final Function1 callback9;
    public final Function1 callback10;
    public final Function1 callback11;
    public final Function1 callback12;
    public final Function1 callback13;
    public final Function1 callback14;
    public final Function1 callback15;
    public final Function0 action1;
    public final Function0 action2;
    public final Function0 action3;
    public final Function0 action4;
    public final Function1 callback16;
    public final Function0 action5;
    public final Function0 action6;
    public final Function0 action7;
    public final Function0 action8;
    public final Function0 action9;
    public final Function0 action10;
    public final Function0 action11;
    public final Function0 action12;
    public final Function1 callback17;
    public final Function1 callback18;
    /**
     * Six masks, each passed through updateChangedFlags and then to the callee's six trailing int
     * parameters in this same order.
     */
    public final int changed;
    public final int changed1;
    public final int changed2;
    public final int changed3;
    public final int changed4;
    public final int changed5;

    /**
     * The constructor only assigns fields and performs no checks, so any null argument is stored
     * as given and reaches the callee unchanged on invoke.
     */
    public TelevisionScreenComposable(RowScope rowScope, boolean flag, TelevisionUiState state, List list1,
            List list2, String text1, Set set, List list3, String text2, List list4, String text3, Map map1,
            Map map2, Map map3, List list5, String text4, String text5, FocusRequester focusRequester1,
            FocusRequester focusRequester2, FocusRequester focusRequester3, FocusRequester focusRequester4,
            FocusRequester focusRequester5, Function1 callback1, Function1 callback2, Function1 callback3,
            Function1 callback4, Function1 callback5, Function1 callback6, Function1 callback7, Function1 callback8,
            Function1 callback9, Function1 callback10, Function1 callback11, Function1 callback12,
            Function1 callback13, Function1 callback14, Function1 callback15, Function0 action1, Function0 action2,
            Function0 action3, Function0 action4, Function1 callback16, Function0 action5, Function0 action6,
            Function0 action7, Function0 action8, Function0 action9, Function0 action10, Function0 action11,
            Function0 action12, Function1 callback17, Function1 callback18, int changed, int changed1, int changed2,
            int changed3, int changed4, int changed5, int variant) {
        this.variant = variant;
        this.rowScope = rowScope;
        this.flag = flag;
        this.state = state;
        this.list1 = list1;
        this.list2 = list2;
        this.text1 = text1;
        this.set = set;
        this.list3 = list3;
        this.text2 = text2;
        this.list4 = list4;
        this.text3 = text3;
        this.map1 = map1;
        this.map2 = map2;
        this.map3 = map3;
        this.list5 = list5;
        this.text4 = text4;
        this.text5 = text5;
        this.focusRequester1 = focusRequester1;
        this.focusRequester2 = focusRequester2;
        this.focusRequester3 = focusRequester3;
        this.focusRequester4 = focusRequester4;
        this.focusRequester5 = focusRequester5;
        this.callback1 = callback1;
        this.callback2 = callback2;
        this.callback3 = callback3;
        this.callback4 = callback4;
        this.callback5 = callback5;
        this.callback6 = callback6;
        this.callback7 = callback7;
        this.callback8 = callback8;
        this.callback9 = callback9;
        this.callback10 = callback10;
        this.callback11 = callback11;
        this.callback12 = callback12;
        this.callback13 = callback13;
        this.callback14 = callback14;
        this.callback15 = callback15;
        this.action1 = action1;
        this.action2 = action2;
        this.action3 = action3;
        this.action4 = action4;
        this.callback16 = callback16;
        this.action5 = action5;
        this.action6 = action6;
        this.action7 = action7;
        this.action8 = action8;
        this.action9 = action9;
        this.action10 = action10;
        this.action11 = action11;
        this.action12 = action12;
        this.callback17 = callback17;
        this.callback18 = callback18;
        this.changed = changed;
        this.changed1 = changed1;
        this.changed2 = changed2;
        this.changed3 = changed3;
        this.changed4 = changed4;
        this.changed5 = changed5;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        // The Composer is cast once before the switch, so a non-Composer first argument fails in
        // either branch.
        Composer composer = (Composer) obj;
        switch (variant) {
            case 0:
                {
                    ((Integer) obj2).getClass();
                    // Only the first mask gets bit 0 set, so a changed of 0x10 becomes 0x11 before
                    // adjustment; changed1 to changed5 are adjusted without it.
                    int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    int updatedChanged1 = RecomposeScopeImplKt.updateChangedFlags(changed1);
                    int updatedChanged2 = RecomposeScopeImplKt.updateChangedFlags(changed2);
                    int updatedChanged3 = RecomposeScopeImplKt.updateChangedFlags(changed3);
                    int updatedChanged4 = RecomposeScopeImplKt.updateChangedFlags(changed4);
                    int updatedChanged5 = RecomposeScopeImplKt.updateChangedFlags(changed5);
                    // Argument order mirrors the constructor exactly, so a parameter added there
                    // must be added to both calls here in the matching position.
                    TelevisionScreenKt.TelevisionCategoryColumn(rowScope, this.flag, state, list1, list2, text1, set,
                            list3, text2, list4, text3, map1, map2, map3, list5, text4, text5, focusRequester1,
                            focusRequester2, focusRequester3, focusRequester4, focusRequester5, callback1, callback2,
                            callback3, callback4, callback5, callback6, callback7, callback8, callback9, callback10,
                            callback11, callback12, callback13, callback14, callback15, action1, action2, action3,
                            action4, callback16, action5, action6, action7, action8, action9, action10, action11,
                            action12, callback17, callback18, composer, updatedChanged, updatedChanged1,
                            updatedChanged2, updatedChanged3, updatedChanged4, updatedChanged5);
                    // Anything the callee returns is ignored, and Unit is returned to satisfy the
                    // Kotlin function type.
                    return Unit.INSTANCE;
                }
            // Identical to case 0, so any change to the call has to be repeated here to keep both
            // variants in step.
            default:
                {
                    ((Integer) obj2).getClass();
                    int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    int updatedChanged1 = RecomposeScopeImplKt.updateChangedFlags(changed1);
                    int updatedChanged2 = RecomposeScopeImplKt.updateChangedFlags(changed2);
                    int updatedChanged3 = RecomposeScopeImplKt.updateChangedFlags(changed3);
                    int updatedChanged4 = RecomposeScopeImplKt.updateChangedFlags(changed4);
                    int updatedChanged5 = RecomposeScopeImplKt.updateChangedFlags(changed5);
                    TelevisionScreenKt.TelevisionCategoryColumn(rowScope, this.flag, state, list1, list2, text1, set,
                            list3, text2, list4, text3, map1, map2, map3, list5, text4, text5, focusRequester1,
                            focusRequester2, focusRequester3, focusRequester4, focusRequester5, callback1, callback2,
                            callback3, callback4, callback5, callback6, callback7, callback8, callback9, callback10,
                            callback11, callback12, callback13, callback14, callback15, action1, action2, action3,
                            action4, callback16, action5, action6, action7, action8, action9, action10, action11,
                            action12, callback17, callback18, composer, updatedChanged, updatedChanged1,
                            updatedChanged2, updatedChanged3, updatedChanged4, updatedChanged5);
                    return Unit.INSTANCE;
                }
        }
    }
}
