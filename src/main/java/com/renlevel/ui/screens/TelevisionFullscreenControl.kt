/*
 * The five television fullscreen controls, with declaration order setting each ordinal.
 */
package com.renlevel.ui.screens

enum class TelevisionFullscreenControl {
    Previous,
    PlayPause,
    Next,
    Guide,
    Exit,
}
