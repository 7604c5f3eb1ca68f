/*
 * Bundles small actions on two MutableStates behind one Function0. The variant picks a branch that
 * writes fixed values into one or both states, or reads them. Most branches return Unit, but
 * variant 0 returns Boolean.TRUE and variant 6 returns a FocusKey, so callers must expect the
 * result type of the variant they built.
 */
package com.renlevel.ui.screens;

import android.view.View;

import androidx.compose.runtime.MutableState;

import com.renlevel.ui.screens.home.ContentSection;
import com.renlevel.ui.screens.home.FocusKey;

import util.Updater;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateResetAction implements Function0 {
    public final int variant;
    public final MutableState firstState;
    public final MutableState secondState;

    /**
     * The variant comes last; both states are stored as given and are touched only inside invoke.
     */
    public StateResetAction(MutableState mutableState, MutableState mutableState2, int i) {
        this.variant = i;
        this.firstState = mutableState;
        this.secondState = mutableState2;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.firstState.setValue(MoviesTopButton.Latest);
                // Passes the current value as a Number, a step of 1 and the state itself to
                // Updater.increment; the cast fails if the state holds something other than a
                // Number.
                Updater.increment((Number) this.secondState.getValue(), 1, this.secondState);
                // Unlike the other setter branches, this one returns Boolean.TRUE rather than
                // Unit.
                return Boolean.TRUE;
            case 1:
                this.firstState.setValue(AddMoviesSubMenu.SearchMovies);
                Updater.increment((Number) this.secondState.getValue(), 1, this.secondState);
                return Unit.INSTANCE;
            case 2:
                // Variants 2 to 5 put the same DropdownType into both states, one type per
                // variant: TYPE, YEAR, GENRE, LANGUAGE.
                this.firstState.setValue(DropdownType.TYPE);
                this.secondState.setValue(DropdownType.TYPE);
                return Unit.INSTANCE;
            case 3:
                this.firstState.setValue(DropdownType.YEAR);
                this.secondState.setValue(DropdownType.YEAR);
                return Unit.INSTANCE;
            case 4:
                this.firstState.setValue(DropdownType.GENRE);
                this.secondState.setValue(DropdownType.GENRE);
                return Unit.INSTANCE;
            case 5:
                this.firstState.setValue(DropdownType.LANGUAGE);
                this.secondState.setValue(DropdownType.LANGUAGE);
                return Unit.INSTANCE;
            case 6:
                // When the current focus is on REFERRAL_BANNER, the key held in the second state
                // is returned in its place; any other section returns the current key unchanged.
                if (((FocusKey) this.firstState.getValue()).section == ContentSection.REFERRAL_BANNER) {
                    return (FocusKey) this.secondState.getValue();
                }
                return (FocusKey) this.firstState.getValue();
            case 7:
                // The second state is cleared before posting, and the post is skipped when the
                // first state holds no View. Variants 7 and 8 differ only in the ViewPostRunnable
                // variant, 0 or 1.
                View view = (View) this.firstState.getValue();
                this.secondState.setValue(null);
                if (view != null) {
                    view.post(new ViewPostRunnable(view, 0));
                }
                return Unit.INSTANCE;
            case 8:
                View view2 = (View) this.firstState.getValue();
                this.secondState.setValue(null);
                if (view2 != null) {
                    view2.post(new ViewPostRunnable(view2, 1));
                }
                return Unit.INSTANCE;
            case 9:
                int i = SettingsScreenKt.initMarker;
                // Variants 9 to 12 all set the first state to false and the second to true.
                this.firstState.setValue(Boolean.FALSE);
                this.secondState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 10:
                this.firstState.setValue(Boolean.FALSE);
                this.secondState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 11:
                this.firstState.setValue(Boolean.FALSE);
                this.secondState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 12:
                this.firstState.setValue(Boolean.FALSE);
                this.secondState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 13:
                // Clears the flag through TelevisionPlayerKt.setFlag, then clears the second
                // state.
                TelevisionPlayerKt.setFlag(this.firstState, false);
                this.secondState.setValue(null);
                return Unit.INSTANCE;
            case 14:
                this.firstState.setValue(null);
                this.secondState.setValue(null);
                return Unit.INSTANCE;
            default:
                // Any variant above 14, or a negative one, sets both states to TRUE.
                this.firstState.setValue(Boolean.TRUE);
                this.secondState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
        }
    }
}
