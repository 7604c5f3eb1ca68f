/*
 * Replays one call of the ExoPlayer screen composable. The call uses the playback queue, current
 * index, start position, stream URL, modifier, subtitle request headers, content item, finish
 * time, tracks, metadata context and two callbacks captured at construction. When invoked with a
 * Composer, it normalizes both stored changed masks and forwards each of those values in
 * constructor order, ending with a literal 0.
 */
package app.player.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renlevel.data.watchlist.ContinueWatchItem;
import com.renlevel.ui.screens.player.ExoPlayerScreenKt;
import com.renlevel.ui.screens.player.MoviePlaybackMetadataContext;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ExoPlayerScreenLambda implements Function2 {
    public final int $$changed;
    public final int $$changed1;
    public final ContinueWatchItem $contentItem;
    /**
     * Stored as an int, unlike startPositionMs, which is a long; it is forwarded as is.
     */
    public final int $finishAtMs;
    /**
     * Position within queue, forwarded without any bounds check here.
     */
    public final int currentIndex;
    public final Function1 onEpisodeSelected;
    public final Function1 onPlaybackEvent;
    public final Modifier modifier;
    public final MoviePlaybackMetadataContext playbackMetadataContext;
    public final List queue;
    /**
     * Start offset in milliseconds, kept as a long.
     */
    public final long startPositionMs;
    /**
     * The constructor stores the map reference itself, so later changes to that map are seen by
     * the screen.
     */
    public final Map subtitleRequestHeaders;
    public final String subtitleUrl;
    public final List tracks;
    public final String videoUrl;

    public ExoPlayerScreenLambda(
            List queue,
            int currentIndex,
            long startPositionMs,
            String videoUrl,
            Modifier modifier,
            Map subtitleRequestHeaders,
            ContinueWatchItem contentItem,
            int finishAtMs,
            List tracks,
            MoviePlaybackMetadataContext playbackMetadataContext,
            Function1 onEpisodeSelected,
            Function1 onPlaybackEvent,
            int changed,
            int changed1) {
        this.queue = queue;
        this.currentIndex = currentIndex;
        this.startPositionMs = startPositionMs;
        this.videoUrl = videoUrl;
        this.modifier = modifier;
        this.subtitleRequestHeaders = subtitleRequestHeaders;
        this.$contentItem = contentItem;
        this.$finishAtMs = finishAtMs;
        this.tracks = tracks;
        this.playbackMetadataContext = playbackMetadataContext;
        this.onEpisodeSelected = onEpisodeSelected;
        this.onPlaybackEvent = onPlaybackEvent;
        this.$$changed = changed;
        this.$$changed1 = changed1;
        this.subtitleUrl = null;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Bit 0, which Compose reads as forced, is set only on the first mask.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        // The second mask goes through updateChangedFlags without bit 0 added.
        int iUpdateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed1);
        // Every value is passed positionally, and several share a type, such as the two Function1
        // callbacks and the two Lists, so a reordering would compile but misroute data.
        ExoPlayerScreenKt.ExoPlayerScreen(
                this.queue,
                this.currentIndex,
                this.startPositionMs,
                this.videoUrl,
                this.modifier,
                this.subtitleRequestHeaders,
                this.$contentItem,
                this.$finishAtMs,
                this.tracks,
                this.playbackMetadataContext,
                this.onEpisodeSelected,
                this.onPlaybackEvent,
                composer,
                iUpdateChangedFlags,
                iUpdateChangedFlags1,
                0);
        return Unit.INSTANCE;
    }
}
