/*
 * Stores the arguments of a TrailerSection call, a movie, a callback, a text and two modifiers, so
 * that the section can be composed again from a Composer alone. Invoke casts its first argument to
 * Composer and ignores the second. Both switch branches make the same call, so kind does not
 * change what is drawn.
 */
package app.ui.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renlevel.data.model.MovieDto;
import com.renlevel.ui.screens.moviedetails.MovieDetailsTrailerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TrailerSectionLambda implements Function2 {
    public final int kind;
    public final MovieDto movie;
    public final Function1 callback;
    public final String text;
    public final Modifier modifier;
    public final Modifier otherModifier;
    /**
     * Bit 1 is ORed in before updateChangedFlags, so a stored 6 is sent as updateChangedFlags(7).
     */
    public final int changed;

    public TrailerSectionLambda(MovieDto movie, Function1 callback, String text, Modifier modifier, Modifier otherModifier, int changed, int kind) {
        this.kind = kind;
        this.movie = movie;
        this.callback = callback;
        this.text = text;
        this.modifier = modifier;
        this.otherModifier = otherModifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        switch (this.kind) {
            // The two modifiers keep their stored order, with modifier before otherModifier.
            case 0 -> MovieDetailsTrailerKt.TrailerSection(this.movie, this.callback, this.text, this.modifier, this.otherModifier, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
            default -> MovieDetailsTrailerKt.TrailerSection(this.movie, this.callback, this.text, this.modifier, this.otherModifier, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        }
        return Unit.INSTANCE;
    }

}
