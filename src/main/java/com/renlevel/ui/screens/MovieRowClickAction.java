/*
 * Forwards the title and params of one movie row in the home UI state to a two-argument click
 * callback, with variant choosing the row: 0 latest, 1 favourites, 2 the 2024 row and anything
 * else the 2023 row. The row is read from the stored HomeUiState when the action runs, not when it
 * is built.
 */
package com.renlevel.ui.screens;

import com.renlevel.ui.screens.home.HomeUiState;
import com.renlevel.ui.screens.home.MovieParams;
import com.renlevel.ui.screens.home.MovieRowState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** Passes the title and params of one movie row of the home state to the callback. */
public final class MovieRowClickAction implements Function0 {
    public final int variant;
    public final Function2 onRowClick;
    /**
     * State object captured at construction; a newer HomeUiState instance is not seen unless a new
     * action is created.
     */
    public final HomeUiState state;

    public MovieRowClickAction(Function2 onRowClick, HomeUiState state, int variant) {
        this.variant = variant;
        this.onRowClick = onRowClick;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                {
                    MovieRowState row = state.getLatestMovies();
                    String title = row.getTitle();
                    MovieParams params = row.getParams();
                    // Title goes first and params second, in the same order in every branch.
                    this.onRowClick.invoke(title, params);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    MovieRowState row = state.getFavouriteMovies();
                    String title = row.getTitle();
                    MovieParams params = row.getParams();
                    this.onRowClick.invoke(title, params);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    MovieRowState row = state.getMovies2024();
                    String title = row.getTitle();
                    MovieParams params = row.getParams();
                    this.onRowClick.invoke(title, params);
                    return Unit.INSTANCE;
                }
            default:
                {
                    MovieRowState row = state.getMovies2023();
                    String title = row.getTitle();
                    MovieParams params = row.getParams();
                    this.onRowClick.invoke(title, params);
                    return Unit.INSTANCE;
                }
        }
    }
}
