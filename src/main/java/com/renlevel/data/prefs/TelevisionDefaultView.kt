/*
 * Lists the television view options, each paired with a readable label string.
 */
package com.renlevel.data.prefs

enum class TelevisionDefaultView(val label: String) {
    Default("Default"),
    CurrentlyWatching("Currently Watching"),
    Favourite("Favourite"),
    CustomChannels("Custom Channels"),
    PremiumChannels("Premium Channels"),
    PayPerView("Pay per view"),
}
