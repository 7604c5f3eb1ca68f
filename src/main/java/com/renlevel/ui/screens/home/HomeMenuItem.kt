/*
 * Pairs eleven menu entries with a label and a drawable resource id from the generated R class.
 */
package com.renlevel.ui.screens.home

import com.renlevel.R

/** Home menu items in fixed order. */
enum class HomeMenuItem(val label: String, val iconRes: Int) {
    Profile("Profile", R.drawable.user),
    Home("Home", R.drawable.home),
    Movies("Movies", R.drawable.film),
    /**
     * Shares the film drawable with Movies and OnDemand, so an icon alone does not identify an
     * entry.
     */
    Einthusan("Einthusan", R.drawable.film),
    Search("Search", R.drawable.search),
    Television("Television", R.drawable.television),
    Series("Series", R.drawable.television),
    Catchup("Catchup", R.drawable.clapperboard),
    OnDemand("On Demand", R.drawable.film),
    Favourites("Favourites", R.drawable.ic_favorite_outline),
    Settings("Settings", R.drawable.gear)
}
