/*
 * Lists the premium sports services, each with a display label and the normalized category keys it
 * accepts; includesCategory normalizes a group name and checks it against those keys, and a null
 * group never matches.
 */
package com.renlevel.data.television

enum class PremiumSportsService(val label: String, private vararg val categoryNames: String) {
    ParamountPlus("Paramount+", "paramountplus"),
    EspnPlus("ESPN+", "espnplus"),
    TsnPlus("TSN+", "tsnplus"),
    SportsnetPlus("Sportsnet+", "sportsnetplus"),
    PeacockPremium("Peacock Premium", "peacock", "peacockpremium"),
    Ipl("EPL", "epl", "englishpremierleague"),
    PayPerView("Pay Per View", "ppv", "payperview");

    fun includesCategory(group: String?) = group != null && group.categoryKey() in categoryNames
}

/** "Paramount+" and "paramount plus" both give "paramountplus". */
private fun String.categoryKey(): String = lowercase().replace("+", "plus").filter(Char::isLetterOrDigit)
