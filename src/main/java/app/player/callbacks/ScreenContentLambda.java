/*
 * Restart callback shared by several unrelated composables. kind chooses which one to re-run,
 * primary and secondary carry its two captured arguments, and changedFlags carries its changed
 * mask. Kinds 0 to 4, 7, 8 and the default cast the two values to that composable's types, set bit
 * 0 of the mask through updateChangedFlags and return Unit. Kinds 5 and 6 instead pass the raw
 * mask and the incoming Integer to Koin helpers and return whatever those produce. The general
 * constructor accepts any kind; the three-argument constructor always builds kind 9.
 */
package app.player.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renlevel.data.model.ActorDto;
import com.renlevel.ui.screens.actors.ActorsListScreenKt;
import com.renlevel.ui.screens.contentrequest.ContentSearchScreenKt;
import com.renlevel.ui.screens.player.OnlineSubtitleSearchDialogKt;
import com.renlevel.ui.screens.player.OnlineSubtitleUiState;
import com.renlevel.ui.screens.trakt.TraktAuthScreenKt;
import com.renlevel.ui.screens.trakt.TraktHomeScreenKt;
import com.renlevel.ui.screens.uptime.ServiceCardKt;
import com.renlevel.ui.screens.uptime.ServiceStatus;
import com.renlevel.ui.screens.uptime.UptimeScreenKt;
import com.renlevel.ui.screens.uptime.UptimeViewModel;
import com.renlevel.viewModels.ActorsListViewModel;
import com.renlevel.viewModels.ContentRequestViewModel;
import com.renlevel.viewModels.TraktAuthViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.koin.compose.KoinApplicationKt;
import org.koin.compose.scope.KoinScopeKt;
import org.koin.core.KoinApplication;
import org.koin.core.scope.Scope;

public final class ScreenContentLambda implements Function2 {

    /**
     * Values 0 to 8 each select a case. Any other value, including the 9 set by the second
     * constructor, reaches the default branch.
     */
    public final int kind; // selects which composable is invoked

    /**
     * First captured argument. Its expected type depends on kind, and a mismatch throws
     * ClassCastException only when invoke runs.
     */
    public final Object primary;

    /**
     * Second captured argument. It is a Function0, Function1 or Function2 for every kind except 3,
     * where it is a Modifier.
     */
    public final Object secondary;

    /**
     * Raw mask from the original call. Most kinds set bit 0 and pass it through
     * updateChangedFlags, but kinds 5 and 6 pass it unchanged.
     */
    public final int changedFlags;

    /**
     * Nothing is checked here; the caller must pair primary and secondary with the types its kind
     * expects.
     */
    public ScreenContentLambda(

            Object primary,

            Object secondary,

            int changedFlags,

            int kind

    ) {

        this.kind = kind;

        this.primary = primary;

        this.secondary = secondary;

        this.changedFlags = changedFlags;

    }

    @Override

    public final Object invoke(Object object, Object object2) {

        int kind = this.kind;

        int changedFlags = this.changedFlags;

        Object object3 = this.primary;

        Object object4 = this.secondary;

        switch (kind) {

            case 0:

                Composer composer = (Composer) object;

                ((Integer) object2).getClass();

                // Kind 0 expects the Applied subtitle state in primary and a Function0 in
                // secondary.
                OnlineSubtitleUiState.Applied p0 = (OnlineSubtitleUiState.Applied) object3;

                Function0 function0 = (Function0) object4;

                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);

                OnlineSubtitleSearchDialogKt.AppliedSubtitleContent(p0, function0, composer, updateChangedFlags);

                return Unit.INSTANCE;

            case 1:

                TraktAuthViewModel traktAuthViewModel = (TraktAuthViewModel) object3;

                Function0 function02 = (Function0) object4;

                Composer composer2 = (Composer) object;

                ((Integer) object2).intValue();

                // The incoming Integer was only unboxed above; the composable receives the updated
                // captured mask instead.
                TraktAuthScreenKt.TraktAuthScreen(traktAuthViewModel, function02, composer2, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));

                return Unit.INSTANCE;

            case 2:

                String str = (String) object3;

                Function2 function2 = (Function2) object4;

                Composer composer3 = (Composer) object;

                ((Integer) object2).intValue();

                TraktHomeScreenKt.TraktSection(str, function2, composer3, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));

                return Unit.INSTANCE;

            case 3:

                // Kind 3 is the only case whose secondary is a Modifier rather than a callback.
                ServiceStatus serviceStatus = (ServiceStatus) object3;

                Modifier modifier = (Modifier) object4;

                Composer composer4 = (Composer) object;

                ((Integer) object2).getClass();

                int defaultFlags = ServiceCardKt.defaultFlags;

                ServiceCardKt.ServiceCard(serviceStatus, modifier, composer4, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));

                return Unit.INSTANCE;

            case 4:

                UptimeViewModel uptimeViewModel = (UptimeViewModel) object3;

                Function0 function03 = (Function0) object4;

                Composer composer5 = (Composer) object;

                ((Integer) object2).intValue();

                int zero = UptimeScreenKt.zero;

                UptimeScreenKt.uptimeScreen(uptimeViewModel, function03, composer5, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));

                return Unit.INSTANCE;

            case 5:

                Scope this_koinScope = (Scope) object3;

                Function2 function22 = (Function2) object4;

                // Kinds 5 and 6 skip the OR with 1 and the updateChangedFlags call. They hand over
                // changedFlags as it is, together with the incoming Integer's value.
                int updateChangedFlags2 = changedFlags;

                Composer composer6 = (Composer) object;

                int intValue = ((Integer) object2).intValue();

                // The helper's own return value is returned directly instead of Unit.
                return KoinScopeKt.a(this_koinScope, function22, updateChangedFlags2, composer6, intValue);

            case 6:

                KoinApplication app = (KoinApplication) object3;

                Function2 function23 = (Function2) object4;

                int updateChangedFlags3 = changedFlags;

                Composer composer7 = (Composer) object;

                int intValue2 = ((Integer) object2).intValue();

                // Same pattern as kind 5, but primary is a KoinApplication rather than a Scope.
                return KoinApplicationKt.p(app, function23, updateChangedFlags3, composer7, intValue2);

            case 7:

                ActorDto actorDto = (ActorDto) object3;

                Function0 function04 = (Function0) object4;

                Composer composer8 = (Composer) object;

                ((Integer) object2).intValue();

                ActorsListScreenKt.ActorTile(actorDto, function04, composer8, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));

                return Unit.INSTANCE;

            case 8:

                ActorsListViewModel actorsListViewModel = (ActorsListViewModel) object3;

                Function1 function1 = (Function1) object4;

                Composer composer9 = (Composer) object;

                ((Integer) object2).intValue();

                // Kind 8 expects a Function1 in secondary, unlike kind 7, which uses a Function0.
                ActorsListScreenKt.ActorsListScreen(actorsListViewModel, function1, composer9, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));

                return Unit.INSTANCE;

            default:

                // Reached by kind 9 and by any unmapped kind. ContentSearchScreen takes the
                // callback first and the view model second, the reverse of the primary and
                // secondary order.
                Function0 function05 = (Function0) object4;

                ContentRequestViewModel contentRequestViewModel = (ContentRequestViewModel) object3;

                Composer composer10 = (Composer) object;

                ((Integer) object2).getClass();

                ContentSearchScreenKt.ContentSearchScreen(function05, contentRequestViewModel, composer10, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));

                return Unit.INSTANCE;

        }

    }

    /**
     * Stores the callback in secondary and the view model in primary, the opposite of their
     * parameter order, so the default branch finds each one where it casts.
     */
    public ScreenContentLambda(Function0 callback, ContentRequestViewModel viewModel, int changedFlags) {

        this.kind = 9;

        this.secondary = callback;

        this.primary = viewModel;

        this.changedFlags = changedFlags;

    }

}
