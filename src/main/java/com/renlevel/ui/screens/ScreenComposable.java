/*
 * Restartable wrapper that reruns either FavouritesScreen or TraktHomeScreen with the arguments it
 * was built with. Each screen has its own constructor, which fixes kind and maps that screen's
 * parameters onto shared fields. invoke takes the Composer from its first argument, sets the force
 * bit on the stored changed mask through updateChangedFlags, and calls the screen for that kind.
 * Because the fields are shared, argument and function hold different types depending on kind, and
 * invoke casts them back.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.lifecycle.ViewModel;

import com.renlevel.ui.screens.trakt.TraktHomeScreenKt;
import com.renlevel.viewModels.FavouritesViewModel;
import com.renlevel.viewModels.TraktHomeViewModel;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenComposable implements Function2 {
    // 0 restarts the favourites screen, otherwise the Trakt home screen.
    public final int kind;
    /**
     * Held as the ViewModel base type so one field serves both screens. invoke casts it to
     * FavouritesViewModel or TraktHomeViewModel according to kind.
     */
    public final ViewModel viewModel;
    public final Function1 function1;
    public final Function1 function12;
    /**
     * Holds a Function1 for the favourites screen and a String for the Trakt screen.
     */
    public final Object argument;
    public final Function0 function0;
    public final Function0 function02;
    public final int number;
    public final boolean flag;
    public final int number2;
    /**
     * Holds a Function1 for the favourites screen and a Function0 for the Trakt screen.
     */
    public final Function function;
    /**
     * Compose changed mask for the screen call. ORing 1 in invoke sets its lowest bit, which
     * forces the restarted call to recompose instead of skipping.
     */
    public final int changed;

    public ScreenComposable(FavouritesViewModel favouritesViewModel, Function1 function1, Function1 function12, Function1 function13, Function0 function0, Function0 function02, int i10, boolean z10, int i11, Function1 function14, int i12) {
        this.kind = 0;
        this.viewModel = favouritesViewModel;
        this.function1 = function1;
        this.function12 = function12;
        this.argument = function13;
        this.function0 = function0;
        this.function02 = function02;
        this.number = i10;
        this.flag = z10;
        this.number2 = i11;
        this.function = function14;
        this.changed = i12;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                FavouritesViewModel favouritesViewModel = (FavouritesViewModel) this.viewModel;
                Function1 function13 = (Function1) this.argument;
                Function1 function14 = (Function1) this.function;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // Follows FavouritesScreen's parameter order, which differs from the Trakt call:
                // here the two Function1s come second and third, and the Function0s after them.
                FavouritesScreenKt.FavouritesScreen(favouritesViewModel, this.function1, this.function12, function13, this.function0, this.function02, this.number, this.flag, this.number2, function14, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            default:
                TraktHomeViewModel traktHomeViewModel = (TraktHomeViewModel) this.viewModel;
                String str = (String) this.argument;
                Function0 function03 = (Function0) this.function;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // Follows TraktHomeScreen's parameter order: function0 comes right after the view
                // model and before the String, and number, number2 and flag come before the two
                // Function1s.
                TraktHomeScreenKt.TraktHomeScreen(traktHomeViewModel, this.function0, str, this.number, this.number2, this.flag, this.function1, this.function12, this.function02, function03, composer2, iUpdateChangedFlags2);
                return Unit.INSTANCE;
        }
    }

    /**
     * Takes its parameters in TraktHomeScreen's order, so the fields are assigned in a different
     * order from the favourites constructor.
     */
    public ScreenComposable(TraktHomeViewModel traktHomeViewModel, Function0 function0, String str, int i10, int i11, boolean z10, Function1 function1, Function1 function12, Function0 function02, Function0 function03, int i12) {
        this.kind = 1;
        this.viewModel = traktHomeViewModel;
        this.function0 = function0;
        this.argument = str;
        this.number = i10;
        this.number2 = i11;
        this.flag = z10;
        this.function1 = function1;
        this.function12 = function12;
        this.function02 = function02;
        this.function = function03;
        this.changed = i12;
    }
}
