/*
 * Reacts to a focused item index in one of four rows of the home screen, with variant choosing the
 * row: 0 latest, 1 favourites, 2 the 2024 row and any other value the 2023 row. Unless focus is
 * suppressed, it first hands all four item lists, the section and the index to
 * HomeScreenKt.onSectionFocused, together with the section, index, hero and row MutableStates
 * shared with the screen, and then tells the HomeFocusCoordinator which item in which section has
 * focus. The four branches differ only in the ContentSection they pass.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.MutableState;

import com.renlevel.ui.screens.home.ContentSection;
import com.renlevel.ui.screens.home.HomeFocusCoordinator;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Handles a focused item index in one section of the home screen. */
public final class HomeFocusListener implements Function1 {
    /**
     * Only 0, 1 and 2 are matched exactly, so any other value, negatives included, falls to the
     * 2023 row.
     */
    public final int variant;
    public final HomeFocusCoordinator coordinator;
    /**
     * Read through HomeScreenKt.isFocusSuppressed on every call, so suppression switched on after
     * the listener is built still stops later focus events.
     */
    public final MutableState suppressState;
    /**
     * All four row lists are passed to onSectionFocused whatever the variant; the listener does
     * not pick the focused row's list itself.
     */
    public final List latestItems;
    public final List favouriteItems;
    public final List items2024;
    public final List items2023;
    public final MutableState sectionState;
    public final MutableState indexState;
    public final MutableState heroState;
    public final MutableState rowState;

    public HomeFocusListener(HomeFocusCoordinator coordinator, MutableState suppressState, List latestItems,
            List favouriteItems, List items2024, List items2023, MutableState sectionState, MutableState indexState,
            MutableState heroState, MutableState rowState, int variant) {
        this.variant = variant;
        this.coordinator = coordinator;
        this.suppressState = suppressState;
        this.latestItems = latestItems;
        this.favouriteItems = favouriteItems;
        this.items2024 = items2024;
        this.items2023 = items2023;
        this.sectionState = sectionState;
        this.indexState = indexState;
        this.heroState = heroState;
        this.rowState = rowState;
    }

    @Override
    public final Object invoke(Object indexArg) {
        int variant = this.variant;
        // The argument must be an Integer; a null or any other type throws while casting or
        // unboxing.
        int index = (Integer) indexArg;
        switch (variant) {
            case 0:
                {
                    Unit unit;
                    // While suppressed the event is dropped completely: neither the shared states
                    // nor the coordinator see it.
                    if (HomeScreenKt.isFocusSuppressed(suppressState)) {
                        unit = Unit.INSTANCE;
                    } else {
                        ContentSection section = ContentSection.LATEST;
                        // The shared states are updated first and the coordinator is told second,
                        // and every branch keeps this order.
                        HomeScreenKt.onSectionFocused(latestItems, favouriteItems, items2024, items2023, sectionState,
                                indexState, heroState, rowState, section, index);
                        coordinator.onItemFocused(section, index);
                        unit = Unit.INSTANCE;
                    }
                    return unit;
                }
            case 1:
                {
                    Unit unit;
                    if (HomeScreenKt.isFocusSuppressed(suppressState)) {
                        unit = Unit.INSTANCE;
                    } else {
                        ContentSection section = ContentSection.FAV;
                        HomeScreenKt.onSectionFocused(latestItems, favouriteItems, items2024, items2023, sectionState,
                                indexState, heroState, rowState, section, index);
                        coordinator.onItemFocused(section, index);
                        unit = Unit.INSTANCE;
                    }
                    return unit;
                }
            case 2:
                {
                    Unit unit;
                    if (HomeScreenKt.isFocusSuppressed(suppressState)) {
                        unit = Unit.INSTANCE;
                    } else {
                        ContentSection section = ContentSection.Y2024;
                        HomeScreenKt.onSectionFocused(latestItems, favouriteItems, items2024, items2023, sectionState,
                                indexState, heroState, rowState, section, index);
                        coordinator.onItemFocused(section, index);
                        unit = Unit.INSTANCE;
                    }
                    return unit;
                }
            default:
                {
                    Unit unit;
                    if (HomeScreenKt.isFocusSuppressed(suppressState)) {
                        unit = Unit.INSTANCE;
                    } else {
                        ContentSection section = ContentSection.Y2023;
                        HomeScreenKt.onSectionFocused(latestItems, favouriteItems, items2024, items2023, sectionState,
                                indexState, heroState, rowState, section, index);
                        coordinator.onItemFocused(section, index);
                        unit = Unit.INSTANCE;
                    }
                    return unit;
                }
        }
    }
}
