/*
 * Two restore targets on the movies screen: TopTab or Content.
 */
package com.renlevel.ui.screens

enum class MoviesRestoreTarget {
    TopTab,
    Content,
}
