/*
 * Maps a row index, given as a Number, to one fixed content type string shared by every
 * audio-track row.
 */
package com.renlevel.ui.screens

import com.renlevel.ui.screens.player.TrackChoice

internal class AudioTrackContentType(
    private val items: List<TrackChoice>,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any {
        items[(p1 as Number).toInt()]
        return "fullscreen-audio-track"
    }
}
