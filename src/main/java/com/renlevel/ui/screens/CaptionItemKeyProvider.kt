/*
 * Returns "caption-option" for every index, after reading choices at it, so an out-of-range index
 * throws.
 */
package com.renlevel.ui.screens

import com.renlevel.ui.screens.player.TrackChoice

class CaptionItemKeyProvider(val choices: List<TrackChoice>) : (Any) -> Any {
    override fun invoke(p1: Any): Any {
        val index = (p1 as Number).toInt()
        val choice = choices[index]
        return "caption-option"
    }
}
