/*
 * Calls the stored selection callback with the stored movie and returns Unit, so a click handler
 * that takes no arguments can deliver one fixed movie.
 */
package com.renlevel.ui.screens;

import com.renlevel.data.model.MovieDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Passes the captured movie to the selection callback.
 */
public final class MovieClickAction implements Function0 {

    public final int kind;
    public final Function1 onSelect;
    public final MovieDto movie;

    public MovieClickAction(Function1 onSelect, MovieDto movie, int kind) {
        this.kind = kind;
        this.onSelect = onSelect;
        this.movie = movie;
    }

    @Override
    public Object invoke() {
        // Both branches make the same call, so kind has no effect, and any value onSelect returns
        // is discarded.
        switch (kind) {
            case 0:
                onSelect.invoke(movie);
                return Unit.INSTANCE;
            default:
                onSelect.invoke(movie);
                return Unit.INSTANCE;
        }
    }
}
