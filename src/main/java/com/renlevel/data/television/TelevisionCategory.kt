package com.renlevel.data.television

/** TV channel categories with their display labels. */
enum class TelevisionCategory(val label: String) {
    /**
     * The label is display text; Language shows as "Standard".
     */
    Language("Standard"),
    CurrentlyWatching("Currently Watching"),
    Favourites("Favourites"),
    Custom("Custom Channels"),
    Premium("Premium Channels"),
    PayPerView("Pay Per View");
}
