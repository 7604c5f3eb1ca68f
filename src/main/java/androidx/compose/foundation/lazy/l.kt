/*
 * Bundles twenty-four no-argument callbacks into one Function0, each reading up to three captured
 * values in an order fixed by kind. Kinds 0 to 9 forward to library bodies or run an inline
 * database-connection opener. The remaining kinds are UI actions that update Compose state,
 * control a player, navigate or build a trailer URL. Captures are cast only when invoke runs, so a
 * capture of the wrong type fails at that moment with ClassCastException. Every branch from 10 up
 * returns Unit except kind 19, which returns a Boolean, and kind 5 returns the opened connection.
 */
package androidx.compose.foundation.lazy

import android.net.ConnectivityManager
import android.net.Uri

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.pager.LazyLayoutPagerKt
import androidx.compose.foundation.relocation.BringIntoViewResponderNode
import androidx.compose.runtime.Anchor
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SlotWriter
import androidx.compose.runtime.State
import androidx.compose.runtime.changelist.OperationErrorContext
import androidx.compose.runtime.changelist.OperationKt
import androidx.compose.runtime.internal.AwaiterQueue
import androidx.compose.ui.draw.a_2
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.room.BaseRoomConnectionManager
import androidx.room.RoomConnectionManager
import androidx.room.RoomDatabase
import androidx.sqlite.SQLite
import androidx.sqlite.SQLiteConnection

import com.renlevel.data.catchup.CatchupProgram
import com.renlevel.data.catchup.ChannelProgramItem
import com.renlevel.data.contentrequest.TmdbTvItem
import com.renlevel.data.model.MovieDto
import com.renlevel.data.model.SeriesEpisodeDto
import com.renlevel.data.trakt.TraktNavigationActions
import com.renlevel.data.trakt.TraktRefreshBus
import com.renlevel.ui.navigation.AppNavHostKt
import com.renlevel.ui.navigation.`MainShellKt$observeConnectivity$1$callback$1`
import com.renlevel.ui.screens.actordetails.ActorDetailsScreenKt
import com.renlevel.ui.screens.player.ExoPlayerScreenKt
import com.renlevel.ui.screens.player.ResumePlaybackDecision
import com.renlevel.viewModels.PopularCatchupProgramsViewModel
import com.stripe.android.core.networking.DefaultStripeNetworkClient
import com.stripe.android.core.networking.StripeRequest
import com.stripe.android.lpmfoundations.paymentmethod.PaymentMethodMetadata
import com.stripe.android.paymentsheet.CustomerStateHolder
import com.stripe.android.paymentsheet.DisplayableSavedPaymentMethod
import com.stripe.android.paymentsheet.verticalmode.DefaultPaymentMethodVerticalLayoutInteractor
import com.stripe.android.paymentsheet.verticalmode.ManageScreenInteractor
import com.stripe.android.paymentsheet.verticalmode.ManageScreenUIKt
import com.stripe.android.paymentsheet.viewmodels.BaseSheetViewModel
import com.stripe.android.uicore.utils.StateFlowsKt

import java.io.File

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.StateFlow

/** No-argument lambda holder; [kind] selects which body [invoke] runs. */
class l(
    val captured0: Any?,
    val captured1: Any?,
    val captured2: Any?,
    val kind: Int,
) : Function0<Any?> {
    /**
     * A given slot holds different types for different kinds, so kind must match the way the
     * instance was filled; captured0 is not read by kinds 11 and 18.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> LazyListItemProviderKt.b(captured0 as State<*>, captured1 as LazyListState, captured2 as LazyItemScopeImpl)
        1 -> LazyLayoutPagerKt.e(captured0 as State<*>, captured1 as State<*>, captured2 as Function0<*>)
        2 -> BringIntoViewResponderNode.a(captured0 as BringIntoViewResponderNode, captured1 as LayoutCoordinates, captured2 as Function0<*>)
        3 -> OperationKt.a(captured0 as Anchor, captured1 as SlotWriter, captured2 as OperationErrorContext)
        4 -> AwaiterQueue.a(captured0 as AwaiterQueue.Awaiter, captured1 as AwaiterQueue, captured2 as Ref.IntRef)
        5 -> {
            val manager = captured0 as RoomConnectionManager
            val wrapper = captured1 as BaseRoomConnectionManager.DriverWrapper
            val fileName = captured2 as String
            // manager.b is set to true only around the BaseRoomConnectionManager.a call below.
            // Finding it true means this opener was re-entered while that call was still running,
            // so the open is refused before another connection is made.
            if (manager.b) {
                throw IllegalStateException("Recursive database initialization detected. Did you try to use the database instance during initialization? Maybe in one of the callbacks?")
            }
            // The connection obtained for fileName is the value this branch returns, after it has
            // gone through exactly one of the two setup paths below.
            val connection: SQLiteConnection = wrapper.a.a(fileName)
            if (!manager.a) {
                try {
                    manager.b = true
                    BaseRoomConnectionManager.a(manager, connection)
                } finally {
                    manager.b = false
                }
            } else {
                // Write-ahead-logging journal mode gets synchronous NORMAL, and every other mode
                // gets FULL, which in SQLite syncs to storage at more points.
                if (manager.c.g == RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING) {
                    SQLite.a("PRAGMA synchronous = NORMAL", connection)
                } else {
                    SQLite.a("PRAGMA synchronous = FULL", connection)
                }
                BaseRoomConnectionManager.b(connection)
                manager.d.onOpen(connection)
            }
            connection
        }
        // Branches 6 to 9 forward to library bodies and return whatever those bodies return.
        6 -> DefaultStripeNetworkClient.a(captured0 as DefaultStripeNetworkClient, captured1 as StripeRequest, captured2 as File)
        7 -> DefaultPaymentMethodVerticalLayoutInteractor.Companion.a(captured0 as BaseSheetViewModel, captured1 as PaymentMethodMetadata, captured2 as CustomerStateHolder)
        8 -> ManageScreenUIKt.d(captured0 as State<*>, captured1 as ManageScreenInteractor, captured2 as DisplayableSavedPaymentMethod)
        9 -> StateFlowsKt.b(captured0 as Function2<*, *, *>, captured1 as StateFlow<*>, captured2 as StateFlow<*>)
        10 -> {
            val onDecision = captured0 as Function1<Any?, Any?>
            val decision = captured1 as ResumePlaybackDecision
            val pendingDecision = captured2 as MutableState<Any?>
            // The pending decision is cleared before onDecision runs, so it is already null inside
            // the callback and stays null even if the callback throws.
            pendingDecision.value = null
            onDecision.invoke(decision)
            Unit
        }
        11 -> {
            val visible = captured1 as MutableState<Boolean>
            val requester = captured2 as FocusRequester
            visible.value = false
            // runCatching discards any exception from requestFocus, so a failed focus request
            // never escapes this callback; visible has already been set to false by then.
            runCatching { requester.requestFocus() }
            Unit
        }
        12 -> {
            val player: Player = captured0 as ExoPlayer
            val position = captured1 as MutableLongState
            val flag = captured2 as MutableState<*>
            // The position is saved before pausing and clamped at 0, so a negative reading such as
            // -5 is stored as 0; the flag is then set true before playback stops.
            position.longValue = player.currentPosition.coerceAtLeast(0L)
            ExoPlayerScreenKt.setBooleanState(flag, true)
            player.playWhenReady = false
            player.pause()
            Unit
        }
        13 -> {
            val episode = captured0 as SeriesEpisodeDto
            val onDownload = captured1 as Function1<Any?, Any?>
            val expanded = captured2 as MutableState<Boolean>
            // A tap while expanded only collapses the view. A download is requested only when the
            // view is collapsed and the episode's download_url is neither null nor
            // whitespace-only.
            if (expanded.value) {
                expanded.value = false
            } else {
                val downloadUrl = episode.download_url
                if (downloadUrl != null && !downloadUrl.isBlank()) {
                    onDownload.invoke(episode)
                }
            }
            Unit
        }
        14 -> {
            val decision = captured0 as ResumePlaybackDecision
            val pendingDecision = captured1 as MutableState<Any?>
            val activeDecision = captured2 as MutableState<Any?>
            // Moves the decision from pending to active: afterwards pending is null and active
            // holds the decision.
            pendingDecision.value = null
            activeDecision.value = decision
            Unit
        }
        15 -> {
            val onSelect = captured0 as Function2<Any?, Any?, Any?>
            val movie = captured1 as MovieDto
            val list = captured2 as List<*>
            // Only the movie's title, not the MovieDto itself, is passed along with the captured
            // list.
            onSelect.invoke(movie.title, list)
            Unit
        }
        16 -> {
            // Delegates to updateNavStates with the three captured states and returns Unit
            // regardless of what that call returns.
            AppNavHostKt.updateNavStates(captured0 as MutableState<*>, captured1 as MutableState<*>, captured2 as MutableState<*>)
            Unit
        }
        17 -> {
            val bus = captured0 as TraktRefreshBus
            val actions = captured1 as TraktNavigationActions
            val controller: NavController = captured2 as NavHostController
            // Both signals fire before popBackStack, so their listeners are notified before the
            // back stack changes.
            bus.signal()
            actions.signalDetailReturn()
            controller.popBackStack()
            Unit
        }
        18 -> {
            val manager = captured1 as ConnectivityManager
            val callback = captured2 as `MainShellKt$observeConnectivity$1$callback$1`
            // unregisterNetworkCallback throws when the callback is not registered; runCatching
            // discards that exception, so repeated cleanup does not crash.
            runCatching { manager.unregisterNetworkCallback(callback) }
            Unit
        }
        19 -> {
            val items = captured0 as List<*>
            val gridState = captured1 as LazyGridState
            // limit is the shown count capped at the list size; for example, a shown count of 30
            // with 12 items gives a limit of 12.
            val limit = minOf(ActorDetailsScreenKt.getShownCount(captured2 as MutableState<*>), items.size)
            // True while the last visible grid index is still below the capped count.
            if (limit + 1 > 0) {
                // With no visible items, maxOfOrNull returns null, which is treated as index 0, so
                // the result is true whenever limit is above 0. For example, a last visible index
                // of 8 with a limit of 12 gives true, and an index of 12 gives false.
                val lastVisibleIndex = gridState.layoutInfo.visibleItemsInfo.maxOfOrNull { it.index }
                (lastVisibleIndex ?: 0) < limit
            } else {
                false
            }
        }
        20 -> {
            val onSubmit = captured0 as Function2<Any?, Any?, Any?>
            val first: State<*> = captured1 as MutableState<*>
            val second: State<*> = captured2 as MutableState<*>
            // Only the first value is trimmed, so "  abc " becomes "abc", while the second value
            // is passed unchanged. Either cast throws if its state holds null or a non-String
            // value.
            onSubmit.invoke((first.value as String).trim(), second.value as String)
            Unit
        }
        21 -> {
            val onDismiss = captured0 as Function0<Any?>
            val item = captured1 as ChannelProgramItem
            val onPlay = captured2 as Function1<Any?, Any?>
            // onDismiss runs first and unconditionally; onPlay runs afterwards only when playUrl
            // is neither null nor blank.
            onDismiss.invoke()
            val playUrl = item.playUrl
            if (playUrl != null && !playUrl.isBlank()) {
                onPlay.invoke(item)
            }
            Unit
        }
        22 -> {
            val model = captured0 as PopularCatchupProgramsViewModel
            val program = captured1 as CatchupProgram
            (captured2 as MutableState<Any?>).value = null
            model.toggleFavourite(program)
            Unit
        }
        else -> {
            val trailerKey = captured0 as String?
            val item = captured1 as TmdbTvItem
            val urlState = captured2 as MutableState<Any?>
            val url: String
            // A non-blank trailerKey produces a direct YouTube watch URL built from the key. A
            // null or blank key falls back to a YouTube search for the show name followed by "
            // official trailer", and a null name searches for that phrase alone.
            if (trailerKey != null && !trailerKey.isBlank()) {
                url = "https://www.youtube.com/watch?v=" + trailerKey
            } else {
                val name = item.name
                // Uri.encode escapes the query text so that spaces and symbols in the name survive
                // inside the URL; for example, a space becomes %20.
                url = a_2.u("https://www.youtube.com/results?search_query=", Uri.encode((name ?: "") + " official trailer"))
            }
            // Whichever URL was built is only written to urlState; this branch does not open it.
            urlState.value = url
            Unit
        }
    }
}
