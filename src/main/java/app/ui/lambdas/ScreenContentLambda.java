/*
 * Lets a single Function2 type replay either MovieDetailsControlsKt.sourceTab or
 * HomeScreenKt.HomeScreenContent with arguments captured at construction. Each constructor writes
 * its arguments into a shared set of fields, typed Object or kotlin.Function where the two shapes
 * differ. invoke casts each field back to the type its branch expects, then makes the call with
 * the composer and two derived flag words. The constructor used therefore fixes which casts will
 * succeed, and the variant must agree with it.
 */
package app.ui.lambdas;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.ui.screens.HomeScreenKt;
import com.renlevel.ui.screens.moviedetails.MovieDetailsControlsKt;

import java.util.List;
import java.util.Map;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Variants 0 to 2 render the source tab, variant 3 the home screen content; the untyped fields hold
// different types depending on the variant.
public final class ScreenContentLambda implements Function2 {
    public final int variant;
    public final List $items;
    /**
     * Holds the sourceTab Map in the first shape, and the fifth HomeScreenContent argument, a
     * Function2, in the second.
     */
    public final Object $mapOrContent;
    public final boolean $enabled;
    /**
     * Holds a FocusRequester for sourceTab or the LazyListState for the home screen; a mismatched
     * cast throws ClassCastException.
     */
    public final Object $focusOrListState;
    /**
     * This field and the next two take sourceTab's remaining focus requesters, or, for the home
     * screen, two Function2 values and a Function0, in that order.
     */
    public final Object $focusOrContent;
    public final Object $focusOrItemContent;
    public final Object $focusOrAction;
    public final Function0 $onClick;
    public final Function1 $onReplay;
    /**
     * Typed as kotlin.Function so it can carry a Function1 for sourceTab or a Function0 for the
     * home screen; the same holds for the next field.
     */
    public final Function $onItemAction;
    public final Function $onSecondaryAction;
    public final Function2 $content;
    public final int $$changed;
    public final int $$changed1;

    /**
     * Stores the sourceTab arguments. The last int is the variant and must be 0, 1 or 2, because
     * any other value reaches the default branch, whose casts expect the second constructor's
     * types.
     */
    public ScreenContentLambda(List list, Map map, boolean z, FocusRequester focusRequester, FocusRequester focusRequester2, FocusRequester focusRequester3, FocusRequester focusRequester4, Function0 function0, Function1 function1, Function1 function12, Function1 function13, Function2 function2, int i, int i2, int i3) {
        this.variant = i3;
        this.$items = list;
        this.$mapOrContent = map;
        this.$enabled = z;
        this.$focusOrListState = focusRequester;
        this.$focusOrContent = focusRequester2;
        this.$focusOrItemContent = focusRequester3;
        this.$focusOrAction = focusRequester4;
        this.$onClick = function0;
        this.$onReplay = function1;
        this.$onItemAction = function12;
        this.$onSecondaryAction = function13;
        this.$content = function2;
        this.$$changed = i;
        this.$$changed1 = i2;
    }

    /**
     * Always sets the variant to 3, and stores its parameters so that invoke passes them to
     * HomeScreenContent in exactly this order.
     */
    public ScreenContentLambda(List list, boolean z, Function0 function0, Function2 function2, Function2 function22, LazyListState lazyListState, Function1 function1, Function2 function23, Function2 function24, Function0 function02, Function0 function03, Function0 function04, int i, int i2) {
        this.variant = 3;
        this.$items = list;
        this.$enabled = z;
        this.$onClick = function0;
        this.$content = function2;
        this.$mapOrContent = function22;
        this.$focusOrListState = lazyListState;
        this.$onReplay = function1;
        this.$focusOrContent = function23;
        this.$focusOrItemContent = function24;
        this.$focusOrAction = function02;
        this.$onItemAction = function03;
        this.$onSecondaryAction = function04;
        this.$$changed = i;
        this.$$changed1 = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Branches 0, 1 and 2 make the same sourceTab call; only the name of the Composer local
        // changes.
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // Only the first flag word gets bit 0 set, e.g. 0 is sent as
                // updateChangedFlags(1), while the second goes through updateChangedFlags alone.
                MovieDetailsControlsKt.sourceTab(this.$items, (Map) this.$mapOrContent, this.$enabled, (FocusRequester) this.$focusOrListState, (FocusRequester) this.$focusOrContent, (FocusRequester) this.$focusOrItemContent, (FocusRequester) this.$focusOrAction, this.$onClick, this.$onReplay, (Function1) this.$onItemAction, (Function1) this.$onSecondaryAction, this.$content, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$$changed1));
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                MovieDetailsControlsKt.sourceTab(this.$items, (Map) this.$mapOrContent, this.$enabled, (FocusRequester) this.$focusOrListState, (FocusRequester) this.$focusOrContent, (FocusRequester) this.$focusOrItemContent, (FocusRequester) this.$focusOrAction, this.$onClick, this.$onReplay, (Function1) this.$onItemAction, (Function1) this.$onSecondaryAction, this.$content, composer2, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$$changed1));
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                MovieDetailsControlsKt.sourceTab(this.$items, (Map) this.$mapOrContent, this.$enabled, (FocusRequester) this.$focusOrListState, (FocusRequester) this.$focusOrContent, (FocusRequester) this.$focusOrItemContent, (FocusRequester) this.$focusOrAction, this.$onClick, this.$onReplay, (Function1) this.$onItemAction, (Function1) this.$onSecondaryAction, this.$content, composer3, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$$changed1));
                return Unit.INSTANCE;
            // Any variant other than 0, 1 or 2 lands here; with the second constructor, that is
            // always 3.
            default:
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).getClass();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed1);
                // Each shared field is cast back to the type the second constructor stored, so the
                // casts succeed only for an instance built by that constructor.
                HomeScreenKt.HomeScreenContent(this.$items, this.$enabled, this.$onClick, this.$content, (Function2) this.$mapOrContent, (LazyListState) this.$focusOrListState, this.$onReplay, (Function2) this.$focusOrContent, (Function2) this.$focusOrItemContent, (Function0) this.$focusOrAction, (Function0) this.$onItemAction, (Function0) this.$onSecondaryAction, composer4, updateChangedFlags, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
