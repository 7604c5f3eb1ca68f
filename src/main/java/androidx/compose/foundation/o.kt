/*
 * Bundles three captured values and a fixed selector into an object that can be passed wherever a
 * one-argument function is expected. Each call casts the captured values and the argument to the
 * types the chosen branch needs. It then either forwards them to a named helper or runs a short
 * body inline. The selector never changes after construction, so an instance always runs the same
 * branch. A captured value of the wrong type for the chosen branch fails with a cast exception
 * when the function is invoked, not when the object is built.
 */
package androidx.compose.foundation

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasureScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasureContext
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasureKt
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionStateKt
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState_androidKt
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.viewinterop.AndroidViewBindingKt
import androidx.datastore.core.SimpleActor
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.`LifecycleEffectKt$LifecycleStartEffectImpl$lambda$0$0$$inlined$onDispose$1`
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavHostController
import coil.compose.AsyncImagePainter
import coil.compose.UtilsKt
import com.renlevel.data.catchup.CatchupChannel
import com.renlevel.data.catchup.CatchupLanguage
import com.renlevel.data.favourites.FavouriteItem
import com.renlevel.data.prefs.AuthCredentials
import com.renlevel.ui.components.`BannerContentRowKt$TrailerPreviewOverlay$lambda$85$lambda$84$$inlined$onDispose$1`
import com.renlevel.ui.navigation.Routes
import com.renlevel.ui.navigation.continueWatchItemFor
import com.renlevel.ui.screens.moviedetails.`MovieDetailsTrailerKt$TrailerWebViewDialog$lambda$60$lambda$59$$inlined$onDispose$1`
import com.renlevel.ui.screens.player.PlayerArgs
import com.renlevel.ui.screens.stars.`StarsGridScreenKt$StarsGridScreen$3$1$2$invoke$lambda$4$lambda$3$$inlined$itemsIndexed$default$1`
import com.renlevel.ui.screens.stars.`StarsGridScreenKt$StarsGridScreen$3$1$2$invoke$lambda$4$lambda$3$$inlined$itemsIndexed$default$3`
import com.renlevel.ui.screens.stars.`StarsGridScreenKt$StarsGridScreen$3$1$2$invoke$lambda$4$lambda$3$$inlined$itemsIndexed$default$4`
import com.renlevel.viewModels.CatchupUiState
import com.renlevel.viewModels.ChannelProgramsViewModel
import com.renlevel.viewModels.StarsGridUiState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.stripe.android.core.Logger
import com.stripe.android.googlepaylauncher.GooglePayEnvironment
import com.stripe.android.googlepaylauncher.injection.GooglePayLauncherModule
import com.stripe.android.link.injection.NativeLinkComponent
import com.stripe.android.link.model.LinkAccount
import com.stripe.android.link.ui.paymentmenthod.PaymentMethodViewModel
import com.stripe.android.link.ui.signup.SignUpViewModel
import com.stripe.android.lpmfoundations.paymentmethod.PaymentMethodMetadata
import com.stripe.android.paymentelement.confirmation.intent.IntentConfirmationModule
import com.stripe.android.payments.core.analytics.ErrorReporter
import com.stripe.android.payments.paymentlauncher.StripePaymentLauncherAssistedFactory
import com.stripe.android.paymentsheet.paymentdatacollection.ach.USBankAccountEmittersKt
import com.stripe.android.paymentsheet.paymentdatacollection.ach.USBankAccountFormArguments
import com.stripe.android.paymentsheet.paymentdatacollection.ach.USBankAccountFormViewModel
import com.stripe.android.paymentsheet.ui.DefaultAddPaymentMethodInteractor
import com.stripe.android.paymentsheet.verticalmode.BankFormInteractor
import com.stripe.android.paymentsheet.viewmodels.BaseSheetViewModel
import com.stripe.android.ui.core.elements.menu.MenuKt
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import org.koin.compose.KoinApplication_androidKt
import org.koin.core.KoinApplication
import org.koin.core.logger.Level
import org.koin.dsl.KoinConfiguration
import javax.inject.Provider

/**
 * Shared single-argument lambda; [a] selects which body runs.
 */
class o(
    val b: Any?,
    val c: Any?,
    val d: Any?,
    /** Lambda type selector index. */
    val a: Int
) : (Any?) -> Any? {

    /**
     * Dispatches on a, and the branch decides what p1 must be (semantics receiver, placement
     * scope, offset, focus state, favourite and so on). Most inline bodies return Unit. Branches
     * 17, 19 and 23 instead return the object built from their onDispose class.
     */
    override fun invoke(p1: Any?): Any? {
        return when (a) {
            0 -> BasicTooltipKt.c(
                this.b as String,
                this.c as CoroutineScope,
                this.d as BasicTooltipState,
                p1 as SemanticsPropertyReceiver
            )
            // Uses the same helper class as branch 2, but here the list is in b and the measure
            // context in c. Branch 2 reverses the two, so building with the wrong order for the
            // selector fails at the cast.
            1 -> LazyStaggeredGridMeasureKt.a(
                this.b as List<*>?,
                this.c as LazyStaggeredGridMeasureContext,
                this.d as LazyLayoutMeasureScope,
                p1 as Placeable.PlacementScope
            )
            2 -> LazyStaggeredGridMeasureKt.c(
                this.b as LazyStaggeredGridMeasureContext,
                this.c as ArrayList<*>,
                this.d as LazyLayoutMeasureScope,
                p1 as Placeable.PlacementScope
            )
            // Branches 3 and 4 both take an Offset argument. Branch 3 puts two long references
            // around the selection state, while branch 4 puts two optional callbacks around it.
            3 -> TextFieldSelectionState.l(
                this.b as Ref.LongRef,
                this.c as TextFieldSelectionState,
                this.d as Ref.LongRef,
                p1 as Offset
            )
            4 -> TextFieldSelectionStateKt.a(
                this.b as Function0<Unit?>?,
                this.c as TextFieldSelectionState,
                this.d as Function0<Unit?>?,
                p1 as Offset
            )
            5 -> TextFieldSelectionState_androidKt.d(
                this.b as TextFieldSelectionState,
                this.c as CoroutineScope,
                this.d as Context,
                p1 as TextContextMenuBuilderScope
            )
            6 -> AndroidViewBindingKt.b(
                this.b as Function1<Any?, Unit>?,
                this.c as Fragment,
                this.d as Context,
                p1 as View
            )
            7 -> SimpleActor.a(
                this.b as Function1<Any?, Unit>?,
                this.c as SimpleActor<*>?,
                this.d as Function2<Any?, Throwable?, Unit?>?,
                p1 as Throwable
            )
            // Branches 8 and 9 both react to an image painter state. Branch 8 captures three
            // optional callbacks and branch 9 captures three painters.
            8 -> UtilsKt.c(
                this.b as Function1<Any?, Unit>?,
                this.c as Function1<Any?, Unit>?,
                this.d as Function1<Any?, Unit>?,
                p1 as AsyncImagePainter.State
            )
            9 -> UtilsKt.b(
                this.b as Painter,
                this.c as Painter,
                this.d as Painter,
                p1 as AsyncImagePainter.State
            )
            10 -> GooglePayLauncherModule.a(
                this.b as Context,
                this.c as ErrorReporter,
                this.d as Logger?,
                p1 as GooglePayEnvironment
            )
            // Branches 11 and 12 receive CreationExtras, the bundle a ViewModel factory is handed
            // when it creates a ViewModel.
            11 -> PaymentMethodViewModel.Companion.a(
                this.b as NativeLinkComponent?,
                this.c as LinkAccount?,
                this.d as Function1<Any?, Unit>?,
                p1 as CreationExtras
            )
            12 -> SignUpViewModel.Companion.a(
                this.b as NativeLinkComponent?,
                this.c as Function1<Any?, Unit>?,
                this.d as Function0<Unit?>?,
                p1 as CreationExtras
            )
            // c must hold a non-null Int, because a null fails the non-nullable cast.
            13 -> IntentConfirmationModule.Companion.a(
                this.b as StripePaymentLauncherAssistedFactory?,
                this.c as Int,
                this.d as Provider<*>?,
                p1 as ActivityResultLauncher<*>
            )
            14 -> USBankAccountEmittersKt.a(
                this.b as USBankAccountFormViewModel,
                this.c as ActivityResultRegistryOwner,
                this.d as USBankAccountFormArguments,
                p1 as DisposableEffectScope
            )
            15 -> DefaultAddPaymentMethodInteractor.Companion.a(
                this.b as BaseSheetViewModel?,
                this.c as PaymentMethodMetadata?,
                this.d as BankFormInteractor,
                p1 as String
            )
            16 -> MenuKt.b(
                this.b as MutableState<*>?,
                this.c as State<*>?,
                this.d as State<*>?,
                p1 as GraphicsLayerScope
            )
            // Adds the player view to the owner's lifecycle observers only when the view exists.
            // The dispose handle is still built in every case, receiving the possibly null view,
            // the state, the scope and the owner.
            17 -> {
                val arg1 = this.b as YouTubePlayerView?
                val arg2 = this.c as LifecycleOwner
                val arg3 = this.d as MutableState<*>?
                val arg4 = p1 as DisposableEffectScope

                if (arg1 != null) {
                    arg2.lifecycle.addObserver(arg1)
                }
                `MovieDetailsTrailerKt$TrailerWebViewDialog$lambda$60$lambda$59$$inlined$onDispose$1`(arg1, arg3, arg4, arg2)
            }
            // Emits one lazy grid item per star, reading State.value at the moment the grid
            // content runs so the count matches the current list.
            18 -> {
                val uiStateState = this.b as State<*>
                val onStarClick = this.c as Function1<Any?, Unit>
                val lastTileFr = this.d as FocusRequester
                val thisGrid = p1 as LazyGridScope
                
                // The value must be a StarsGridUiState, and any other value throws here.
                val stars = (uiStateState.value as StarsGridUiState).stars
                // The key and content type are both derived from the same stars list. The item
                // content also captures the click callback and the focus requester for the last
                // tile.
                thisGrid.items(
                    count = stars.size,
                    key = `StarsGridScreenKt$StarsGridScreen$3$1$2$invoke$lambda$4$lambda$3$$inlined$itemsIndexed$default$1`(
                        com.stripe.android.paymentsheet.utils.c(25), stars
                    ),
                    contentType = `StarsGridScreenKt$StarsGridScreen$3$1$2$invoke$lambda$4$lambda$3$$inlined$itemsIndexed$default$3`(stars),
                    itemContent = ComposableLambdaKt.composableLambdaInstance(
                        -1942245546, true,
                        `StarsGridScreenKt$StarsGridScreen$3$1$2$invoke$lambda$4$lambda$3$$inlined$itemsIndexed$default$4`(stars, onStarClick, lastTileFr)
                    )
                ) as Unit
            }
            // Registers nothing before building the dispose handle, unlike branches 17 and 23.
            // Note that the scope is passed second, between the first and second states.
            19 -> {
                val arg1 = this.b as MutableState<*>
                val arg2 = this.c as MutableState<*>
                val arg3 = this.d as MutableState<*>
                val arg4 = p1 as DisposableEffectScope
                
                `BannerContentRowKt$TrailerPreviewOverlay$lambda$85$lambda$84$$inlined$onDispose$1`(arg1, arg4, arg2, arg3)
            }
            20 -> KoinApplication_androidKt.a(
                this.b as Context,
                this.c as Level,
                this.d as KoinConfiguration,
                p1 as KoinApplication
            )
            // Routes a saved favourite by checking, in this order, the catchup channel prefix, the
            // popular type or channel prefixes, the popular program prefix, the stored catchup
            // fields and then plain playback. The first match navigates and returns. Failures
            // write a message into the string state instead of throwing.
            21 -> {
                val arg1 = this.b as NavHostController
                val arg2 = this.c as MutableState<String>
                val arg3 = this.d as State<*>
                val arg4 = p1 as FavouriteItem
                
                // For example, "catchup_channel:abc|42" gives payload "abc|42", cfg "abc" and
                // catchup id "42".
                if (arg4.path.startsWith("catchup_channel:")) {
                    val payload = arg4.path.removePrefix("catchup_channel:")
                    val separatorIndex = payload.indexOf('|')
                    val cfg = payload
                        .substringBefore('|')
                        .trim()
                    // Without a '|', the id becomes empty. So "catchup_channel:abc" gives cfg
                    // "abc" and id "", and the blank check below stops navigation.
                    val catchupId = payload
                        .substringAfter('|', missingDelimiterValue = "")
                        .trim()
                    
                    // An unknown or empty cfg falls back to CatchupLanguage.Tamil rather than
                    // failing.
                    val language = CatchupLanguage.entries.firstOrNull { it.cfg == cfg } ?: CatchupLanguage.Tamil

                    // Sets the message and returns without navigating.
                    if (catchupId.isBlank()) {
                        arg2.value = "No saved channel found for ${arg4.title}."
                        return Unit
                    }
                    
                    // Title, id and language code are URI-encoded, so reserved characters such as
                    // '/' or '|' stay inside a single route value.
                    arg1.navigate(
                        route = Routes.catchupChannelRoute(
                            channelTitle = Uri.encode(arg4.title),
                            catchupId = Uri.encode(catchupId),
                            languageCode = Uri.encode(language.cfg)
                        )
                    )
                    return Unit
                }

                if (arg4.path.startsWith("catchup_type:popular:") ||
                    arg4.path.startsWith("popular_catchup_channel:")
                ) {
                    // Removes both prefixes in turn, so "popular_catchup_channel:abc" and
                    // "catchup_type:popular:abc" both yield "abc". Unlike in branch one, the code
                    // is passed without encoding.
                    val cfg = arg4.path
                        .removePrefix("catchup_type:popular:")
                        .removePrefix("popular_catchup_channel:")
                    // A null cover image is sent as "-".
                    arg1.navigate(
                        route = Routes.popularCatchupRoute(
                            languageCode = cfg,
                            artwork = Uri.encode(arg4.coverImage ?: "-")
                        )
                    )
                    return Unit
                }

                if (arg4.path.startsWith("catchup_program:popular:")) {
                    // For example, "catchup_program:popular:abc|Show" gives cfg "abc" and title
                    // "Show". Without a '|', cfg is the whole payload and the title falls back to
                    // the encoded favourite title. A title taken from the path is passed as
                    // stored, without encoding.
                    val payload = arg4.path.removePrefix("catchup_program:popular:")
                    val cfg = payload.substringBefore('|')
                    val title = payload.substringAfter('|', missingDelimiterValue = Uri.encode(arg4.title))
                    arg1.navigate(
                        route = Routes.catchupProgramRoute(
                            languageCode = cfg,
                            channelTitle = title,
                            artwork = Uri.encode(arg4.coverImage ?: "-")
                        )
                    )
                    return Unit
                }

                // Reached only when no prefix matched. Both stored fields must be non-blank to
                // open the program screen, and the stored channel is passed in the language code
                // slot. If either is blank, the favourite drops through to plain playback.
                val savedCatchupChannel = arg4.catchupChannel
                val savedProgramTitle = arg4.catchupTitle
                if (!savedCatchupChannel.isNullOrBlank() && !savedProgramTitle.isNullOrBlank()) {
                    arg1.navigate(
                        route = Routes.catchupProgramRoute(
                            languageCode = Uri.encode(savedCatchupChannel),
                            channelTitle = Uri.encode(savedProgramTitle),
                            artwork = Uri.encode(arg4.coverImage ?: "-")
                        )
                    )
                    return Unit
                }

                // Any other non-blank path plays as a one-item playlist starting at index 0. Its
                // continue-watching item uses the stored username, or an empty name when no
                // credentials are held.
                if (arg4.path.isNotBlank()) {
                    arg1.navigate(
                        route = PlayerArgs(
                            arg4.title,
                            0,
                            listOf(arg4.path),
                            continueItem = continueWatchItemFor(
                                username = (arg3.value as AuthCredentials?)?.username.orEmpty(),
                                title = arg4.title,
                                path = arg4.path,
                                coverImage = arg4.coverImage
                            )
                        ).buildRoute()
                    )
                } else {
                    arg2.value = "No saved playback source found for ${arg4.title}."
                }
                
                Unit
            }
            // Uses hasFocus (true when this node or any child holds focus) for both the state and
            // the callback. The keyboard is shown only when the node itself is focused and a
            // controller exists.
            22 -> {
                val arg1 = this.b as Function1<Boolean, Unit>
                val arg2 = this.c as SoftwareKeyboardController?
                val arg3 = this.d as MutableState<Boolean>
                val arg4 = p1 as FocusState
                arg3.value = arg4.hasFocus
                arg1(arg4.hasFocus)
                if (arg4.isFocused && arg2 != null) {
                    arg2.show()
                }
                Unit
            }
            // Builds an observer from the start/stop scope, the callback and a fresh reference,
            // then adds it to the owner's lifecycle. The same observer and reference go to the
            // dispose handle together with the owner.
            23 -> {
                val arg1 = this.b as LifecycleOwner
                val arg2 = this.c as LifecycleStartStopEffectScope
                val arg3 = this.d as Function1<Any?, Unit>
                val arg4 = p1 as DisposableEffectScope
                
                // A new reference is created per effect run and is shared by the observer and the
                // dispose handle.
                val pendingCodeRef = Ref.ObjectRef<Any?>()
                val observer = androidx.core.view.b(arg2, pendingCodeRef, arg3, 2)
                
                arg1.lifecycle.addObserver(observer)
                `LifecycleEffectKt$LifecycleStartEffectImpl$lambda$0$0$$inlined$onDispose$1`(arg1, observer, pendingCodeRef)
            }
            // Sets the down focus target. By default it is the captured requester, but it is
            // replaced by whatever arg3 returns for the first channel at index 0. An empty channel
            // list or a null result keeps the captured requester.
            24 -> {
                val arg1 = this.b as CatchupUiState
                // Reassigning this only changes the local copy, so c keeps the original requester
                // for later calls.
                var arg2 = this.c as FocusRequester
                val arg3 = this.d as Function2<CatchupChannel, Int, FocusRequester?>
                val arg4 = p1 as FocusProperties
                
                arg1.channels.firstOrNull()?.let { firstChannel ->
                    arg3(firstChannel, 0)?.let { resolved ->
                        arg2 = resolved
                    }
                }
                arg4.down = arg2
                Unit
            }
            else -> {
                // Every selector not matched above, including negatives and values above 24, lands
                // here.
                val arg1 = this.b as ChannelProgramsViewModel
                val arg2 = this.c as FocusRequester
                val arg3 = this.d as MutableState<Boolean>
                val arg4 = p1 as Int
                
                // Clears the flag first, then selects the date index, then moves focus, so the
                // date change happens even if focus cannot move.
                arg3.value = false
                arg1.selectDate(arg4)
                // requestFocus throws IllegalStateException when the requester is not attached to
                // any focus target. Catching it leaves the date selection in place.
                try {
                    arg2.requestFocus()
                } catch (_: IllegalStateException) {
                    // Focus is skipped when the requester cannot take it.
                }
                Unit
            }
        }
    }
}
