/*
 * Selects one AddMoviesSubMenu entry through onSelect, then runs the optional onComplete and
 * finally onClose, in that order.
 */
package com.renlevel.ui.screens;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SubMenuSelector implements Function0 {
    public final int kind;
    public final Function1 onSelect;
    public final Function0 onComplete;
    public final Function0 onClose;

    public SubMenuSelector(Function1 onSelect, Function0 onComplete, Function0 onClose, int kind) {
        this.kind = kind;
        this.onSelect = onSelect;
        this.onComplete = onComplete;
        this.onClose = onClose;
    }

    @Override
    public final Object invoke() {
        Function0 onComplete;
        // Kind 0 selects Browse and every other kind selects SearchMovies; the rest of both
        // branches is identical.
        switch (this.kind) {
            default:
                this.onSelect.invoke(AddMoviesSubMenu.SearchMovies);
                onComplete = this.onComplete;
                // onComplete may be null and is then skipped, while onSelect and onClose are
                // called without a check and must be non-null.
                if (onComplete != null) {
                    onComplete.invoke();
                }
                this.onClose.invoke();
                return Unit.INSTANCE;
            case 0:
                this.onSelect.invoke(AddMoviesSubMenu.Browse);
                onComplete = this.onComplete;
                if (onComplete != null) {
                    onComplete.invoke();
                }
                this.onClose.invoke();
                return Unit.INSTANCE;
        }
    }
}
