/*
 * Holds every argument of one ActorsRow call, plus the two change-flag ints from that call, so the
 * Compose runtime can run the composable again. When the runtime invokes it with a Composer and an
 * int, it calls ActorsRow with the same stored actors, callbacks and list state, and fresh flag
 * values. The fields are final, so every replay passes exactly what the constructor received.
 */
package app.ui.callbacks2;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renlevel.ui.screens.home.ActorsRowKt;
import com.renlevel.ui.screens.home.ContentSection;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ActorsRowLambda implements Function2 {
    public final List actors;
    public final Function1 onActorClick;
    public final Function0 onSeeAll;
    public final LazyListState listState;
    public final Function1 onHeaderClick;
    public final Function0 onScrollEnd;
    public final Function2 itemContent;
    public final Function0 onItemLongPress;
    public final Function0 onFocusExit;
    /**
     * Flags as the first call received them; ActorsRow takes its change flags split across these
     * two ints, and each is run through updateChangedFlags before reuse.
     */
    public final int changedFlags;
    public final int changedFlags1;

    public ActorsRowLambda(List actors, Function1 onActorClick, Function0 onSeeAll, LazyListState listState, Function1 onHeaderClick, Function0 onScrollEnd, Function2 itemContent, Function0 onItemLongPress, Function0 onFocusExit, int changedFlags, int changedFlags1) {
        ContentSection section = ContentSection.HERO;
        this.actors = actors;
        this.onActorClick = onActorClick;
        this.onSeeAll = onSeeAll;
        this.listState = listState;
        this.onHeaderClick = onHeaderClick;
        this.onScrollEnd = onScrollEnd;
        this.itemContent = itemContent;
        this.onItemLongPress = onItemLongPress;
        this.onFocusExit = onFocusExit;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        ContentSection section = ContentSection.HERO;
        Composer composer = (Composer) p1;
        ((Number) p2).intValue();
        // OR-ing in 1 sets the low bit of the first flag word only, which tells ActorsRow to
        // recompose rather than skip on this restart.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1);
        ActorsRowKt.ActorsRow(actors, onActorClick, onSeeAll, listState, onHeaderClick, onScrollEnd, itemContent, onItemLongPress, onFocusExit, composer, updateChangedFlags, updateChangedFlags2);
        return Unit.INSTANCE;
    }
}
