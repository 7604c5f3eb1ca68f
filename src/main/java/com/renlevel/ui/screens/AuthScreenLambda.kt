/*
 * Shows the Trakt sign-in screen and, once sign-in succeeds, runs a DownloadLocationAction built
 * from this object's scope, focus state, repository, movie and result callback.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.renlevel.data.trakt.TraktMovie
import com.renlevel.data.trakt.TraktRepository
import com.renlevel.ui.screens.trakt.TraktAuthScreen
import com.renlevel.viewModels.TraktAuthViewModel
import kotlinx.coroutines.CoroutineScope

class AuthScreenLambda(
    private val authViewModel:TraktAuthViewModel,
    private val scope:CoroutineScope,
    private val repository:TraktRepository,
    private val movie:TraktMovie,
    private val onResult:((Int) -> Unit)?,
    private val focusState:MutableState<FocusedButton>
) {
   @Composable
   fun invoke() {
            // The action is rebuilt only when scope, repository, movie or onResult change, so a
            // different focusState alone keeps the earlier action.
            val onAuthenticated = remember(scope, repository, movie, onResult) {
                DownloadLocationAction(scope, focusState, repository, movie, onResult, 1)
            }
            TraktAuthScreen(authViewModel = authViewModel, onAuthenticated = onAuthenticated)
        }
    }
