/*
 * Packs the arguments for one of four composable calls into three untyped slots, a change mask and
 * a kind. Invoke casts the slots back to the types that kind expects, then makes the call with the
 * given Composer. Each branch forces the lowest mask bit and runs the mask through
 * updateChangedFlags. The second constructor fixes kind at 3 and places the slots in the order
 * that branch reads them.
 */
package app.catchup.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.compose.LifecycleEffectKt;
import androidx.lifecycle.compose.LifecycleStartStopEffectScope;

import com.renlevel.ui.screens.catchup.CatchupChannelsSectionKt;
import com.renlevel.ui.screens.contentrequest.ContentRequestScreenKt;
import com.renlevel.ui.screens.continueWatchingGrid.ContinueWatchingGridScreenKt;
import com.renlevel.viewModels.ContentRequestViewModel;
import com.renlevel.viewModels.ContinueWatchingGridViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Recomposes one of four composables with the captured arguments; {@code kind} selects which:
 *   0 -> LifecycleEffectKt.b(LifecycleOwner, LifecycleStartStopEffectScope, Function1)
 *   1 -> CatchupChannelsSectionKt.FocusableChannelItem(String, FocusRequester, Function0)
 *   2 -> ContentRequestScreenKt.ContentRequestScreen(Function0, Function0, ContentRequestViewModel)
 *   3 -> ContinueWatchingGridScreenKt.ContinueWatchingGridScreen(ContinueWatchingGridViewModel, Function1, Function0)
 */
public final class CatchupScreenWrapper implements Function2 {

    /**
     * Meaning depends on kind: the lifecycle owner, the channel title, the back callback or the
     * view model.
     */
    public final Object arg1;
    /**
     * Holds the kind 0 scope, the kind 1 focus requester, the second Function0 for kind 2, and the
     * back callback for kind 3.
     */
    public final Object arg2;
    /**
     * Kinds 0 and 3 hold a Function1 here, kind 1 a Function0, and kind 2 the view model.
     */
    public final Object arg3;
    public final int    changedFlags;
    public final int    kind;

    /**
     * Callers must fill the slots in the order their branch reads them; for kind 3, the click
     * callback goes in arg3 and the back callback in arg2.
     */
    public CatchupScreenWrapper(int changedFlags, int kind, Object arg1, Object arg2, Object arg3) {
        this.kind         = kind;
        this.arg1         = arg1;
        this.arg2         = arg2;
        this.arg3         = arg3;
        this.changedFlags = changedFlags;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // Kinds other than 0, 1 and 2 take the last branch, and a slot of the wrong type makes its
        // cast throw ClassCastException.
        switch (kind) {
            case 0: {
                LifecycleOwner               owner    = (LifecycleOwner)               arg1;
                LifecycleStartStopEffectScope observer = (LifecycleStartStopEffectScope) arg2;
                Function1                    block    = (Function1)                    arg3;
                Composer p = (Composer) p1;
                ((Integer) p2).intValue();

                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);

                LifecycleEffectKt.b(owner, observer, block, p, updateChangedFlags);

                return Unit.INSTANCE;
            }
            case 1: {
                String        title   = (String)        arg1;
                FocusRequester fr     = (FocusRequester) arg2;
                Function0     onFocus = (Function0)      arg3;
                Composer p = (Composer) p1;
                ((Integer) p2).intValue();

                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);

                CatchupChannelsSectionKt.FocusableChannelItem(title, fr, onFocus, p, updateChangedFlags);

                return Unit.INSTANCE;
            }
            case 2: {
                Function0             onBack = (Function0)             arg1;
                Function0             onFocus = (Function0)            arg2;
                ContentRequestViewModel vm   = (ContentRequestViewModel) arg3;
                Composer p = (Composer) p1;
                ((Integer) p2).getClass();

                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);

                ContentRequestScreenKt.ContentRequestScreen(onBack, onFocus, vm, p, updateChangedFlags);

                return Unit.INSTANCE;
            }
            // Reads arg3 as the click callback and arg2 as the back callback, then passes click
            // before back, matching the ContinueWatchingGridScreen parameter order.
            default: { // 3
                ContinueWatchingGridViewModel vm     = (ContinueWatchingGridViewModel) arg1;
                Function1                     onClick = (Function1)                      arg3;
                Function0                     onBack  = (Function0)                      arg2;
                Composer p = (Composer) p1;
                ((Integer) p2).intValue();

                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);

                ContinueWatchingGridScreenKt.ContinueWatchingGridScreen(vm, onClick, onBack, p, updateChangedFlags);

                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Stores onClick in arg3 and onBack in arg2, the slots the last branch of invoke reads, so the
     * parameter order differs from the slot numbers.
     */
    public CatchupScreenWrapper(ContinueWatchingGridViewModel vm, Function1 onClick, Function0 onBack, int changedFlags) {
        this.kind         = 3;
        this.arg1         = vm;
        this.arg3         = onClick;
        this.arg2         = onBack;
        this.changedFlags = changedFlags;
    }
}
