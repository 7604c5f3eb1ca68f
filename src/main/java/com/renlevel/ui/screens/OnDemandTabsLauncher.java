/*
 * Pairs a coroutine scope with a list: invoke wraps the list in one of two OnDemandTabsSearchBar
 * blocks chosen by kind and hands it with the scope to BuildersKt.c, returning Unit.
 */
package com.renlevel.ui.screens;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class OnDemandTabsLauncher implements Function0 {
    /**
     * Only 0 is matched; every other value takes the second block.
     */
    public final int kind;
    public final CoroutineScope scope;
    public final List list;

    public OnDemandTabsLauncher(CoroutineScope scope, List list, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.list = list;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    OnDemandScreenKt$OnDemandTabsSearchBar$2$2$8$1$1 block = new OnDemandScreenKt$OnDemandTabsSearchBar$2$2$8$1$1(list,
                            null);
                    // The list is passed into the block as is; nothing here reads or changes it,
                    // and the result of BuildersKt.c is dropped.
                    BuildersKt.c(scope, null, null, block, 3);
                    return Unit.INSTANCE;
                }
            default:
                {
                    OnDemandScreenKt$OnDemandTabsSearchBar$2$2$3$1$1 block = new OnDemandScreenKt$OnDemandTabsSearchBar$2$2$3$1$1(list,
                            null);
                    BuildersKt.c(scope, null, null, block, 3);
                    return Unit.INSTANCE;
                }
        }
    }
}
