/*
 * Zero-argument action that sends one hard-wired enum constant to onSelect, picked by mode, and
 * returns Unit. The constants come from three different enums, so the onSelect given must accept
 * the type that its mode sends.
 */
package app.ui.callbacks2;

import com.renlevel.data.auth.DayPassType;
import com.renlevel.ui.screens.home.HomeMenuItem;
import com.renlevel.ui.screens.moviedetails.DetailsTab;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MenuSelectionAction implements Function0 {
    public final Function1 onSelect;
    public final int mode;

    /**
     * Mode map: 0 sends Profile, 1 SOURCE, 2 TRAILER, 3 MORE_VIDEOS, 4 PREMIUM_5_DAY. Any other
     * value, such as 5 or -1, sends BASIC_1_DAY.
     */
    public MenuSelectionAction(Function1 function1, int mode) {
        this.mode = mode;
        this.onSelect = function1;
    }

    /**
     * Same as passing mode 0: invoke always sends HomeMenuItem.Profile.
     */
    public MenuSelectionAction(Function1 onSelect) {
        this.onSelect = onSelect;
        this.mode = 0;
        HomeMenuItem item = HomeMenuItem.Profile;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                ((Function1) this.onSelect).invoke(HomeMenuItem.Profile);
                return Unit.INSTANCE;
            case 1:
                ((Function1) this.onSelect).invoke(DetailsTab.SOURCE);
                return Unit.INSTANCE;
            case 2:
                ((Function1) this.onSelect).invoke(DetailsTab.TRAILER);
                return Unit.INSTANCE;
            case 3:
                ((Function1) this.onSelect).invoke(DetailsTab.MORE_VIDEOS);
                return Unit.INSTANCE;
            case 4:
                ((Function1) this.onSelect).invoke(DayPassType.PREMIUM_5_DAY);
                return Unit.INSTANCE;
            default:
                ((Function1) this.onSelect).invoke(DayPassType.BASIC_1_DAY);
                return Unit.INSTANCE;
        }
    }
}
