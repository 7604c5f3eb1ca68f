/*
 * Bundles many screen handlers into one no-argument function object whose behaviour is fixed when
 * it is built. Each secondary constructor fixes a kind and packs its arguments into nine untyped
 * slots in its own order. invoke casts those slots back to their types and runs the matching
 * branch. A branch either changes Compose state directly, calls a shared focus or favourite
 * helper, or launches suspend work on the supplied scope and returns before that work finishes. If
 * a slot is filled in a different order than its branch reads it, the mismatch fails with
 * ClassCastException only when the handler runs.
 */
package com.renlevel.ui.screens

import android.content.Context
import android.os.SystemClock
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.prefs.AuthCredentials
import com.renlevel.data.settings.PasswordChangeRules
import com.renlevel.data.settings.SettingsRepository
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.viewModels.TelevisionUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Click and back handlers shared by several screens; [kind] selects which one runs.
 */
class SubmitPasswordClick private constructor(
    val kind: Int,
    val primary: Any?,
    val state: Any?,
    val scope: Any?,
    val source: Any?,
    val state1: Any?,
    val state2: Any?,
    val state3: Any?,
    val auxiliary: Any?,
    val callback: Any?
) : () -> Any? {

    /**
     * Password-change submit handler (kind 3). context goes to primary, currentPassword to state
     * and authCredentials to source. newPassword, passwordStatus and the repository go to state1
     * to state3, prefs to auxiliary and onBackToList to callback, which matches the reads in
     * branch 3.
     */
    constructor(
        context: Context,
        coroutineScope: CoroutineScope,
        authCredentials: State<*>,
        currentPassword: MutableState<*>,
        newPassword: MutableState<*>,
        passwordStatus: MutableState<*>,
        passwordRepository: SettingsRepository,
        userPreferences: AppPrefs,
        onBackToList: Function0<*>
    ) : this(
        3,
        context,
        currentPassword,
        coroutineScope,
        authCredentials,
        newPassword,
        passwordStatus,
        passwordRepository,
        userPreferences,
        onBackToList
    )

    /**
     * Back handler that moves focus from content to the top controls (kind 2). clock is read as a
     * deadline in elapsedRealtime milliseconds, the requester list goes to auxiliary and focusArea
     * goes to callback.
     */
    constructor(
        clock: MutableLongState,
        selectedTab: MutableState<*>,
        keyboardController: SoftwareKeyboardController?,
        focusedTopControl: MutableState<*>,
        contentFocus: MutableState<*>,
        lastContentFocus: MutableState<*>,
        coroutineScope: CoroutineScope,
        topControlRequesters: List<*>,
        focusArea: MutableState<*>
    ) : this(
        2,
        clock,
        selectedTab,
        coroutineScope,
        keyboardController,
        focusedTopControl,
        contentFocus,
        lastContentFocus,
        topControlRequesters,
        focusArea
    )

    /**
     * Movies back handler (kind 5). The tail is swapped: focusCoordinator is stored in auxiliary
     * and selectedTrailer in callback, and branch 5 reads them back the same way.
     */
    constructor(
        clock: MutableLongState,
        coroutineScope: CoroutineScope,
        pinDialog: MutableState<*>,
        onPlay: Function0<*>,
        detailRows: MutableState<*>,
        pinError: MutableState<*>,
        isPlayLoading: MutableState<*>,
        selectedTrailer: List<*>,
        focusCoordinator: HomeFocusCoordinator
    ) : this(
        5,
        clock,
        pinDialog,
        coroutineScope,
        onPlay,
        detailRows,
        pinError,
        isPlayLoading,
        focusCoordinator,
        selectedTrailer
    )

    /**
     * SMB form reset (kind 6). Slots do not follow parameter order (smbPassword goes to primary,
     * accounts to scope, folderMac to source), so any reordering here must be mirrored in branch
     * 6.
     */
    constructor(
        smbServer: MutableState<*>,
        smbPort: MutableState<*>,
        smbShare: MutableState<*>,
        smbUsername: MutableState<*>,
        smbPassword: MutableState<*>,
        folderMac: MutableState<*>,
        accounts: MutableState<*>,
        diagnostics: MutableState<*>,
        status: MutableState<*>
    ) : this(
        6,
        smbPassword,
        smbServer,
        accounts,
        folderMac,
        smbPort,
        smbShare,
        smbUsername,
        diagnostics,
        status
    )

    /**
     * Television select handler stored as kind 8, which invoke serves through its else branch.
     * posterUrls goes to state, visibleMovies to scope and pageState to callback.
     */
    constructor(
        movie: TelevisionChannel?,
        posterUrls: Map<*, *>,
        onPlay: Function1<*, *>,
        focusSelectedTopControl: Function0<*>,
        postersCleared: Function1<*, *>,
        areMoviePostersEnabled: Function0<*>,
        visibleMovies: List<*>,
        selectedCollectionMovies: List<*>,
        pageState: TelevisionUiState
    ) : this(
        8,
        onPlay,
        posterUrls,
        visibleMovies,
        movie,
        focusSelectedTopControl,
        postersCleared,
        areMoviePostersEnabled,
        selectedCollectionMovies,
        pageState
    )

    /**
     * Favourite-removal handler whose kind comes from the caller. Kind 0 casts action to
     * HomePendingMovieFavouriteAction and kind 1 casts it to MoviesPendingMovieFavouriteAction, so
     * the action type must match the kind passed or the cast in invoke fails.
     */
    constructor(
        onRemove: Function1<*, *>?,
        action: Any,
        pendingAction: MutableState<*>,
        coroutineScope: CoroutineScope,
        focusCoordinator: HomeFocusCoordinator,
        firstState: MutableState<*>,
        pendingMovie: MutableState<*>,
        mediaDetails: MutableState<*>,
        favourites: SnapshotStateMap<*, *>,
        kind: Int
    ) : this(
        kind,
        onRemove,
        pendingAction,
        coroutineScope,
        action,
        firstState,
        pendingMovie,
        mediaDetails,
        focusCoordinator,
        favourites
    )

    /**
     * Television callback binder (kind 7); every argument is a one-argument function. Three are
     * stored out of parameter order (lensPickerController in state, preParedWatcher in scope,
     * keyHandler in source), and branch 7 puts them back in parameter order before forwarding.
     */
    constructor(
        transactionProvider: Function1<*, *>,
        keyHandler: Function1<*, *>,
        lensPickerController: Function1<*, *>,
        optionsMenuController: Function1<*, *>,
        subtitleTrackActivator: Function1<*, *>,
        onScreenController: Function1<*, *>,
        preParedWatcher: Function1<*, *>,
        adjustAudioOutput: Function1<*, *>,
        onPressCallback: Function1<*, *>
    ) : this(
        7,
        transactionProvider,
        lensPickerController,
        preParedWatcher,
        keyHandler,
        optionsMenuController,
        subtitleTrackActivator,
        onScreenController,
        adjustAudioOutput,
        onPressCallback
    )

    /**
     * Category-lock PIN save handler (kind 4). Prefs go to primary, pinEntry to state, context to
     * auxiliary and onActiveChildChange to callback.
     */
    constructor(
        coroutineScope: CoroutineScope,
        pinEntry: MutableState<*>,
        userPreferences: AppPrefs,
        editingCategory: State<*>,
        pinCategory: MutableState<*>,
        savedPin: MutableState<*>,
        context: Context,
        onActiveChildChange: Function0<*>,
        pinStep: MutableState<*>
    ) : this(
        4,
        userPreferences,
        pinEntry,
        coroutineScope,
        editingCategory,
        pinCategory,
        savedPin,
        pinStep,
        context,
        onActiveChildChange
    )

    /**
     * Casts each slot back to the type its constructor stored and runs the branch for kind. Every
     * branch ends by returning Unit, so the result carries no information. A slot of the wrong
     * type throws ClassCastException here, not when the object is built.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // The pending action is cleared before removal, so that state is already reset if
                // onRemove or the focus restore throws. A null onRemove skips removal but still
                // restores focus.
                val onRemove = primary as ((String) -> Unit)?
                val action = source as HomePendingMovieFavouriteAction
                (state as MutableState<HomePendingMovieFavouriteAction?>).value = null
                // The removal callback gets only movieId. focusKey is then used with the
                // constructor's state holders and favourites map to put focus back.
                onRemove?.invoke(action.movieId)
                restoreHomeFocusAfterFavourite(
                    scope as CoroutineScope,
                    auxiliary as HomeFocusCoordinator,
                    state1 as MutableState<Boolean>,
                    state2 as MutableState<HomePendingMovie?>,
                    state3 as MutableState<TraktMediaDetails?>,
                    callback as SnapshotStateMap<String, Boolean>,
                    action.focusKey
                )
            }
            1 -> {
                // Same sequence as branch 0 for the movies screen: clear the pending state, remove
                // by movieId, then restore focus through restoreMoviesFocusAfterFavourite.
                val onRemove = primary as ((String) -> Unit)?
                val action = source as MoviesPendingMovieFavouriteAction
                (state as MutableState<MoviesPendingMovieFavouriteAction?>).value = null
                onRemove?.invoke(action.movieId)
                restoreMoviesFocusAfterFavourite(
                    scope as CoroutineScope,
                    auxiliary as HomeFocusCoordinator,
                    state1 as MutableState<Boolean>,
                    state2 as MutableState<HomePendingMovie?>,
                    state3 as MutableState<TraktMediaDetails?>,
                    callback as SnapshotStateMap<String, Boolean>,
                    action.focusKey
                )
            }
            2 -> {
                val clock = primary as MutableLongState
                val selectedTab = state as MutableState<OnDemandTab>
                val keyboardController = source as SoftwareKeyboardController?
                val focusedTopControl = state1 as MutableState<*>
                val contentFocus = state2 as MutableState<*>
                val lastContentFocus = state3 as MutableState<*>
                val coroutineScope = scope as CoroutineScope
                val topControlRequesters = auxiliary as List<FocusRequester>
                val focusArea = callback as MutableState<*>
                // clock holds a deadline in elapsedRealtime milliseconds. With clock at 5000, a
                // back press at 4800 is ignored and one at 5000 or later goes ahead.
                if (SystemClock.elapsedRealtime() < clock.longValue) return Unit
                // On the AddMovies tab the back press is dropped here, so focus is not moved to
                // the top controls.
                if (selectedTab.value == OnDemandTab.AddMovies) return Unit
                Log.d("TraktNav", "BackHandler: content -> focusTopControl")
                focusTopControl(
                    keyboardController,
                    focusedTopControl,
                    selectedTab,
                    contentFocus,
                    lastContentFocus,
                    coroutineScope,
                    topControlRequesters,
                    focusArea
                )
            }
            3 -> {
                val context = primary as Context
                val coroutineScope = scope as CoroutineScope
                val authCredentials = source as State<AuthCredentials?>
                val currentPassword = state as MutableState<String>
                val newPassword = state1 as MutableState<String>
                val passwordStatus = state2 as MutableState<String?>
                val passwordRepository = state3 as SettingsRepository
                val userPreferences = auxiliary as AppPrefs
                val onBackToList = callback as () -> Any?
                val username = authCredentials.value?.username ?: ""
                // Missing credentials become an empty username, so both a null credential object
                // and a blank name stop here with a toast before any validation.
                if (username.isBlank()) {
                    Toast.makeText(context, "Login required", Toast.LENGTH_SHORT).show()
                    return Unit
                }
                // Validation runs locally and synchronously. A non-null result is a message shown
                // through passwordStatus, and no coroutine is launched.
                val validationError = PasswordChangeRules.validate(currentPassword.value, newPassword.value)
                if (validationError != null) {
                    passwordStatus.value = validationError
                    return Unit
                }
                // The change runs in a coroutine on the caller's scope, so invoke returns before
                // the outcome is known. submitPasswordChange receives the state holders and
                // onBackToList rather than their current values, so it reads and writes them when
                // it runs.
                coroutineScope.launch {
                    submitPasswordChange(
                        passwordRepository,
                        username,
                        context,
                        userPreferences,
                        onBackToList,
                        currentPassword,
                        newPassword,
                        passwordStatus
                    )
                }
            }
            4 -> {
                val coroutineScope = scope as CoroutineScope
                val userPreferences = primary as AppPrefs
                val pinEntry = state as MutableState<String?>
                val editingCategory = source as State<*>
                val pinCategory = state1 as MutableState<*>
                val savedPin = state2 as MutableState<*>
                val pinStep = state3 as MutableState<*>
                val context = auxiliary as Context
                val onActiveChildChange = callback as () -> Any?
                pinEntry.value = null
                // pinEntry is reset synchronously before the save is launched, so the reset is
                // visible before the coroutine starts. saveCategoryLockPin still receives the same
                // holder.
                coroutineScope.launch {
                    saveCategoryLockPin(
                        userPreferences,
                        editingCategory,
                        pinCategory,
                        pinEntry,
                        savedPin,
                        context,
                        onActiveChildChange,
                        pinStep
                    )
                }
            }
            5 -> {
                val clock = primary as MutableLongState
                val coroutineScope = scope as CoroutineScope
                val pinDialog = state as MutableState<*>
                val onPlay = source as () -> Any?
                val detailRows = state1 as MutableState<*>
                val pinError = state2 as MutableState<*>
                val isPlayLoading = state3 as MutableState<*>
                val selectedTrailer = callback as List<*>
                val focusCoordinator = auxiliary as HomeFocusCoordinator
                // Same elapsedRealtime deadline guard as branch 2. Once past it, the remaining
                // state is handed to handleMoviesBackPress unchanged.
                if (SystemClock.elapsedRealtime() < clock.longValue) return Unit
                handleMoviesBackPress(coroutineScope, pinDialog, onPlay, detailRows, pinError, isPlayLoading, selectedTrailer, focusCoordinator)
            }
            6 -> {
                val smbServer = state as MutableState<String>
                val smbPort = state1 as MutableState<String>
                val smbShare = state2 as MutableState<String>
                val smbUsername = state3 as MutableState<String>
                val smbPassword = primary as MutableState<String>
                val folderMac = source as MutableState<String>
                val accounts = scope as MutableState<List<Any?>>
                val diagnostics = auxiliary as MutableState<List<Any?>>
                val status = callback as MutableState<String?>
                // Empties every connection field and both lists, then leaves a confirmation
                // message in status.
                smbServer.value = ""
                smbPort.value = ""
                smbShare.value = ""
                smbUsername.value = ""
                smbPassword.value = ""
                folderMac.value = ""
                accounts.value = emptyList()
                diagnostics.value = emptyList()
                status.value = "Cleared fields."
            }
            7 -> {
                val transactionProvider = primary as (Any?) -> Unit
                val keyHandler = source as (Any?) -> Unit
                val lensPickerController = state as (Any?) -> Unit
                val optionsMenuController = state1 as (Any?) -> Unit
                val subtitleTrackActivator = state2 as (Any?) -> Unit
                val onScreenController = state3 as (Any?) -> Unit
                val preParedWatcher = scope as (Any?) -> Unit
                val adjustAudioOutput = auxiliary as (Any?) -> Unit
                val onPressCallback = callback as (Any?) -> Unit
                // Forwards the callbacks in the secondary constructor's parameter order, which
                // undoes the slot shuffle.
                bindTelevisionCallbacks(
                    transactionProvider,
                    keyHandler,
                    lensPickerController,
                    optionsMenuController,
                    subtitleTrackActivator,
                    onScreenController,
                    preParedWatcher,
                    adjustAudioOutput,
                    onPressCallback
                )
            }
            else -> {
                // This branch serves kind 8 and any kind outside 0 to 7.
                val movie = source as TelevisionChannel?
                val posterUrls = state as Map<*, *>
                val onPlay = primary as (TelevisionChannel) -> Any?
                val focusSelectedTopControl = state1 as () -> Boolean
                val postersCleared = state2 as (Int) -> Any?
                val areMoviePostersEnabled = state3 as () -> Int
                val visibleMovies = scope as Collection<*>
                // This list is indexed by selectedCategory.ordinal below, so it must hold more
                // entries than that ordinal or the lookup throws IndexOutOfBoundsException.
                val selectedCollectionMovies = auxiliary as List<FocusRequester>
                val pageState = callback as TelevisionUiState
                // Cases are checked in order. First, a movie with a non-null poster URL under its
                // channelKey is played. Next, if focusSelectedTopControl returns true,
                // postersCleared gets the result of areMoviePostersEnabled. Next, a non-empty
                // visibleMovies gives postersCleared(0). Otherwise the requester for the selected
                // category gets focus.
                when {
                    movie != null && posterUrls[movie.channelKey] != null -> onPlay(movie)
                    // focusSelectedTopControl is called only when the first case fails. Its
                    // Boolean result decides whether areMoviePostersEnabled is called at all.
                    focusSelectedTopControl() -> postersCleared(areMoviePostersEnabled())
                    visibleMovies.isNotEmpty() -> postersCleared(0)
                    else -> selectedCollectionMovies[pageState.selectedCategory.ordinal].requestFocus()
                }
            }
        }
        return Unit
    }
}
