/*
 * Restart lambda for TelevisionScreenKt.TelevisionScreenContent. It captures the UI state, the
 * full set of callbacks, channelIndex, showControls, selectedTab and three Compose change-flag
 * words. invoke replays all of them as one call against the Composer the runtime supplies. The
 * static create factory only forwards to the constructor with identical argument order.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renlevel.viewModels.TelevisionUiState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class TelevisionScreenLambda3 implements Function2 {
    public final TelevisionUiState uiState;
    public final Function1 onChannelClick;
    public final Function1 onSearchChange;
    public final Function1 onFilterChange;
    public final Function0 onPlay;
    public final Function0 onPause;
    public final Function0 onStop;
    public final Function1 onFullscreen;
    public final Function0 onVolume;
    public final Function0 onMute;
    public final Function0 onBack;
    public final Function2 onTrackSelected;
    public final Function0 onRetry;
    public final Function0 onShowInfo;
    public final Function2 onSubtitle;
    public final Function3 onOverlay;
    public final Function2 onAudio;
    public final Function3 onEpg;
    public final Function1 onQuality;
    public final Function0 onReload;
    public final Function1 onAspect;
    public final Function0 onNextChannel;
    /**
     * These three values are passed through untouched; nothing in this class reads or checks them.
     */
    public final int channelIndex;
    public final boolean showControls;
    public final int selectedTab;
    public final Function1 onSeek, onPreview;
    /**
     * Three flag words are needed because the call takes twenty-seven parameters, more than two
     * ints of change bits can describe. changedFlags covers the first group, changedFlags2 the
     * next, and changedFlags3 the remainder.
     */
    public final int changedFlags;
    public final int changedFlags2;
    public final int changedFlags3;

    /**
     * create adds no logic beyond calling the constructor. Its parameter list must match the
     * constructor position for position, or values of the same type would be swapped.
     */
    public static TelevisionScreenLambda3 create(
            final TelevisionUiState uiState,
            final Function1 onChannelClick,
            final Function1 onSearchChange,
            final Function1 onFilterChange,
            final Function0 onPlay,
            final Function0 onPause,
            final Function0 onStop,
            final Function1 onFullscreen,
            final Function0 onVolume,
            final Function0 onMute,
            final Function0 onBack,
            final Function2 onTrackSelected,
            final Function0 onRetry,
            final Function0 onShowInfo,
            final Function2 onSubtitle,
            final Function3 onOverlay,
            final Function2 onAudio,
            final Function3 onEpg,
            final Function1 onQuality,
            final Function0 onReload,
            final Function1 onAspect,
            final Function0 onNextChannel,
            final int channelIndex,
            final boolean showControls,
            final int selectedTab,
            final Function1 onSeek,
            final Function1 onPreview,
            final int $changed,
            final int $changed2,
            final int $changed3) {
        return new TelevisionScreenLambda3(uiState, onChannelClick, onSearchChange, onFilterChange, onPlay, onPause, onStop, onFullscreen, onVolume, onMute, onBack, onTrackSelected, onRetry, onShowInfo, onSubtitle, onOverlay, onAudio, onEpg, onQuality, onReload, onAspect, onNextChannel, channelIndex, showControls, selectedTab, onSeek, onPreview, $changed, $changed2, $changed3);
    }

    /**
     * Every parameter is assigned to the field of the same role, and invoke reads those fields in
     * the same sequence.
     */
    public TelevisionScreenLambda3(final TelevisionUiState uiState, final Function1 onChannelClick, final Function1 onSearchChange, final Function1 onFilterChange, final Function0 onPlay, final Function0 onPause, final Function0 onStop, final Function1 onFullscreen, final Function0 onVolume, final Function0 onMute, final Function0 onBack, final Function2 onTrackSelected, final Function0 onRetry, final Function0 onShowInfo, final Function2 onSubtitle, final Function3 onOverlay, final Function2 onAudio, final Function3 onEpg, final Function1 onQuality, final Function0 onReload, final Function1 onAspect, final Function0 onNextChannel, final int channelIndex, final boolean showControls, final int selectedTab, final Function1 onSeek, final Function1 onPreview, final int $changed, final int $changed2, final int $changed3) {
        this.uiState = uiState;
        this.onChannelClick = onChannelClick;
        this.onSearchChange = onSearchChange;
        this.onFilterChange = onFilterChange;
        this.onPlay = onPlay;
        this.onPause = onPause;
        this.onStop = onStop;
        this.onFullscreen = onFullscreen;
        this.onVolume = onVolume;
        this.onMute = onMute;
        this.onBack = onBack;
        this.onTrackSelected = onTrackSelected;
        this.onRetry = onRetry;
        this.onShowInfo = onShowInfo;
        this.onSubtitle = onSubtitle;
        this.onOverlay = onOverlay;
        this.onAudio = onAudio;
        this.onEpg = onEpg;
        this.onQuality = onQuality;
        this.onReload = onReload;
        this.onAspect = onAspect;
        this.onNextChannel = onNextChannel;
        this.channelIndex = channelIndex;
        this.showControls = showControls;
        this.selectedTab = selectedTab;
        this.onSeek = onSeek;
        this.onPreview = onPreview;
        this.changedFlags = $changed;
        this.changedFlags2 = $changed2;
        this.changedFlags3 = $changed3;
    }

    public final Object invoke(final Object p1, final Object p2) {
        final Composer $composer = (Composer)p1;
        ((Number)p2).intValue();
        // Bit 0 is set on the first flag word only. All three words go through updateChangedFlags,
        // and the Integer argument is discarded.
        final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1);
        final int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
        final int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags3);
        // Many parameters share a type, including eleven Function0, seven Function1, three
        // Function2 and two Function3 values. Reordering any of them would compile but connect a
        // callback to the wrong handler, so this order must track TelevisionScreenContent's
        // signature.
        TelevisionScreenKt.TelevisionScreenContent(this.uiState, this.onChannelClick, this.onSearchChange, this.onFilterChange, this.onPlay, this.onPause, this.onStop, this.onFullscreen, this.onVolume, this.onMute, this.onBack, this.onTrackSelected, this.onRetry, this.onShowInfo, this.onSubtitle, this.onOverlay, this.onAudio, this.onEpg, this.onQuality, this.onReload, this.onAspect, this.onNextChannel, this.channelIndex, this.showControls, this.selectedTab, this.onSeek, this.onPreview, $composer, updateChangedFlags, updateChangedFlags2, updateChangedFlags3);
        // Unit is returned whatever the composable does, matching the restart-lambda contract of
        // Function2.
        return Unit.INSTANCE;
    }
}
