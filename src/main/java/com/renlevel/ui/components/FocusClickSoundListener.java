/*
 * Handles SoundPool load completion for the focus click sample. It marks the sample loaded in
 * static state on FocusClickSoundPlayer and plays a click if one was requested while the sample
 * was loading.
 */
package com.renlevel.ui.components;

import android.media.SoundPool;

public final class FocusClickSoundListener implements SoundPool.OnLoadCompleteListener {
    public final SoundPool soundPool;

    public FocusClickSoundListener(SoundPool soundPool) {
        this.soundPool = soundPool;
    }

    @Override
    public final void onLoadComplete(SoundPool pool, int sampleId, int status) {
        int clickSoundId = FocusClickSoundPlayer.clickSoundId;
        // Status 0 is SoundPool's success code; other samples or failed loads leave isLoaded
        // untouched.
        if (sampleId == clickSoundId && status == 0) {
            FocusClickSoundPlayer.isLoaded = true;
            // Play a click that was requested before loading finished.
            if (FocusClickSoundPlayer.pendingPlay) {
                FocusClickSoundPlayer.pendingPlay = false;
                soundPool.play(clickSoundId, 1.0F, 1.0F, 1, 0, 1.0F);
            }
        }
    }
}
