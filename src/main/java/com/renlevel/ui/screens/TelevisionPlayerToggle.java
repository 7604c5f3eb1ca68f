/*
 * Action that clears a visibility flag and then either marks playback as pending or restarts it
 * from the saved position and source. All three kinds run identical steps, so kind tells instances
 * apart but does not change behaviour. The action shares its six MutableState holders with the
 * code that created it and changes them only through setValue and the restartPlayback helper.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TelevisionPlayerToggle implements Function0 {
    /**
     * Read only by the switch; every branch does the same work, so any int value gives the same
     * result.
     */
    public final int kind;
    public final MutableState visibleState;
    public final MutableState playerState;
    public final MutableState pendingState;
    public final MutableState positionState;
    public final MutableState sourceState;
    public final MutableState doneState;

    public TelevisionPlayerToggle(MutableState visibleState, MutableState playerState, MutableState pendingState, MutableState positionState, MutableState sourceState, MutableState doneState, int kind) {
        this.kind = kind;
        this.visibleState = visibleState;
        this.playerState = playerState;
        this.pendingState = pendingState;
        this.positionState = positionState;
        this.sourceState = sourceState;
        this.doneState = doneState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Visibility is set to false before the readiness check, so the flag is cleared on
                // both paths, including when playback is restarted.
                this.visibleState.setValue(Boolean.FALSE);
                // When isPlayerReady(playerState) holds, only pendingState becomes true and
                // restartPlayback is not called; otherwise playback restarts and doneState becomes
                // true.
                if (TelevisionPlayerKt.isPlayerReady(this.playerState)) {
                    this.pendingState.setValue(Boolean.TRUE);
                } else {
                    TelevisionPlayerKt.restartPlayback(this.positionState, this.sourceState);
                    this.doneState.setValue(Boolean.TRUE);
                }
                return Unit.INSTANCE;
            case 1:
                this.visibleState.setValue(Boolean.FALSE);
                if (TelevisionPlayerKt.isPlayerReady(this.playerState)) {
                    this.pendingState.setValue(Boolean.TRUE);
                } else {
                    TelevisionPlayerKt.restartPlayback(this.positionState, this.sourceState);
                    this.doneState.setValue(Boolean.TRUE);
                }
                return Unit.INSTANCE;
            default:
                this.visibleState.setValue(Boolean.FALSE);
                if (TelevisionPlayerKt.isPlayerReady(this.playerState)) {
                    this.pendingState.setValue(Boolean.TRUE);
                } else {
                    TelevisionPlayerKt.restartPlayback(this.positionState, this.sourceState);
                    this.doneState.setValue(Boolean.TRUE);
                }
                return Unit.INSTANCE;
        }
    }
}
