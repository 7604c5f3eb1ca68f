/*
 * Reports which item of a content section received focus, unless a focus restore is under way.
 * invoke unboxes the item index and then picks a section by variant: 0 and the default case use
 * ACTORS, 1 uses POPULAR_CATCHUP and 2 uses FEATURED_APPS. The default case checks the restore
 * flag through the movies screen helper, and the other cases check it through the home screen
 * helper. While the flag is set, nothing is sent to the coordinator.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.MutableState;

import com.renlevel.ui.screens.home.ContentSection;
import com.renlevel.ui.screens.home.HomeFocusCoordinator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SectionFocusHandler implements Function1 {
    public final int variant;
    public final HomeFocusCoordinator focusCoordinator;
    /**
     * State holder read on every call to decide whether focus reports are suppressed.
     */
    public final MutableState restoringFocus;

    public SectionFocusHandler(HomeFocusCoordinator focusCoordinator, MutableState restoringFocus, int variant) {
        this.variant = variant;
        this.focusCoordinator = focusCoordinator;
        this.restoringFocus = restoringFocus;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int variant = this.variant;
        // Unboxing happens before the switch, so a null or non-Integer argument throws whatever
        // the variant.
        int index = (Integer) obj;
        switch (variant) {
            case 0:
                {
                    Unit unit;
                    // Skipping the report during a restore keeps focus changes made by the restore
                    // itself from reaching onItemFocused.
                    if (HomeScreenKt.isRestoringFocus(restoringFocus)) {
                        unit = Unit.INSTANCE;
                    } else {
                        ContentSection section = ContentSection.ACTORS;
                        focusCoordinator.onItemFocused(section, index);
                        unit = Unit.INSTANCE;
                    }
                    return unit;
                }
            case 1:
                {
                    Unit unit;
                    if (HomeScreenKt.isRestoringFocus(restoringFocus)) {
                        unit = Unit.INSTANCE;
                    } else {
                        ContentSection section = ContentSection.POPULAR_CATCHUP;
                        focusCoordinator.onItemFocused(section, index);
                        unit = Unit.INSTANCE;
                    }
                    return unit;
                }
            case 2:
                {
                    Unit unit;
                    if (HomeScreenKt.isRestoringFocus(restoringFocus)) {
                        unit = Unit.INSTANCE;
                    } else {
                        ContentSection section = ContentSection.FEATURED_APPS;
                        focusCoordinator.onItemFocused(section, index);
                        unit = Unit.INSTANCE;
                    }
                    return unit;
                }
            default:
                {
                    Unit unit;
                    if (MoviesScreenKt.isRestoringFocus(restoringFocus)) {
                        unit = Unit.INSTANCE;
                    } else {
                        ContentSection section = ContentSection.ACTORS;
                        focusCoordinator.onItemFocused(section, index);
                        unit = Unit.INSTANCE;
                    }
                    return unit;
                }
        }
    }
}
