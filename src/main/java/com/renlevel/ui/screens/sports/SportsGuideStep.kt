package com.renlevel.ui.screens.sports

/**
 * Steps of the first-use guide over the favourites editor, in order: the sport chips and the
 * Choose Follows button on the first page, then the three follow sections on the second.
 */
enum class SportsGuideStep(val title: String, val body: String) {
    Sports("Choose your sports", "Pick the sports you want in your feed. You can change them anytime."),
    Follows("Choose what to follow", "Then press Choose Follows to pick clubs, players, leagues or countries."),
    Clubs("Clubs and players", "Search for clubs and players and select the ones you follow."),
    Leagues("Leagues", "Follow whole competitions to see all of their fixtures."),
    Countries("Countries", "Follow a country to see its national teams and players."),
}
