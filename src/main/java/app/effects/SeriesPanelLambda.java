/*
 * Wraps a panel action and two mutable states so that invoking the object runs handlePanelAction
 * with them. Every kind value takes the same path, so kind does not change what an invocation
 * does. Only the three captured references do.
 */
package app.effects;

import androidx.compose.runtime.MutableState;

import com.renlevel.ui.screens.series.SeriesContentScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Two instances with different kind but the same captured references behave identically.
 */
public final class SeriesPanelLambda implements Function0 {
    public final int kind;
    public final Function0 onAction;
    public final MutableState pendingState;
    public final MutableState visibleState;

    /**
     * The action goes into onAction, the first state into pendingState and the second into
     * visibleState, and handlePanelAction receives them in that order.
     */
    public SeriesPanelLambda(Function0 function0, MutableState mutableState, MutableState mutableState2, int kind) {
        this.kind = kind;
        this.onAction = function0;
        this.pendingState = mutableState;
        this.visibleState = mutableState2;
    }

    @Override
    public final Object invoke() {
        // Each case makes the same call, including default for values outside 0 to 8, so any int
        // is accepted for kind.
        switch (this.kind) {
            case 0: {
                SeriesContentScreenKt.handlePanelAction(this.onAction, this.pendingState, this.visibleState);
                return Unit.INSTANCE;
            }
            case 1: {
                SeriesContentScreenKt.handlePanelAction(this.onAction, this.pendingState, this.visibleState);
                return Unit.INSTANCE;
            }
            case 2: {
                SeriesContentScreenKt.handlePanelAction(this.onAction, this.pendingState, this.visibleState);
                return Unit.INSTANCE;
            }
            case 3: {
                SeriesContentScreenKt.handlePanelAction(this.onAction, this.pendingState, this.visibleState);
                return Unit.INSTANCE;
            }
            case 4: {
                SeriesContentScreenKt.handlePanelAction(this.onAction, this.pendingState, this.visibleState);
                return Unit.INSTANCE;
            }
            case 5: {
                SeriesContentScreenKt.handlePanelAction(this.onAction, this.pendingState, this.visibleState);
                return Unit.INSTANCE;
            }
            case 6: {
                SeriesContentScreenKt.handlePanelAction(this.onAction, this.pendingState, this.visibleState);
                return Unit.INSTANCE;
            }
            case 7: {
                SeriesContentScreenKt.handlePanelAction(this.onAction, this.pendingState, this.visibleState);
                return Unit.INSTANCE;
            }
            case 8: {
                SeriesContentScreenKt.handlePanelAction(this.onAction, this.pendingState, this.visibleState);
                return Unit.INSTANCE;
            }
            // Default also covers negative kinds and any value above 8.
            default: {
                SeriesContentScreenKt.handlePanelAction(this.onAction, this.pendingState, this.visibleState);
                return Unit.INSTANCE;
            }
        }
    }
}
