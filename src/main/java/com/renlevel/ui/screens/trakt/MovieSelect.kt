/*
 * Forwards a card selection as the movie's trakt id plus its focus requester; a null onSelect does
 * nothing.
 */
package com.renlevel.ui.screens.trakt

import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.trakt.TraktMovie

fun selectMovie(
    onSelect: ((Int, FocusRequester) -> Unit)?,
    movie: TraktMovie,
    requester: FocusRequester
) {
    onSelect?.invoke(movie.ids.trakt, requester)
}
