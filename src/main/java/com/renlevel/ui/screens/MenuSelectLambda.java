/*
 * Reports an add-movies submenu choice and then signals completion through onDone. Kind 0 sends
 * AddMoviesSubMenu.SearchMovies to onSelect, and any other kind sends AddMoviesSubMenu.Browse.
 */
package com.renlevel.ui.screens;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MenuSelectLambda implements Function0 {
    public final Function1 onSelect;
    public final Function0 onDone;
    public final int kind;

    /**
     * Unlike the sibling callback classes, kind is the first constructor argument here.
     */
    public MenuSelectLambda(final int kind, final Function0 onDone, final Function1 onSelect) {
        this.kind = kind;
        this.onSelect = onSelect;
        this.onDone = onDone;
    }

    public final Object invoke() {
        switch (this.kind) {
            default: {
                this.onSelect.invoke(AddMoviesSubMenu.Browse);
                // onSelect runs before onDone, so the choice is delivered before the completion
                // step.
                this.onDone.invoke();
                return Unit.INSTANCE;
            }
            case 0: {
                this.onSelect.invoke(AddMoviesSubMenu.SearchMovies);
                this.onDone.invoke();
                return Unit.INSTANCE;
            }
        }
    }
}
