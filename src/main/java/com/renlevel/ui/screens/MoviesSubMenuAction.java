/*
 * A no-argument callback over three Compose states. With kind 0 it runs one of two stored actions,
 * chosen by the first state. Any other kind resets all three states.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MoviesSubMenuAction implements Function0 {
    // 0: runs the action for the selected sub menu, otherwise resets the three states.
    public final int kind;
    public final MutableState firstState;
    public final MutableState secondState;
    public final MutableState thirdState;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The cast allows null, which compares unequal to SearchMovies and so selects the
                // third state's action.
                if (((AddMoviesSubMenu) this.firstState.getValue()) == AddMoviesSubMenu.SearchMovies) {
                    Function0 searchAction = (Function0) this.secondState.getValue();
                    if (searchAction != null) {
                        searchAction.invoke();
                        break;
                    }
                } else {
                    Function0 otherAction = (Function0) this.thirdState.getValue();
                    if (otherAction != null) {
                        otherAction.invoke();
                        break;
                    }
                }
                // If the chosen state holds null nothing runs, and the other action is not tried
                // as a fallback.
                break;
            default:
                // The reset path needs the first state to accept a Boolean and the second a
                // String, which are different types from what kind 0 reads from them.
                this.firstState.setValue(Boolean.FALSE);
                this.secondState.setValue("");
                this.thirdState.setValue(null);
                break;
        }
        return Unit.INSTANCE;
    }

    public MoviesSubMenuAction(MutableState firstState, MutableState secondState, MutableState thirdState, int kind) {
        this.kind = kind;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
    }
}
