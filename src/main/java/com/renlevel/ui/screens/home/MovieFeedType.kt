/*
 * Two home feed kinds that tell a movie feed from a series feed.
 */
package com.renlevel.ui.screens.home

enum class MovieFeedType {
    MOVIES,
    SERIES,
}
