/*
 * Wraps a three-way choice as a no-argument callback: both flags are fixed when the object is
 * built, and each invoke runs exactly one of the three stored actions and returns Unit.
 */
package com.renlevel.ui.screens;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConditionalAction implements Function0 {
    public final boolean $isUpcomingCategorySelected;
    public final Function0 $onTabSelected;
    public final boolean $isProfileExpanded;
    public final Function0 $secondaryAction;
    public final Function0 $fallbackAction;

    public ConditionalAction(boolean isUpcomingCategorySelected, Function0 onTabSelected, boolean isProfileExpanded, Function0 secondaryAction, Function0 fallbackAction) {
        this.$isUpcomingCategorySelected = isUpcomingCategorySelected;
        this.$onTabSelected = onTabSelected;
        this.$isProfileExpanded = isProfileExpanded;
        this.$secondaryAction = secondaryAction;
        this.$fallbackAction = fallbackAction;
    }

    /** Runs the action of the first flag that is set, otherwise the fallback action. */
    @Override
    public final Object invoke() {
        // The upcoming-category flag is checked first, so when both flags are true only
        // onTabSelected runs and secondaryAction is skipped.
        if (this.$isUpcomingCategorySelected) {
            this.$onTabSelected.invoke();
        } else if (this.$isProfileExpanded) {
            this.$secondaryAction.invoke();
        } else {
            this.$fallbackAction.invoke();
        }
        return Unit.INSTANCE;
    }
}
