/*
 * Left-edge callback for the movies screen. Every kind calls MoviesScreenKt.handleLeftEdge with
 * the captured function and the four captured state holders, always in the same order, and returns
 * Unit. The kind only affects logging: kind 3 first writes a debug line under the MoviesNav tag
 * naming LATEST as the source. All other kinds log nothing, including values above 7, which go
 * through the default branch. The state holders are passed as objects, so handleLeftEdge sees
 * whatever values they hold when invoke runs, not when the action was built.
 */
package com.renlevel.ui.screens;

import android.util.Log;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MoviesNavigationAction implements Function0 {
    /**
     * Identifies which caller built the action. Values 0 to 7 are listed; any other value takes
     * the default branch, which behaves like the branches that do not log.
     */
    public final int kind;
    public final Function0 function;
    public final MutableState state;
    public final MutableState state1;
    public final MutableState state2;
    public final MutableState state3;

    public MoviesNavigationAction(Function0 function0, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, int i10) {
        this.kind = i10;
        this.function = function0;
        this.state = mutableState;
        this.state1 = mutableState2;
        this.state2 = mutableState3;
        this.state3 = mutableState4;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Every branch passes the arguments as function, state, state1, state2, state3. If
                // handleLeftEdge's parameter order changes, all nine calls must change with it.
                MoviesScreenKt.handleLeftEdge(this.function, this.state, this.state1, this.state2, this.state3);
                return Unit.INSTANCE;
            case 1:
                MutableState mutableState = this.state2;
                MutableState mutableState2 = this.state3;
                MoviesScreenKt.handleLeftEdge(this.function, this.state, this.state1, mutableState, mutableState2);
                return Unit.INSTANCE;
            case 2:
                MutableState mutableState3 = this.state2;
                MutableState mutableState4 = this.state3;
                MoviesScreenKt.handleLeftEdge(this.function, this.state, this.state1, mutableState3, mutableState4);
                return Unit.INSTANCE;
            case 3:
                // The line is logged before the handler runs, so it appears even if handleLeftEdge
                // throws.
                Log.d("MoviesNav", "onLeftEdge from LATEST");
                MoviesScreenKt.handleLeftEdge(this.function, this.state, this.state1, this.state2, this.state3);
                return Unit.INSTANCE;
            case 4:
                MutableState mutableState5 = this.state2;
                MutableState mutableState6 = this.state3;
                MoviesScreenKt.handleLeftEdge(this.function, this.state, this.state1, mutableState5, mutableState6);
                return Unit.INSTANCE;
            case 5:
                MutableState mutableState7 = this.state2;
                MutableState mutableState8 = this.state3;
                MoviesScreenKt.handleLeftEdge(this.function, this.state, this.state1, mutableState7, mutableState8);
                return Unit.INSTANCE;
            case 6:
                MutableState mutableState9 = this.state2;
                MutableState mutableState10 = this.state3;
                MoviesScreenKt.handleLeftEdge(this.function, this.state, this.state1, mutableState9, mutableState10);
                return Unit.INSTANCE;
            case 7:
                MutableState mutableState11 = this.state2;
                MutableState mutableState12 = this.state3;
                MoviesScreenKt.handleLeftEdge(this.function, this.state, this.state1, mutableState11, mutableState12);
                return Unit.INSTANCE;
            default:
                MutableState mutableState13 = this.state2;
                MutableState mutableState14 = this.state3;
                MoviesScreenKt.handleLeftEdge(this.function, this.state, this.state1, mutableState13, mutableState14);
                return Unit.INSTANCE;
        }
    }
}
