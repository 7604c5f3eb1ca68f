/*
 * Focus-change callback for one movie card. When the card gains focus, it logs the event and
 * passes the movie's trakt id and the card's requester to onFocus, if one is set.
 */
package com.renlevel.ui.screens.trakt

import android.util.Log
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import com.renlevel.data.trakt.TraktMovie

class MovieFocusListener(
    private val index: Int,
    private val movie: TraktMovie,
    private val onFocus: ((Int, FocusRequester) -> Unit)?,
    private val requester: FocusRequester
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        if (focusState.isFocused) {
            Log.d("TraktNav", "card focused: index=$index title=${movie.title} traktId=${movie.ids.trakt}")
            onFocus?.invoke(movie.ids.trakt, requester)
        }
    }
}
