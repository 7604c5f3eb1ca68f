/*
 * Maps between the app's sports and the sport names used by an external API, with some mappings
 * also depending on a league id.
 */
package com.renlevel.data.sports

enum class Sport(val label: String, val apiName: String) {
    Cricket("Cricket", "Cricket"),
    Football("Football", "Soccer"),
    NFL("NFL", "American Football"),
    Tennis("Tennis", "Tennis"),
    MLB("MLB", "Baseball"),
    Boxing("Boxing", "Fighting"),
    Racing("Racing", "Motorsport"),
    NBA("NBA", "Basketball");

    companion object {
        /**
         * Cricket, Soccer, Tennis and Motorsport map by name alone. The other four map only when
         * leagueId equals one specific id, so Basketball with the default empty leagueId returns
         * null, as does any unknown name.
         */
        fun fromApi(value: String, leagueId: String = ""): Sport? = when (value) {
            "Cricket" -> Cricket
            "Soccer" -> Football
            "American Football" -> if (leagueId == "4391") NFL else null
            "Tennis" -> Tennis
            "Baseball" -> if (leagueId == "4424") MLB else null
            "Fighting" -> if (leagueId == "4445") Boxing else null
            "Motorsport" -> Racing
            "Basketball" -> if (leagueId == "4387") NBA else null
            else -> null
        }
    }
}
