/*
 * Holds the values for one ImmersivePreviewHeaderKt.ImmersivePreviewHeader call and replays that
 * call on each invoke with a Composer and an Integer. These are the texts, modifier, thumbnail
 * URL, video id, badge, sizes, shape, paddings, a YouTubePlayerView and an autoplay flag. Two flag
 * words are converted through RecomposeScopeImplKt.updateChangedFlags, and mask is passed raw.
 */
package app.compose.util;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import com.renlevel.ui.components.ImmersivePreviewHeaderKt;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ImmersivePreviewHeaderContent implements Function2 {

    public final String title;
    public final String subtitle;
    public final String description;
    public final Modifier modifier;
    public final String thumbnailUrl;
    public final String videoId;
    public final String badge;
    /**
     * The five float sizes and paddings are forwarded in declaration order; several are adjacent
     * floats, so swapping two would still compile.
     */
    public final float headerHeight;
    public final float topPadding;
    public final Shape shape;
    public final float startPadding;
    public final float endPadding;
    public final float bottomPadding;
    /**
     * The same YouTubePlayerView reference is handed to every replayed call, because it is
     * captured once at construction.
     */
    public final YouTubePlayerView playerView;
    public final boolean autoPlay;
    public final int changed;
    public final int changed1;
    public final int mask;

    public ImmersivePreviewHeaderContent(String title, String subtitle, String description, Modifier modifier, String thumbnailUrl, String videoId, String badge, float headerHeight, float topPadding, Shape shape, float startPadding, float endPadding, float bottomPadding, YouTubePlayerView playerView, boolean autoPlay, int changed, int changed1, int mask) {
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.modifier = modifier;
        this.thumbnailUrl = thumbnailUrl;
        this.videoId = videoId;
        this.badge = badge;
        this.headerHeight = headerHeight;
        this.topPadding = topPadding;
        this.shape = shape;
        this.startPadding = startPadding;
        this.endPadding = endPadding;
        this.bottomPadding = bottomPadding;
        this.playerView = playerView;
        this.autoPlay = autoPlay;
        this.changed = changed;
        this.changed1 = changed1;
        this.mask = mask;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Casting composerArg fails for anything but a Composer, and the next line throws on a
        // null or non-Integer second argument without reading its value.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Bit 0 is set only on changed, so 0 becomes 1 before conversion, while changed1 is
        // converted unchanged.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        ImmersivePreviewHeaderKt.ImmersivePreviewHeader(this.title, this.subtitle, this.description, this.modifier, this.thumbnailUrl, this.videoId, this.badge, this.headerHeight, this.topPadding, this.shape, this.startPadding, this.endPadding, this.bottomPadding, this.playerView, this.autoPlay, composer, updateChangedFlags, updateChangedFlags2, this.mask);
        return Unit.INSTANCE;
    }
}
