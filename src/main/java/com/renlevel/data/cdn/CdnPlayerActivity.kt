/*
 * Enumerates the player's activity states; declaration order defines each ordinal.
 */
package com.renlevel.data.cdn

enum class CdnPlayerActivity {
    BUFFERING,
    READY,
    INACTIVE,
}
