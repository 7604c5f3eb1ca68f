/*
 * Captures all 32 arguments of TelevisionPlayerKt.TelevisionPlayer, from the channel and its
 * source through the Media3 Player to the EPG and dismiss callbacks, plus four packed change-flag
 * words. When the Compose runtime invokes it with a Composer and an Integer, it rebuilds each flag
 * word with RecomposeScopeImplKt.updateChangedFlags and sets the lowest bit of the first word. It
 * then calls TelevisionPlayer again with the captured values. All fields are final, so a replay
 * redraws the player with the values that existed when the instance was built.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.media3.common.Player;

import com.renlevel.data.television.TelevisionChannel;
import com.renlevel.data.television.TelevisionChannelEpg;
import com.renlevel.data.television.TelevisionChannelSource;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

// Restart lambda that re-invokes the television player composable with updated changed flags
public final class TelevisionPlayerLambda implements Function2 {

    /**
     * The Media3 Player is held by reference, so a replay renders the same player instance in
     * whatever state it has reached by then.
     */
    public final Player player;

    public final String title;

    public final TelevisionPlayerAspectMode aspectMode;

    public final boolean showControls;

    public final boolean isLoading;

    public final boolean isPlaying;

    public final boolean isMuted;

    public final boolean isLive;

    public final boolean isFavourite;

    public final TelevisionChannel channel;

    public final List channelList;

    /**
     * Passed unchanged as the fifth argument; this class does no bounds check against channelList.
     */
    public final int selectedIndex;

    public final List programmes;

    public final TelevisionChannelEpg epg;

    public final TelevisionChannelSource channelSource;

    public final Function0 onBack;

    public final Function0 onPlayPause;

    public final Function0 onMute;

    public final Function0 onFavourite;

    public final Function0 onFullscreen;

    public final Function0 onNext;

    public final Function0 onPrevious;

    public final Function0 onRetry;

    public final Function1 onChannelSelected;

    public final Function4 onPlayerEvent;

    public final Function2 onSeek;

    public final Function2 onVolumeChanged;

    public final Function1 onAspectChanged;

    public final Function0 onShowEpg;

    public final Function0 onHideEpg;

    public final Function2 onEpgSelected;

    public final Function0 onDismiss;

    /**
     * Four flag words cover the 32 arguments, and only the first word receives bit 0 during a
     * replay.
     */
    public final int changedFlags0;

    public final int changedFlags1;

    public final int changedFlags2;

    public final int changedFlags3;

    /**
     * Parameter order differs from the field declaration order and mirrors TelevisionPlayer's
     * signature. Several neighbouring parameters share a type, such as the five booleans from
     * showControls to isFavourite, so a reorder not applied to both sides still compiles but swaps
     * values.
     */
    public TelevisionPlayerLambda(TelevisionChannel channel, TelevisionChannelSource channelSource, List channelList, List programmes, int selectedIndex, TelevisionChannelEpg epg, boolean showControls, boolean isLoading, boolean isPlaying, boolean isMuted, boolean isFavourite, Player player, TelevisionPlayerAspectMode aspectMode, boolean isLive, String title, Function0 onBack, Function0 onPlayPause, Function0 onNext, Function0 onPrevious, Function0 onFavourite, Function0 onMute, Function0 onFullscreen, Function0 onRetry, Function1 onChannelSelected, Function2 onSeek, Function4 onPlayerEvent, Function1 onAspectChanged, Function2 onEpgSelected, Function2 onVolumeChanged, Function0 onShowEpg, Function0 onHideEpg, Function0 onDismiss, int changedFlags0, int changedFlags1, int changedFlags2, int changedFlags3) {
        this.channel = channel;
        this.channelSource = channelSource;
        this.channelList = channelList;
        this.programmes = programmes;
        this.selectedIndex = selectedIndex;
        this.epg = epg;
        this.showControls = showControls;
        this.isLoading = isLoading;
        this.isPlaying = isPlaying;
        this.isMuted = isMuted;
        this.isFavourite = isFavourite;
        this.player = player;
        this.aspectMode = aspectMode;
        this.isLive = isLive;
        this.title = title;
        this.onBack = onBack;
        this.onPlayPause = onPlayPause;
        this.onNext = onNext;
        this.onPrevious = onPrevious;
        this.onFavourite = onFavourite;
        this.onMute = onMute;
        this.onFullscreen = onFullscreen;
        this.onRetry = onRetry;
        this.onChannelSelected = onChannelSelected;
        this.onSeek = onSeek;
        this.onPlayerEvent = onPlayerEvent;
        this.onAspectChanged = onAspectChanged;
        this.onEpgSelected = onEpgSelected;
        this.onVolumeChanged = onVolumeChanged;
        this.onShowEpg = onShowEpg;
        this.onHideEpg = onHideEpg;
        this.onDismiss = onDismiss;
        this.changedFlags0 = changedFlags0;
        this.changedFlags1 = changedFlags1;
        this.changedFlags2 = changedFlags2;
        this.changedFlags3 = changedFlags3;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The Composer comes from the runtime for this recomposition and is passed after the last
        // callback.
        Composer composer = (Composer)p1;
        ((Integer)p2).intValue();
        // The Integer argument is only unboxed and then discarded. Setting bit 0, the Compose
        // force flag, on the first word keeps TelevisionPlayer from skipping itself when its
        // arguments are unchanged.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags0 | 1);
        int $changed1 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1);
        int $changed2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
        int $changed3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags3);
        // Arguments follow constructor order, then the Composer and the four rebuilt flag words.
        TelevisionPlayerKt.TelevisionPlayer(this.channel, this.channelSource, this.channelList, this.programmes, this.selectedIndex, this.epg, this.showControls, this.isLoading, this.isPlaying, this.isMuted, this.isFavourite, this.player, this.aspectMode, this.isLive, this.title, this.onBack, this.onPlayPause, this.onNext, this.onPrevious, this.onFavourite, this.onMute, this.onFullscreen, this.onRetry, this.onChannelSelected, this.onSeek, this.onPlayerEvent, this.onAspectChanged, this.onEpgSelected, this.onVolumeChanged, this.onShowEpg, this.onHideEpg, this.onDismiss, composer, $changed, $changed1, $changed2, $changed3);
        return Unit.INSTANCE;
    }
}
