/*
 * Wraps one of several unrelated actions as a zero-argument function. The selector, fixed at
 * construction, picks the branch, and each branch casts the four untyped arguments to the types it
 * needs, in its own order and meaning. The casts run only when invoke is called, so a mismatched
 * argument fails there with ClassCastException. Generic casts such as List<String> do not check
 * element types.
 */
package androidx.work.impl.utils

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.tv.material3.DrawerState
import com.renlevel.data.model.MovieDto
import com.renlevel.ui.navigation.dismissPlaybackUi
import com.renlevel.ui.navigation.openDrawerAndFocus
import com.renlevel.ui.screens.home.HomeMenuItem
import com.renlevel.ui.screens.player.extractDisplayName
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.LegacyYouTubePlayerView
import com.stripe.android.link.LinkPaymentDetails
import com.stripe.android.link.confirmation.DefaultLinkConfirmationHandler
import com.stripe.android.link.model.LinkAccount
import com.stripe.android.model.ConsumerPaymentDetails
import com.stripe.android.uicore.utils.StateFlowsKt
import kotlinx.coroutines.CoroutineScope

class ActionDispatcher(val selector: Int, val arg1: Any?, val arg2: Any?, val arg3: Any?, val arg4: Any?) :
    (()->Any?) {

    override fun invoke(): Any? {
        // Selectors 0 to 4 and 8 return the called code's result, and the rest return Unit. Any
        // selector outside 0 to 10, negatives included, falls to the last branch.
        when (selector) {
            0 -> {
// Branches 0 to 4 only cast the four arguments, pass them in order to a static member and return
// its result.
return WorkForegroundUpdater.a(arg1 as WorkForegroundUpdater, arg2 as java.util.UUID, arg3 as androidx.work.ForegroundInfo, arg4 as android.content.Context)
            }
            1 -> {
return LegacyYouTubePlayerView.b(arg1 as LegacyYouTubePlayerView, arg2 as IFramePlayerOptions, arg3 as String, arg4 as com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener)
            }
            2 -> {
return DefaultLinkConfirmationHandler.a(arg1 as DefaultLinkConfirmationHandler,arg2  as LinkPaymentDetails, arg3 as LinkAccount, arg4 as String)
            }
            3 -> {
return DefaultLinkConfirmationHandler.b(arg1 as DefaultLinkConfirmationHandler, arg2 as ConsumerPaymentDetails.PaymentDetails, arg3 as LinkAccount, arg4 as String)
            }
            4 -> {
return StateFlowsKt.f(
    arg1 as Function3<*, *, *, *>,
    arg2 as kotlinx.coroutines.flow.StateFlow<*>,
    arg3 as kotlinx.coroutines.flow.StateFlow<*>,
    arg4 as kotlinx.coroutines.flow.StateFlow<*>)
            }
            5 -> {
(arg1 as NavController).apply {
                    val dto = arg2 as MovieDto
                    val cast = arg3 as List<*>
                    val crew = arg4 as List<*>

                    // Pass both to the next screen
                    currentBackStackEntry?.savedStateHandle?.set("castCrewTitle", dto.title)
                    // cast + crew builds a new list with the cast entries first, so 3 cast and 2
                    // crew give 5 entries. If there is no current back stack entry, both values
                    // are skipped without error, but navigation still happens.
                    currentBackStackEntry?.savedStateHandle?.set("castCrewPeople", ArrayList(cast + crew))

                    // The values are stored on the entry that is current before navigate runs, not
                    // on the entry it creates.
                    navigate("movieCastCrew/${dto.id}")
                }
                return Unit
            }
            6 -> {
                val key = arg1 as String
                val onKey = arg2 as (String) -> Unit
                val onDelete = arg3 as () -> Unit
                val onClear = arg4 as () -> Unit
                // Only these three tokens are special. Any other string, such as "A", is passed to
                // onKey unchanged.
                when (key) {
                    "SPC" -> onKey(" ")
                    "DEL" -> onDelete()
                    "CLR" -> onClear()
                    else -> onKey(key)
                }
                return Unit
            }
            7 -> {
(arg2 as MutableState<Boolean>).value.let { 
                            if (it) {
                                runCatching { (arg3 as FocusRequester).requestFocus() }
                            } else {
                                runCatching { (arg4 as FocusRequester).requestFocus() }
                            }
                        }
                return Unit
            }
            8 -> {
val titles = arg1 as List<String>
                        val selected = arg2 as MutableState<String?>
                        val index = arg3 as MutableIntState
                        val speedState = arg4 as MutableState<String?>

                        // An explicit selection wins. Otherwise the title at the index is used,
                        // and an index outside the list gives null: with titles [A, B], index 1
                        // gives B and index 5 gives null.
                        val displayName = selected.value
                            ?: titles.getOrNull(index.intValue)

                        val speed = speedState.value

                        return extractDisplayName(
                            displayName,
                            speed
                        )
            }
            9 -> {
(arg1 as NavHostController).apply {
                    dismissPlaybackUi(arg2 as MutableState<*>, arg3 as MutableState<*>, arg4 as MutableState<*>)
                    navigate("subscription")
                }
                return Unit
            }
            10 -> {
             // The menu item is always Settings, and only the scope, the drawer and two states
             // come from the arguments.
             openDrawerAndFocus(
                    arg1 as CoroutineScope,
                    arg2 as DrawerState,
                    arg3 as MutableState<*>,
                    arg4 as MutableState<*>,
                    HomeMenuItem.Settings
                    )
                return Unit
            }
            else -> {
val mediaPlay = arg1 as MutableState<Any?>
                                    val lastRender = arg2 as MutableState<Float>
                                    val position = arg3 as MutableState<HomeMenuItem>
                                    val reload = arg4 as MutableState<(() -> Unit)?>
                                    // Both resets happen for every position. Only Home also runs
                                    // the stored reload, and a null reload is skipped.
                                    mediaPlay.value = null
                                    lastRender.value = 0f
                                    when (position.value) {
                                        HomeMenuItem.Home -> {
                                            reload.value?.invoke()
                                        }
                                        else ->{}
                                    }
                return Unit
            }
        }
    }
}
