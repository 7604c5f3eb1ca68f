/*
 * Pairs four languages, each with a display label and a fixed numeric id.
 */
package com.renlevel.ui.screens

enum class HomeLang(val label: String, val id: Int) {
    Tamil("Tamil", 55),
    Telugu("Telugu", 56),
    Malayalam("Malayalam", 77),
    Hindi("Hindi", 54)
}
