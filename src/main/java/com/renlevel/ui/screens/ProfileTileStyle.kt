/*
 * Two profile tile styles that tell action tiles apart from informational ones.
 */
package com.renlevel.ui.screens

enum class ProfileTileStyle {
    ACTION,
    INFO,
}
