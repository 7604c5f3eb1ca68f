/*
 * Holds every argument of one EinthusanContent call so that the call can be replayed later with a
 * fresh Composer. The constructor copies the fourteen content arguments, two changed masks and a
 * defaults mask into final fields. invoke passes them back in the same order. Only the two changed
 * masks are altered on the way, through updateChangedFlags, and the Composer is taken from
 * invoke's first argument.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EinthusanScreenContent2 implements Function2 {
    public final List list;
    public final Object item;
    public final Map map;
    public final Function1 function1;
    public final Function1 function12;
    public final Function0 function0;
    public final FocusRequester focusRequester;
    public final FocusRequester focusRequester2;
    public final FocusRequester focusRequester3;
    public final FocusRequester focusRequester4;
    public final boolean flag;
    public final Function0 function02;
    public final Function0 function03;
    public final Function0 function04;
    /**
     * Two Compose changed masks are kept because EinthusanContent has more parameters than one int
     * of per-parameter change bits can describe. changed covers the earlier parameters and
     * changed1 the later ones.
     */
    public final int changed;
    public final int changed1;
    /**
     * Forwarded as it is, without updateChangedFlags, because it records which parameters took
     * default values rather than what changed.
     */
    public final int defaults;

    public EinthusanScreenContent2(List list, Object obj, Map map, Function1 function1, Function1 function12, Function0 function0, FocusRequester focusRequester, FocusRequester focusRequester2, FocusRequester focusRequester3, FocusRequester focusRequester4, boolean z10, Function0 function02, Function0 function03, Function0 function04, int i10, int i11, int i12) {
        this.list = list;
        this.item = obj;
        this.map = map;
        this.function1 = function1;
        this.function12 = function12;
        this.function0 = function0;
        this.focusRequester = focusRequester;
        this.focusRequester2 = focusRequester2;
        this.focusRequester3 = focusRequester3;
        this.focusRequester4 = focusRequester4;
        this.flag = z10;
        this.function02 = function02;
        this.function03 = function03;
        this.function04 = function04;
        this.changed = i10;
        this.changed1 = i11;
        this.defaults = i12;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // ORing 1 sets the lowest bit of the first mask, the bit Compose reads as a forced
        // recomposition, so the replayed call does not skip. Only the first mask carries that bit,
        // so changed1 is passed without the | 1.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        // The argument order must match EinthusanContent's parameter list exactly. The cast of obj
        // throws ClassCastException if invoke is given anything other than a Composer.
        EinthusanScreenKt.EinthusanContent(this.list, this.item, this.map, this.function1, this.function12, this.function0, this.focusRequester, this.focusRequester2, this.focusRequester3, this.focusRequester4, this.flag, this.function02, this.function03, this.function04, (Composer) obj, iUpdateChangedFlags, iUpdateChangedFlags2, this.defaults);
        return Unit.INSTANCE;
    }
}
