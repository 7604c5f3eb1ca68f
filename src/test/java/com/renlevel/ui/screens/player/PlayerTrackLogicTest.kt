/*
 * Builds two Tamil audio track choices with media3: a default-flagged stereo AAC track and a
 * 6-channel E-AC3 track. It checks which list index pickPreferredAudioTrack returns with the
 * multichannel preference on and off.
 */
package com.renlevel.ui.screens.player

import android.app.Application
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.TrackGroup
import androidx.media3.common.Tracks
import com.renlevel.data.prefs.AppLanguage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayerTrackLogicTest {
    /**
     * Each group holds one format, marked FORMAT_HANDLED so that it counts as playable. It is
     * neither selected nor adaptive.
     */
    private fun choice(label: String, format: Format) =
        TrackChoice(label, Tracks.Group(TrackGroup(format), false, intArrayOf(C.FORMAT_HANDLED), booleanArrayOf(false)), 0)

    /** With multichannel preferred, a Tamil 5.1 track is picked over the default-flagged Tamil stereo one. */
    @Test
    fun multichannelPreferenceTakesTheSurroundTrack() {
        val stereo = choice("Tamil Stereo", Format.Builder().setSampleMimeType(MimeTypes.AUDIO_AAC).setChannelCount(2)
            .setLanguage("ta").setSelectionFlags(C.SELECTION_FLAG_DEFAULT).build())
        val surround = choice("Tamil 5.1", Format.Builder().setSampleMimeType(MimeTypes.AUDIO_E_AC3).setChannelCount(6)
            .setLanguage("ta").build())
        // Index 1 is the 6-channel track, chosen despite the other track's default flag.
        assertEquals(1, pickPreferredAudioTrack(listOf(stereo, surround), AppLanguage.TAMIL, preferMultichannel = true))
        // With the preference off, index 0 is returned. That is the stereo track, listed first and
        // flagged default.
        assertEquals(0, pickPreferredAudioTrack(listOf(stereo, surround), AppLanguage.TAMIL, preferMultichannel = false))
    }
}
