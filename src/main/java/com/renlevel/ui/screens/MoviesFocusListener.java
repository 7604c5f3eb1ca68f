/*
 * Reacts to a focused item index in one of five rows of the movies screen, with variant choosing
 * the row: 0 the just-in banners, 1 latest, 2 the 2024 row, 3 the 2023 row and any other value the
 * 4K row. Unless focus is suppressed, each branch hands the ui state, section and index to
 * MoviesScreenKt.onSectionFocused, together with the section, index, hero, row and scroll
 * MutableStates shared with the screen, and then tells the HomeFocusCoordinator which item in
 * which section gained focus. The just-in and latest branches also write a debug log line about
 * the focused item before doing so.
 */
package com.renlevel.ui.screens;

import android.util.Log;

import androidx.compose.runtime.MutableState;

import com.renlevel.data.banners.BannerContentItem;
import com.renlevel.data.model.MovieDto;
import com.renlevel.ui.screens.home.ContentSection;
import com.renlevel.ui.screens.home.HomeFocusCoordinator;
import com.renlevel.ui.screens.movies.MoviesUiState;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/** Handles a focused item index in one section of the movies screen. */
public final class MoviesFocusListener implements Function1 {
    /**
     * Any value other than 0 to 3, negatives included, selects the 4K row.
     */
    public final int variant;
    public final HomeFocusCoordinator coordinator;
    /**
     * Checked through MoviesScreenKt.isFocusSuppressed on every call rather than once at
     * construction.
     */
    public final MutableState suppressState;
    public final MoviesUiState uiState;
    public final MutableState sectionState;
    public final MutableState indexState;
    public final MutableState heroState;
    public final MutableState rowState;
    /**
     * Scroll state is handed on to onSectionFocused along with the other shared states; the home
     * screen listener has no such slot.
     */
    public final MutableState scrollState;

    public MoviesFocusListener(HomeFocusCoordinator coordinator, MutableState suppressState, MoviesUiState uiState,
            MutableState sectionState, MutableState indexState, MutableState heroState, MutableState rowState,
            MutableState scrollState, int variant) {
        this.variant = variant;
        this.coordinator = coordinator;
        this.suppressState = suppressState;
        this.uiState = uiState;
        this.sectionState = sectionState;
        this.indexState = indexState;
        this.heroState = heroState;
        this.rowState = rowState;
        this.scrollState = scrollState;
    }

    @Override
    public final Object invoke(Object indexArg) {
        int variant = this.variant;
        // The argument must be a non-null Integer, or the cast or unboxing throws.
        int index = (Integer) indexArg;
        switch (variant) {
            case 0:
                {
                    Unit unit;
                    if (MoviesScreenKt.isFocusSuppressed(this.suppressState)) {
                        unit = Unit.INSTANCE;
                    } else {
                        MoviesUiState state = this.uiState;
                        // getOrNull returns null for an index outside the banner list, for example
                        // index 5 in a list of 3, so id and title become null and logging goes on
                        // instead of the call failing.
                        BannerContentItem banner = (BannerContentItem) CollectionsKt.getOrNull(state.banners, index);
                        String id = banner != null ? banner.getId() : null;
                        // The title lookup repeats the same getOrNull on the same ui state object,
                        // so both reads refer to the same banner.
                        BannerContentItem banner1 = (BannerContentItem) CollectionsKt.getOrNull(state.banners, index);
                        String title = banner1 != null ? banner1.getTitle() : null;
                        // The message ends with the title between single quotes, so an empty title
                        // still shows as a pair of quotes.
                        Log.d("MoviesFocus",
                                androidx.recyclerview.widget.a_2.s("JUST_IN focused index=", index, " id=", id,
                                " title='").append(title).append("'").toString());
                        ContentSection section = ContentSection.JUST_IN;
                        // Logging happens before the shared states are updated; the just-in and
                        // latest branches differ only in which list they read and which section
                        // they pass.
                        MoviesScreenKt.onSectionFocused(state, sectionState, indexState, heroState, rowState,
                                scrollState, section, index);
                        coordinator.onItemFocused(section, index);
                        unit = Unit.INSTANCE;
                    }
                    return unit;
                }
            case 1:
                {
                    Unit unit;
                    if (MoviesScreenKt.isFocusSuppressed(this.suppressState)) {
                        unit = Unit.INSTANCE;
                    } else {
                        MoviesUiState state = this.uiState;
                        // Latest entries come from state.latest.movies and are looked up the same
                        // way, so an out-of-range index again logs null id and title.
                        MovieDto movie = (MovieDto) CollectionsKt.getOrNull(state.latest.movies, index);
                        String id = movie != null ? movie.getId() : null;
                        MovieDto movie1 = (MovieDto) CollectionsKt.getOrNull(state.latest.movies, index);
                        String title = movie1 != null ? movie1.getTitle() : null;
                        Log.d("MoviesFocus",
                                androidx.recyclerview.widget.a_2.s("LATEST focused index=", index, " id=", id,
                                " title='").append(title).append("'").toString());
                        ContentSection section = ContentSection.LATEST;
                        MoviesScreenKt.onSectionFocused(state, sectionState, indexState, heroState, rowState,
                                scrollState, section, index);
                        coordinator.onItemFocused(section, index);
                        unit = Unit.INSTANCE;
                    }
                    return unit;
                }
            case 2:
                {
                    Unit unit;
                    if (MoviesScreenKt.isFocusSuppressed(this.suppressState)) {
                        unit = Unit.INSTANCE;
                    } else {
                        // The 2024, 2023 and 4K branches do no logging and go straight to the
                        // state update and the coordinator call.
                        ContentSection section = ContentSection.Y2024;
                        MoviesScreenKt.onSectionFocused(this.uiState, sectionState, indexState, heroState, rowState,
                                scrollState, section, index);
                        coordinator.onItemFocused(section, index);
                        unit = Unit.INSTANCE;
                    }
                    return unit;
                }
            case 3:
                {
                    Unit unit;
                    if (MoviesScreenKt.isFocusSuppressed(this.suppressState)) {
                        unit = Unit.INSTANCE;
                    } else {
                        ContentSection section = ContentSection.Y2023;
                        MoviesScreenKt.onSectionFocused(this.uiState, sectionState, indexState, heroState, rowState,
                                scrollState, section, index);
                        coordinator.onItemFocused(section, index);
                        unit = Unit.INSTANCE;
                    }
                    return unit;
                }
            default:
                {
                    Unit unit;
                    if (MoviesScreenKt.isFocusSuppressed(this.suppressState)) {
                        unit = Unit.INSTANCE;
                    } else {
                        ContentSection section = ContentSection.Q4K;
                        MoviesScreenKt.onSectionFocused(this.uiState, sectionState, indexState, heroState, rowState,
                                scrollState, section, index);
                        coordinator.onItemFocused(section, index);
                        unit = Unit.INSTANCE;
                    }
                    return unit;
                }
        }
    }

    /**
     * Takes the same arguments with uiState first and fills the same fields, so either constructor
     * yields the same behaviour for the same values.
     */
    public MoviesFocusListener(MoviesUiState uiState, HomeFocusCoordinator coordinator, MutableState suppressState,
            MutableState sectionState, MutableState indexState, MutableState heroState, MutableState rowState,
            MutableState scrollState, int variant) {
        this.variant = variant;
        this.uiState = uiState;
        this.coordinator = coordinator;
        this.suppressState = suppressState;
        this.sectionState = sectionState;
        this.indexState = indexState;
        this.heroState = heroState;
        this.rowState = rowState;
        this.scrollState = scrollState;
    }
}
