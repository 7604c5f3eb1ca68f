/*
 * Plays a short click through a SoundPool that is built lazily and shared across the app. The
 * first call to play builds the pool and starts loading the sound. Until loading finishes, calls
 * only set pendingPlay for the load-complete listener; after that, calls play at once.
 */
package com.renlevel.ui.components

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import com.renlevel.R

internal object FocusClickSoundPlayer {
    var soundPool: SoundPool? = null
    @JvmField var clickSoundId: Int = 0
    @JvmField var isLoaded: Boolean = false

    // Set when a click arrives before the sound has finished loading;
    // the load-complete listener then plays it.
    @JvmField var pendingPlay: Boolean = false

    /**
     * This field is written by callers: the key handler uses it to space out clicks.
     */
    var lastPlayTime: Long = 0

    private fun loadSoundPool(context: Context): SoundPool {
        val attributes =
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
        val pool =
            SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(attributes)
                .build()
        pool.setOnLoadCompleteListener(FocusClickSoundListener(pool))
        clickSoundId = pool.load(context, R.raw.click_sound, 1)
        return pool
    }

    fun play(context: Context) {
        // The pool is built from the application context, so the shared pool keeps no reference to
        // a screen's context.
        val pool = soundPool ?: loadSoundPool(context.applicationContext).also { soundPool = it }
        if (isLoaded && clickSoundId != 0) {
            pool.play(clickSoundId, 1f, 1f, 1, 0, 1f)
        } else {
            pendingPlay = true
        }
    }
}
