package com.renlevel.ui.components

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import com.renlevel.R

internal object FocusClickSoundPlayer {
    var soundPool: SoundPool? = null
    var soundId: Int = 0
    var loaded: Boolean = false

    // Set when a click arrives before the sound has finished loading;
    // the load-complete listener then plays it.
    var pendingPlay: Boolean = false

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
        pool.setOnLoadCompleteListener { _, sampleId, status ->
            loaded = status == 0 && sampleId == soundId
            if (loaded && pendingPlay) {
                pendingPlay = false
                pool.play(soundId, 1f, 1f, 1, 0, 1f)
            }
        }
        soundId = pool.load(context, R.raw.click_sound, 1)
        return pool
    }

    fun play(context: Context) {
        // The pool is built once, on first use. It holds the application context so this singleton
        // never keeps an activity alive.
        val pool = soundPool ?: loadSoundPool(context.applicationContext).also { soundPool = it }
        if (loaded && soundId != 0) {
            pool.play(soundId, 1f, 1f, 1, 0, 1f)
        } else {
            pendingPlay = true
        }
    }
}
