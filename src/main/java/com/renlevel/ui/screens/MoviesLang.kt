/*
 * Movie language choices, each pairing a display label with a numeric id.
 */
package com.renlevel.ui.screens

enum class MoviesLang(val label: String, val id: Int) {
    Tamil("Tamil", 55),
    Telugu("Telugu", 56),
    Malayalam("Malayalam", 77),
    Hindi("Hindi", 54)
}
