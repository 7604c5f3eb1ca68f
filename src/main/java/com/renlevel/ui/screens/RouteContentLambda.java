/*
 * Stores the arguments of one of three composable calls so the Compose runtime can restart it:
 * variant 0 re-runs ProfileScreenKt.watchHistoryDialog, 1 TelevisionPlayerKt.TrackSelector and 2
 * SeriesDetailsScreenKt.EpisodeCard. Each constructor fixes the variant and fills the shared
 * slots, and invoke casts the subject, detail and trailing slots back to the types that
 * constructor took. Because every slot is final and set together with the variant, the casts in
 * each branch match what the constructor stored.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renlevel.data.model.SeriesEpisodeDto;
import com.renlevel.ui.screens.seriesdetails.SeriesDetailsScreenKt;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition lambda shared by several composables; {@code variant} selects which one is restarted
 * and how the shared slots are cast.
 */
public final class RouteContentLambda implements Function2 {
    public final int variant;
    /**
     * A List for variants 0 and 1, a SeriesEpisodeDto for variant 2.
     */
    public final Object subject;
    public final boolean visible;
    public final boolean focused;
    public final Function1 onSelect;
    /**
     * The second List for variant 0, the selected Integer for variant 1 and a Function1 callback
     * for variant 2.
     */
    public final Object detail;
    /**
     * A Function0 for variants 0 and 1, the Modifier for variant 2.
     */
    public final Object trailing;
    public final Function0 onDismiss;
    public final int changed;

    public RouteContentLambda(SeriesEpisodeDto episode, boolean visible, boolean focused, Function1 onSelect,
            Function1 onFocus, Modifier modifier, Function0 onDismiss, int changed) {
        // This constructor puts the focus callback in detail and the modifier in trailing, which
        // is what the default branch casts them back to.
        variant = 2;
        this.subject = episode;
        this.visible = visible;
        this.focused = focused;
        this.onSelect = onSelect;
        this.detail = onFocus;
        this.trailing = modifier;
        this.onDismiss = onDismiss;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        int variant = this.variant;
        int changed = this.changed;
        Object trailing = this.trailing;
        Object detail = this.detail;
        Object subject = this.subject;
        switch (variant) {
            case 0:
                {
                    List list = (List) subject;
                    List list1 = (List) detail;
                    Function0 function = (Function0) trailing;
                    Composer composer = (Composer) composerArg;
                    ((Integer) flagsArg).intValue();
                    Map lookup = ProfileScreenKt.lookupTable;
                    // Bit 0 is ORed into the saved mask before normalising, so 4 becomes 5 and the
                    // restarted call is forced.
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    // The slots are reordered here: watchHistoryDialog takes onDismiss before
                    // onSelect, while TrackSelector and EpisodeCard take onSelect first.
                    ProfileScreenKt.watchHistoryDialog(list, list1, visible, focused, onDismiss, onSelect, function,
                            composer, updateChangedFlags);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    List list = (List) subject;
                    Integer selected = (Integer) detail;
                    Function0 function = (Function0) trailing;
                    Composer composer = (Composer) composerArg;
                    ((Integer) flagsArg).intValue();
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    // The selected Integer is passed as stored without unboxing, so a null
                    // selection reaches TrackSelector unchanged.
                    TelevisionPlayerKt.TrackSelector(visible, list, selected, focused, onSelect, onDismiss, function,
                            composer, updateChangedFlags);
                    return Unit.INSTANCE;
                }
            default:
                {
                    SeriesEpisodeDto episode = (SeriesEpisodeDto) subject;
                    Function1 function = (Function1) detail;
                    Modifier modifier = (Modifier) trailing;
                    Composer composer = (Composer) composerArg;
                    ((Integer) flagsArg).getClass();
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    SeriesDetailsScreenKt.EpisodeCard(episode, visible, focused, onSelect, function, modifier,
                            onDismiss, composer, updateChangedFlags);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Variant 0 constructor: both lists and the trailing Function0 are handed to
     * watchHistoryDialog.
     */
    public RouteContentLambda(List subject, List detail, boolean visible, boolean focused, Function0 onDismiss,
            Function1 onSelect, Function0 trailing, int changed) {
        variant = 0;
        this.subject = subject;
        this.detail = detail;
        this.visible = visible;
        this.focused = focused;
        this.onDismiss = onDismiss;
        this.onSelect = onSelect;
        this.trailing = trailing;
        this.changed = changed;
    }

    public RouteContentLambda(boolean visible, List subject, Integer detail, boolean focused, Function1 onSelect,
            Function0 onDismiss, Function0 trailing, int changed) {
        variant = 1;
        this.visible = visible;
        this.subject = subject;
        this.detail = detail;
        this.focused = focused;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.trailing = trailing;
        this.changed = changed;
    }
}
