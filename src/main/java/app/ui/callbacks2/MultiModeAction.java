/*
 * Three unrelated zero-argument actions share this class. mode chooses which one runs and how the
 * untyped target and extra fields are cast. Mode 0 forwards value and a FocusRequester to a
 * two-argument callback. Mode 1 builds and returns an array of serial descriptors instead of Unit.
 * Any other mode toggles a movie's watchlist entry through the Trakt view model.
 */
package app.ui.callbacks2;

import androidx.compose.runtime.State;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.ui.screens.trakt.TraktDetailUiState;
import com.renlevel.viewModels.TraktMovieDetailViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.descriptors.StructureKind;
import kotlinx.serialization.internal.EnumDescriptor;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class MultiModeAction implements Function0 {
    public final int mode;
    public final int value;
    public final Object target;
    public final Object extra;

    /**
     * Always mode 1: target is the serial name, extra is the enum descriptor, and value is how
     * many descriptors to build.
     */
    public MultiModeAction(int value, String target, EnumDescriptor extra) {
        this.mode = 1;
        this.value = value;
        this.target = target;
        this.extra = extra;
    }

    /**
     * Callers must pair mode with matching target and extra types; a mismatch only shows up as a
     * ClassCastException when invoke runs.
     */
    public MultiModeAction(Object target, int value, Object extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.value = value;
        this.extra = extra;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                Function2 function2 = (Function2) this.target;
                FocusRequester focusRequester = (FocusRequester) this.extra;
                // A null callback makes this mode do nothing and return Unit.
                if (function2 != null) {
                    function2.invoke(Integer.valueOf(this.value), focusRequester);
                }
                return Unit.INSTANCE;
            case 1:
                // One object descriptor per enum entry, named "<enum>.<entry>"
                String serialName = (String) this.target;
                PluginGeneratedSerialDescriptor enumDescriptor = (EnumDescriptor) this.extra;
                int count = this.value;
                // value sets the array length: 3 gives descriptors for indices 0, 1 and 2, and 0
                // returns an empty array. The descriptor's e must hold at least value entries, or
                // the loop throws ArrayIndexOutOfBoundsException.
                SerialDescriptor[] descriptors = new SerialDescriptor[count];
                for (int i = 0; i < count; i++) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(serialName);
                    sb.append('.');
                    sb.append(enumDescriptor.e[i]);
                    descriptors[i] = SerialDescriptorsKt.d(sb.toString(), StructureKind.OBJECT.a, new SerialDescriptor[0]);
                }
                return descriptors;
            default:
                TraktMovieDetailViewModel traktMovieDetailViewModel = (TraktMovieDetailViewModel) this.target;
                // The watchlist flag is read from the State when invoke runs, not when this object
                // is built, so each click acts on the current UI state: true removes the movie and
                // false adds it.
                boolean inWatchlist = ((TraktDetailUiState) ((State) this.extra).getValue()).isInWatchlist;
                int movieId = this.value;
                if (inWatchlist) {
                    traktMovieDetailViewModel.removeFromWatchlist(movieId);
                } else {
                    traktMovieDetailViewModel.addToWatchlist(movieId);
                }
                return Unit.INSTANCE;
        }
    }
}
