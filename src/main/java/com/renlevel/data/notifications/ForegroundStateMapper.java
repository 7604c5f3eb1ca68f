/*
 * Feeds an int through AppForegroundTracker.adjustActiveCount as an IntUnaryOperator, with andThen
 * and compose supplied by the j$ default-method helpers.
 */
package com.renlevel.data.notifications;

import j$.util.function.IntUnaryOperator$_CC;

import java.util.function.IntUnaryOperator;

public final class ForegroundStateMapper implements IntUnaryOperator {
    public ForegroundStateMapper() {
    }

    public IntUnaryOperator andThen(IntUnaryOperator intUnaryOperator) {
        return IntUnaryOperator$_CC.$default$andThen(this, intUnaryOperator);
    }

    @Override //java.util.function.IntUnaryOperator
    public final int applyAsInt(int i) {
        return AppForegroundTracker.adjustActiveCount(i);
    }

    /**
     * compose runs the given operator first and this one on its result; andThen runs them the
     * other way round.
     */
    public IntUnaryOperator compose(IntUnaryOperator intUnaryOperator) {
        return IntUnaryOperator$_CC.$default$compose(this, intUnaryOperator);
    }
}
