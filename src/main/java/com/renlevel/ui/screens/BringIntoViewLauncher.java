/*
 * Picks one of three block objects by kind and passes it to BuildersKt.c, with the scope and the
 * shared BringIntoViewRequester, then returns Unit. Kinds 0 and 1 each pick their own block, and
 * every other kind falls to the default block.
 */
package com.renlevel.ui.screens;

import androidx.compose.foundation.relocation.BringIntoViewRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class BringIntoViewLauncher implements Function0 {
    /**
     * Chooses the branch in invoke and is fixed at construction, so one instance always hands over
     * the same kind of block.
     */
    public final int kind;
    public final CoroutineScope scope;
    public final BringIntoViewRequester requester;

    public BringIntoViewLauncher(CoroutineScope scope, BringIntoViewRequester requester, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.requester = requester;
    }

    @Override
    public final Object invoke() {
        Unit result;
        switch (this.kind) {
            case 1:
                BuildersKt.c(this.scope, null, null, new EinthusanScreenKt$EinthusanScreen$5$1$1$1$14$6$3$1$1(this.requester, null), 3);
                result = Unit.INSTANCE;
                break;
            default:
                BuildersKt.c(this.scope, null, null, new EinthusanScreenKt$EinthusanScreen$5$1$1$1$9$7$1$1(this.requester, null), 3);
                result = Unit.INSTANCE;
                break;
            case 0:
                BuildersKt.c(this.scope, null, null, new EinthusanScreenKt$EinthusanScreen$5$1$1$1$14$3$1$1(this.requester, null), 3);
                result = Unit.INSTANCE;
        }
        return result;
    }
}
