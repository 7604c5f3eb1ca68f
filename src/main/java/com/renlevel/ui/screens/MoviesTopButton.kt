/*
 * The four top buttons of the movies screen, in declaration order.
 */
package com.renlevel.ui.screens

enum class MoviesTopButton {
    Latest, Language, Year, Stars,
}
