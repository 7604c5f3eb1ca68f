/*
 * Forwards a grid selection. On each invoke it reads the stored option's value through getValue
 * and passes it to onSelect, then returns Unit. No state is kept between calls other than the two
 * references set in the constructor.
 */
package com.renlevel.ui.screens.moviesgrid;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MoviesGridOptionClick implements Function0 {
    public final Function1 onSelect;
    public final MoviesGridSelectionOption option;

    public MoviesGridOptionClick(Function1 onSelect, MoviesGridSelectionOption option) {
        this.onSelect = onSelect;
        this.option = option;
    }

    @Override
    public final Object invoke() {
        Object value = this.option.getValue();
        onSelect.invoke(value);
        return Unit.INSTANCE;
    }
}
