/*
 * Replays either MovieActionButton or ManualRetryView with a stored modifier, text and click
 * callback. The constructor used sets kind, and kind decides which composable runs. Both
 * constructors take the same four types, so only the argument order selects between them.
 */
package app.ui.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renlevel.ui.components.ManualRetryViewKt;
import com.renlevel.ui.screens.moviedetails.MovieDetailsScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda2 implements Function2 {
    // 0 renders the movie action button, any other value the manual retry view
    public final int kind;
    public final Modifier modifier;
    public final String text;
    public final Function0 onClick;
    public final int changed;

    /**
     * Passing (text, onClick, modifier) matches this overload and sets kind to 0, the action
     * button.
     */
    public ScreenContentLambda2(String text, Function0 onClick, Modifier modifier, int changed) {
        this.kind = 0;
        this.text = text;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changed = changed;
    }

    /**
     * Putting the modifier first matches this overload and sets kind to 1, which takes the default
     * branch to the retry view.
     */
    public ScreenContentLambda2(Modifier modifier, String text, Function0 onClick, int changed) {
        this.kind = 1;
        this.modifier = modifier;
        this.text = text;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        switch (this.kind) {
            // Both calls take the flags first and the composer second. Bit 1 is ORed into changed
            // before updateChangedFlags, so a stored 2 is sent as updateChangedFlags(3).
            case 0 -> MovieDetailsScreenKt.MovieActionButton(RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), (Composer) composer, this.modifier, this.text, this.onClick);
            default -> ManualRetryViewKt.ManualRetryView(RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), (Composer) composer, this.modifier, this.text, this.onClick);
        }
        return Unit.INSTANCE;
    }
}
