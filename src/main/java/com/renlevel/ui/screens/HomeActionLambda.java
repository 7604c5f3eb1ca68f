/*
 * Callback for home-screen selections that writes to two shared MutableState holders and then
 * notifies onDone. Kind 0 does the work inline: it marks the item selected, sets the title state
 * to the literal "Hero", then calls onDone. Every other kind, 1 through 11 and any value beyond,
 * delegates to HomeScreenKt.selectMenuItem with the same three captured objects.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HomeActionLambda implements Function0 {
    public final Function0 onDone;
    public final MutableState selectedState;
    public final MutableState titleState;
    public final int kind;

    /**
     * Constructor names differ from the fields: selected is stored as selectedState and
     * selectionTitle as titleState. The final int is the kind selector, not a change-flag word.
     */
    public HomeActionLambda(final Function0 onDone, final MutableState selected, final MutableState selectionTitle, final int $dirty) {
        this.kind = $dirty;
        this.onDone = onDone;
        this.selectedState = selected;
        this.titleState = selectionTitle;
    }

    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                // The selected flag and the title are written before onDone runs, so anything
                // onDone reads already sees the new values.
                HomeScreenKt.setSelected(this.selectedState, true);
                this.titleState.setValue((Object) "Hero");
                this.onDone.invoke();
                return Unit.INSTANCE;
            }
            // Cases 1 through 11 and default are identical, so adding a new kind above 11 needs no
            // new case to reach selectMenuItem.
            case 1: {
                HomeScreenKt.selectMenuItem(this.onDone, this.selectedState, this.titleState);
                return Unit.INSTANCE;
            }
            case 2: {
                HomeScreenKt.selectMenuItem(this.onDone, this.selectedState, this.titleState);
                return Unit.INSTANCE;
            }
            case 3: {
                HomeScreenKt.selectMenuItem(this.onDone, this.selectedState, this.titleState);
                return Unit.INSTANCE;
            }
            case 4: {
                HomeScreenKt.selectMenuItem(this.onDone, this.selectedState, this.titleState);
                return Unit.INSTANCE;
            }
            case 5: {
                HomeScreenKt.selectMenuItem(this.onDone, this.selectedState, this.titleState);
                return Unit.INSTANCE;
            }
            case 6: {
                HomeScreenKt.selectMenuItem(this.onDone, this.selectedState, this.titleState);
                return Unit.INSTANCE;
            }
            case 7: {
                HomeScreenKt.selectMenuItem(this.onDone, this.selectedState, this.titleState);
                return Unit.INSTANCE;
            }
            case 8: {
                HomeScreenKt.selectMenuItem(this.onDone, this.selectedState, this.titleState);
                return Unit.INSTANCE;
            }
            case 9: {
                HomeScreenKt.selectMenuItem(this.onDone, this.selectedState, this.titleState);
                return Unit.INSTANCE;
            }
            case 10: {
                HomeScreenKt.selectMenuItem(this.onDone, this.selectedState, this.titleState);
                return Unit.INSTANCE;
            }
            case 11: {
                HomeScreenKt.selectMenuItem(this.onDone, this.selectedState, this.titleState);
                return Unit.INSTANCE;
            }
            default: {
                HomeScreenKt.selectMenuItem(this.onDone, this.selectedState, this.titleState);
                return Unit.INSTANCE;
            }
        }
    }
}
