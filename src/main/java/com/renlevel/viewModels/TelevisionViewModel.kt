/*
 * Holds the television screen's state in one StateFlow and runs the loads that feed it: channel
 * lists per language, premium and custom playlists, the currently-watching list, favourites and
 * their categories, and the programme guide. Public actions check their input first and write
 * blocking errors straight into the state, then launch the work in viewModelScope. Several heavier
 * steps are handed to helpers that receive this view model. The init block wires up the reactive
 * sources and starts the first guide and channel loads, so state can change from several
 * coroutines at once; this class writes it only through update with copy. The loaded-code fields
 * record which code each cached list belongs to, and they decide whether a non-forced load is
 * skipped.
 */
package com.renlevel.viewModels

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renlevel.data.favourites.FavouriteActionResult
import com.renlevel.data.favourites.FavouriteItem
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.favourites.TvFavouriteCategory
import com.renlevel.data.notifications.ContentUpdateSync
import com.renlevel.data.prefs.AppLanguage
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.prefs.AuthCredentials
import com.renlevel.data.prefs.StoredUserProfile
import com.renlevel.data.profile.UserProfile
import com.renlevel.data.profile.UserProfileRepository
import com.renlevel.data.television.TelevisionCategory
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.data.television.TelevisionChannelSource
import com.renlevel.data.television.TelevisionEpgLookupResult
import com.renlevel.data.television.TelevisionLanguage
import com.renlevel.data.television.TelevisionRepository
import com.renlevel.data.television.TelevisionRepositoryProgress
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * The four collaborators are internal rather than private, so helpers outside the class that
 * receive this view model can reach them.
 */
class TelevisionViewModel(
    internal val repository: TelevisionRepository,
    internal val appPrefs: AppPrefs,
    internal val favouritesRepository: FavouritesRepository,
    internal val userProfileRepository: UserProfileRepository
) : ViewModel() {

    private companion object {
        /**
         * Delay between background reloads of the currently-watching list while that category
         * stays selected.
         */
        const val CURRENTLY_WATCHING_REFRESH_INTERVAL_MS = 60_000L
    }

    /**
     * Tamil is only a placeholder selection, because init replaces selectedLanguage with the
     * stored app language, or Hindi when none is stored. loadedPremiumCode and loadedCustomCode
     * start empty, so the first non-forced load for any non-blank code is never skipped.
     */
    internal val _uiState = MutableStateFlow(
        TelevisionUiState(
            isLoading = false,
            selectedCategory = TelevisionCategory.Language,
            selectedLanguage = TelevisionLanguage.Tamil,
            premiumCode = "",
            customCode = "",
            languageChannels = emptyMap(),
            currentlyWatchingChannels = emptyList(),
            favouriteChannels = emptyList(),
            favouriteTvgIds = emptySet(),
            premiumChannels = emptyList(),
            customChannels = emptyList(),
            tvFavouriteCategories = emptyList(),
            tvFavouriteCategoriesLoading = false,
            loadedPremiumCode = "",
            loadedCustomCode = "",
            epg = emptyMap(),
            epgLoading = false,
            syncProgress = null,
            syncMessage = null,
            syncEtaSeconds = null,
            errorMessage = null,
            favouriteMessage = null
        )
    )
    val uiState: StateFlow<TelevisionUiState> = _uiState.asStateFlow()
    /**
     * Holds at most one periodic refresh loop; startCurrentlyWatchingRefresh checks it to avoid
     * launching a second loop.
     */
    private var currentlyWatchingRefreshJob: Job? = null
    /**
     * Remembered so overlapping profile-sync requests share one running job instead of starting
     * parallel syncs.
     */
    private var playlistCodeSyncJob: Job? = null

    /**
     * Both lookups are filled by rememberKnownChannels: one is keyed by trimmed tvgId, the other
     * by trimmed lower-cased title. A later channel with the same key replaces the earlier entry.
     */
    private val knownChannelsById = mutableMapOf<String, TelevisionChannel>()
    private val knownChannelsByTitle = mutableMapOf<String, TelevisionChannel>()

    private val premiumAccessMessage =
        "Premium TV is not enabled on this account. Please contact support to get access."


    /**
     * The steps below launch independent coroutines, so their relative completion order is not
     * fixed.
     */
    init {
        // Keep premium state in sync with user profile (custom + premium codes).
        syncPremiumProfileAsync(reason = "televisionInit", syncCustomOverrideFromProfile = false)

        // Keep the premium playlist code in sync with the stored profile and the saved code.
        viewModelScope.launch {
            // The code is forced to empty while no profile is stored, so a saved code left over
            // after sign-out does not unlock premium. collectLatest drops work for a code that a
            // newer emission has already replaced.
            combine(
                appPrefs.storedUserProfileFlow,
                appPrefs.premiumPlaylistCodeFlow
            ) { profile, savedCode ->
                if (profile == null) "" else savedCode?.trim().orEmpty()
            }
                .collectLatest { playlistCode ->
                    val cachedChannels = _uiState.value.premiumChannels
                    // Cached premium channels survive only when they were loaded for this exact
                    // code. For example, if loadedPremiumCode is "ABC", the list is non-empty and
                    // "ABC" is emitted again, nothing is cleared; emitting "XYZ" empties the list
                    // and resets the loaded code.
                    val shouldKeepLoaded =
                        playlistCode == _uiState.value.loadedPremiumCode && cachedChannels.isNotEmpty()
                    _uiState.update {
                        it.copy(
                            premiumCode = playlistCode,
                            premiumChannels = if (shouldKeepLoaded) cachedChannels else emptyList(),
                            loadedPremiumCode = if (shouldKeepLoaded) it.loadedPremiumCode else ""
                        )
                    }
                    // The access error is shown only when the user is looking at the Premium tab,
                    // so losing the code elsewhere stays silent until that tab is opened.
                    if (playlistCode.isBlank() && _uiState.value.selectedCategory == TelevisionCategory.Premium) {
                        _uiState.update {
                            it.copy(
                                errorMessage = premiumAccessMessage,
                                premiumChannels = emptyList(),
                                loadedPremiumCode = ""
                            )
                        }
                    }
                }
        }

        viewModelScope.launch {
            // Only events that carry a custom-code change matter here. A blank new code still
            // triggers a profile sync but leaves the current custom code untouched.
            ContentUpdateSync.events.collect { event ->
                if (event.customCodeChanged == null) return@collect
                // The sync is started before the state update and is not awaited, so the reload
                // below uses the code from the event rather than whatever the sync later stores.
                syncPremiumProfileAsync(reason = "remoteCustomCodeUpdate", syncCustomOverrideFromProfile = true)
                val newCode = event.customCodeChanged.trim()
                if (newCode.isBlank()) return@collect

                // Clearing loadedCustomCode makes the next non-forced loadCustom fetch again
                // instead of reusing channels from the old code.
                _uiState.update {
                    it.copy(
                        customCode = newCode,
                        loadedCustomCode = ""
                    )
                }
                // An immediate forced reload happens only when the Custom tab is visible;
                // otherwise selectCategory loads the new code when the tab is next opened.
                if (_uiState.value.selectedCategory == TelevisionCategory.Custom) {
                    loadCustom(force = true)
                }
                if (_uiState.value.selectedCategory == TelevisionCategory.CurrentlyWatching) {
                    refreshCurrentlyWatchingData()
                }
            }
        }

        viewModelScope.launch {
            // A second, separate collector of the same event stream handles the remaining update
            // kinds through TelevisionContentUpdateCollector.
            ContentUpdateSync.events.collect(TelevisionContentUpdateCollector(this@TelevisionViewModel))
        }

        requestEpg(force = false)

        viewModelScope.launch {
            // ENGLISH and a missing preference both end up as Hindi, through toTelevisionLanguage
            // and the elvis fallback.
            val language = appPrefs.languageFlow.first()?.toTelevisionLanguage() ?: TelevisionLanguage.Hindi
            _uiState.update {
                it.copy(
                    selectedLanguage = language
                )
            }
            // Every language is requested, not only the selected one. Languages that already have
            // cached channels are skipped by the non-forced check in loadLanguageChannels.
            TelevisionLanguage.entries.forEach { lang ->
                loadLanguageChannels(lang, force = false)
            }
        }

        // No category is passed, so refreshFavouriteChannels falls back to the first stored
        // category; right after construction that list is still empty, so this clears the
        // favourites.
        refreshFavouriteChannels(showLoading = false)
    }

    override fun onCleared() {
        // Cancelling explicitly also nulls the field; the job lives in viewModelScope, which is
        // cancelled when the view model is cleared anyway.
        stopCurrentlyWatchingRefresh()
        super.onCleared()
    }

    fun selectCategory(category: TelevisionCategory) {
        // Selecting a tab clears any previous error, so stale messages from another tab do not
        // carry over.
        _uiState.update { it.copy(selectedCategory = category, errorMessage = null) }

        // Re-sync the profile when the premium or custom section is opened.
        when (category) {
            // Only the Custom visit asks the sync to take over the custom override from the
            // profile. If a sync is already running, syncPremiumProfileAsync returns it and this
            // flag is ignored.
            TelevisionCategory.Premium ->
                syncPremiumProfileAsync(reason = "premiumSectionVisit", syncCustomOverrideFromProfile = false)
            TelevisionCategory.Custom ->
                syncPremiumProfileAsync(reason = "customSectionVisit", syncCustomOverrideFromProfile = true)
            else -> Unit
        }

        when (category) {
            TelevisionCategory.Premium -> {
                refreshPremiumCategoryIfNeeded()
            }
            // The initial load shows a spinner only when the list is empty, and the periodic loop
            // then keeps it fresh.
            TelevisionCategory.CurrentlyWatching -> {
                ensureCurrentlyWatchingLoaded()
                startCurrentlyWatchingRefresh()
                if (_uiState.value.epg.isEmpty() && !_uiState.value.epgLoading) {
                    requestEpg(force = false)
                }
            }
            // Leaving Currently Watching stops its loop here and in the else branch; the Premium
            // branch leaves it running, and the loop exits on its own at its next tick.
            TelevisionCategory.Favourites -> {
                stopCurrentlyWatchingRefresh()
                loadTvFavouriteCategories()
                if (_uiState.value.epg.isEmpty() && !_uiState.value.epgLoading) {
                    requestEpg(force = false)
                }
            }
            else -> {
                stopCurrentlyWatchingRefresh()
                if (_uiState.value.epg.isEmpty() && !_uiState.value.epgLoading) {
                    requestEpg(force = false)
                }
            }
        }
        // Custom playlists load lazily, only when the code typed or received differs from the one
        // the list was loaded for; for example, opening the tab twice with code "ABC" loads once.
        if (
            category == TelevisionCategory.Custom &&
            _uiState.value.customCode.isNotBlank() &&
            _uiState.value.loadedCustomCode != _uiState.value.customCode
        ) {
            loadCustom(force = false)
        }
    }

    /**
     * Both steps are launched without waiting, so the channel reload and the forced guide fetch
     * run at the same time.
     */
    fun refreshCustomData() {
        loadCustom(force = true)
        requestEpg(force = true)
    }

    /**
     * Passing an override loads that code once without storing it in premiumCode.
     */
    fun refreshPremiumData(premiumCodeOverride: String? = null) {
        loadPremium(force = true, premiumCodeOverride = premiumCodeOverride)
        requestEpg(force = true)
    }

    fun ensureEpgLoaded() {
        if (_uiState.value.epg.isEmpty() && !_uiState.value.epgLoading) {
            requestEpg(force = false)
        }
    }

    /**
     * Reads the guide snapshot in the current state, so it returns whatever is loaded at call time
     * and does not trigger a fetch.
     */
    fun findEpgForChannel(channel: TelevisionChannel): TelevisionEpgLookupResult {
        return repository.findEpgForChannel(
            channel = channel,
            epg = _uiState.value.epg
        )
    }

    fun selectLanguage(language: TelevisionLanguage) {
        _uiState.update { it.copy(selectedLanguage = language, errorMessage = null) }
        if (_uiState.value.epg.isEmpty() && !_uiState.value.epgLoading) {
            requestEpg(force = false)
        }
        // Non-forced, so switching back to a language whose channels are already cached costs no
        // network call.
        loadLanguageChannels(language, force = false)
    }

    /**
     * Only stores the text; nothing loads until loadCustom or a Custom tab visit compares it with
     * loadedCustomCode.
     */
    fun updateCustomCode(code: String) {
        _uiState.update { it.copy(customCode = code) }
    }

    fun refreshCurrentlyWatchingData() {
        // Merges into the existing list without a spinner, the same call the periodic loop makes.
        loadCurrentlyWatching(appendOnly = true, showLoading = false)
    }

    fun refreshFavouriteData() {
        // Shows a spinner only when there is nothing on screen yet.
        refreshFavouriteChannels(showLoading = _uiState.value.favouriteChannels.isEmpty())
    }

    fun loadSelectedLanguage(force: Boolean = false) {
        if (_uiState.value.epg.isEmpty() && !_uiState.value.epgLoading) {
            requestEpg(force = false)
        }
        loadLanguageChannels(_uiState.value.selectedLanguage, force)
    }

    fun loadCustom(force: Boolean = true) {
        // The blank check runs on the caller's thread, so the error appears at once, while the
        // cached-list check is done inside the coroutine.
        val code = _uiState.value.customCode.trim()
        if (code.isBlank()) {
            _uiState.update {
                it.copy(
                    customChannels = emptyList(),
                    errorMessage = "No custom playlist code available. Update it in Settings."
                )
            }
            return
        }

        viewModelScope.launch {
            // A non-forced call returns here without changing the state.
            if (
                !force &&
                _uiState.value.loadedCustomCode == code &&
                _uiState.value.customChannels.isNotEmpty()
            ) {
                return@launch
            }
            // Resolves to the loadCustom overload with forceReload and categoryCode parameters,
            // not to this function.
            loadCustom(forceReload = force, categoryCode = code)
        }
    }

    fun loadPremium(force: Boolean = true, premiumCodeOverride: String? = null) {
        // An override code takes precedence over the stored premium code for this one load.
        val code = (premiumCodeOverride ?: _uiState.value.premiumCode).trim()
        // A blank code means no premium access, so the list is emptied and the access message
        // shown instead of a request being made.
        if (code.isBlank()) {
            _uiState.update {
                it.copy(
                    premiumChannels = emptyList(),
                    errorMessage = premiumAccessMessage
                )
            }
            return
        }

        // Skips only when the same code is already loaded with channels; a forced call always goes
        // through to loadPremiumChannels.
        viewModelScope.launch {
            if (
                !force &&
                _uiState.value.loadedPremiumCode == code &&
                _uiState.value.premiumChannels.isNotEmpty()
            ) {
                return@launch
            }
            loadPremiumChannels(this@TelevisionViewModel, force, code)
        }
    }

    fun loadTvFavouriteCategories() {
        viewModelScope.launch {
            // A missing credentials record and a blank username are treated the same way.
            val username = appPrefs.authCredentialsFlow.first()?.username.orEmpty().trim()
            if (username.isBlank()) {
                _uiState.update { it.copy(errorMessage = "Login required to manage favourites.") }
                return@launch
            }
            // The channel spinner is wanted only when no favourites are on screen yet.
            val hasExistingChannels = _uiState.value.favouriteChannels.isNotEmpty()
            refreshTvFavouriteCategories(
                username = username,
                showLoading = true,
                refreshChannels = true,
                emptyChannelLoading = !hasExistingChannels
            )
        }
    }

    /**
     * Returns the normalised categories, or null when the request throws; on failure the error
     * message is set and the loading flag cleared. With refreshChannels it also reloads favourites
     * for the first category, or clears them when none remain.
     */
    internal suspend fun refreshTvFavouriteCategories(
        username: String,
        showLoading: Boolean,
        refreshChannels: Boolean,
        emptyChannelLoading: Boolean = false
    ): List<TvFavouriteCategory>? {
        if (showLoading) {
            _uiState.update { it.copy(tvFavouriteCategoriesLoading = true) }
        }

        // Names are trimmed, blank names dropped, and the rest sorted in descending order by name,
        // so for "Kids" and "Sports" the default category is "Sports".
        return runCatching { favouritesRepository.getTvFavouriteCategoryItems(username) }
            .onSuccess { categories ->
                val normalizedCategories = categories
                    .map { category ->
                        category.copy(name = category.name.trim())
                    }
                    .filter { category -> category.name.isNotBlank() }
                    .sortedByDescending { it.name }
                _uiState.update {
                    it.copy(
                        tvFavouriteCategories = normalizedCategories,
                        tvFavouriteCategoriesLoading = false
                    )
                }
                // refreshFavouriteChannels returns Unit, which is not null, so the elvis branch
                // that clears favourites runs only when no usable category name exists.
                if (refreshChannels) {
                    normalizedCategories.firstOrNull()?.name
                        ?.takeIf { it.isNotBlank() }
                        ?.let { category ->
                            refreshFavouriteChannels(
                                showLoading = emptyChannelLoading,
                                category = category
                            )
                        }
                        ?: _uiState.update {
                            it.copy(
                                favouriteChannels = emptyList(),
                                favouriteTvgIds = emptySet()
                            )
                        }
                }
            }
            .onFailure { throwable ->
                _uiState.update {
                    // Stored categories are left as they were, so the previous list stays visible
                    // after a failed refresh.
                    it.copy(
                        tvFavouriteCategoriesLoading = false,
                        errorMessage = throwable.message ?: "Unable to load favourite categories."
                    )
                }
            }
            .getOrNull()
    }

    fun selectFavouriteGroup(group: String) {
        // A blank group becomes null, which lets refreshFavouriteChannels fall back to the first
        // stored category.
        val trimmedGroup = group.trim().takeIf { it.isNotBlank() }
        refreshFavouriteChannels(
            showLoading = _uiState.value.favouriteChannels.isEmpty(),
            category = trimmedGroup
        )
    }

    fun toggleFavourite(channel: TelevisionChannel, sourceKey: String? = null) {
        // A channel without a tvgId cannot be stored as a favourite, since favourites are matched
        // by that id.
        val tvgId = channel.tvgId?.trim().takeIf { !it.isNullOrBlank() }
        if (tvgId == null) {
            _uiState.update {
                it.copy(errorMessage = "This channel cannot be added to favourites.")
            }
            return
        }

        viewModelScope.launch {
            val username = appPrefs.authCredentialsFlow.first()?.username.orEmpty().trim()
            if (username.isBlank()) {
                _uiState.update { it.copy(errorMessage = "Login required to manage favourites.") }
                return@launch
            }
            // A channel that is already a favourite, by its bare id or a per-source id, is removed.
            val favouriteIds = _uiState.value.favouriteTvgIds
            // Favourite ids may carry a source suffix. For example, with tvgId "abc", both "abc"
            // and "abc:2" count as already favourited, while "abcd:2" does not because of the
            // colon in the prefix.
            if (tvgId in favouriteIds || favouriteIds.any { it.startsWith("$tvgId:") }) {
                toggleFavouriteAsync(sourceKey, channel, tvgId)
                return@launch
            }
            _uiState.update { it.copy(tvFavouriteCategoriesLoading = true, favouriteMessage = null) }

            // If the category request fails, the categories already in the state are used instead
            // of aborting.
            val categories = runCatching { favouritesRepository.getTvFavouriteCategoryItems(username) }
                .getOrElse { _uiState.value.tvFavouriteCategories }
            _uiState.update { it.copy(tvFavouriteCategories = categories, favouriteMessage = null) }

            // Without exactly one category the user has to pick one via addFavouriteToCategory.
            val event = categories.singleOrNull()?.name?.trim()
            // Zero or several categories end the flow here with only the loading flag cleared; the
            // caller has to choose one and call addFavouriteToCategory.
            if (event.isNullOrBlank()) {
                _uiState.update {
                    it.copy(
                        tvFavouriteCategoriesLoading = false
                    )
                }
                return@launch
            }

            // The loading flag is cleared only after the helper returns, because it is a suspend
            // call inside this coroutine.
            addFavouriteToCategoryBlock(this@TelevisionViewModel, channel, sourceKey, tvgId, event)
            _uiState.update { it.copy(tvFavouriteCategoriesLoading = false) }
        }
    }


    fun addFavouriteToCategory(
        channel: TelevisionChannel,
        sourceKey: String? = null,
        category: String
    ) {
        // Same validation as toggleFavourite, but the category is given by the caller, so no
        // category lookup happens.
        val tvgId = channel.tvgId?.trim().takeIf { !it.isNullOrBlank() }
        if (tvgId == null) {
            _uiState.update { it.copy(errorMessage = "This channel cannot be added to favourites.") }
            return
        }
        val selectedCategory = category.trim()
        if (selectedCategory.isBlank()) {
            _uiState.update { it.copy(errorMessage = "Choose a category first.") }
            return
        }

        viewModelScope.launch {
            val username = appPrefs.authCredentialsFlow.first()?.username.orEmpty().trim()
            if (username.isBlank()) {
                _uiState.update { it.copy(errorMessage = "Login required to manage favourites.") }
                return@launch
            }
            // Both messages are cleared before the add, so only the outcome of this request is
            // shown afterwards.
            _uiState.update {
                it.copy(
                    tvFavouriteCategoriesLoading = true,
                    favouriteMessage = null,
                    errorMessage = null
                )
            }
            addFavouriteToCategoryBlock(this@TelevisionViewModel, channel, sourceKey, tvgId, selectedCategory)
            _uiState.update { it.copy(tvFavouriteCategoriesLoading = false) }
        }
    }


    fun clearFavouriteMessage() {
        _uiState.update { it.copy(favouriteMessage = null) }
    }

    fun createTvFavouriteCategory(
        category: String,
        onResult: (FavouriteActionResult) -> Unit = {}
    ) {
        // Names are trimmed before the blank check, so "  " is rejected synchronously and onResult
        // runs on the caller's thread.
        val cleaned = category.trim()
        if (cleaned.isBlank()) {
            onResult(FavouriteActionResult(success = false, message = "Enter a category name."))
            return
        }

        // Calls the suspend overload taking categoryName and onComplete; onResult is then invoked
        // from that coroutine.
        viewModelScope.launch { createTvFavouriteCategory(categoryName = cleaned, onComplete = onResult) }
    }


    fun editTvFavouriteCategory(
        oldCategory: String,
        newCategory: String,
        onResult: (FavouriteActionResult) -> Unit = {}
    ) {
        val cleanedOld = oldCategory.trim()
        val cleanedNew = newCategory.trim()
        // Both names must be non-blank after trimming; an unchanged name is not rejected here.
        if (cleanedOld.isBlank() || cleanedNew.isBlank()) {
            onResult(FavouriteActionResult(success = false, message = "Enter a category name."))
            return
        }
        viewModelScope.launch { editTvFavouriteCategory(oldName = cleanedOld, newName = cleanedNew, onResult = onResult) }
    }


    fun deleteTvFavouriteCategory(
        category: String,
        onResult: (FavouriteActionResult) -> Unit = {}
    ) {
        val cleaned = category.trim()
        if (cleaned.isBlank()) {
            onResult(FavouriteActionResult(success = false, message = "Choose a category first."))
            return
        }
        viewModelScope.launch { deleteTvFavouriteCategory(categoryName = cleaned, onComplete = onResult) }
    }


    /**
     * Runs the premium checks when the Premium tab opens. With no code it resets premium and
     * sync-progress fields and still makes sure the guide is requested.
     */
    private fun refreshPremiumCategoryIfNeeded() {
        val code = _uiState.value.premiumCode.trim()
        if (code.isBlank()) {
            _uiState.update {
                it.copy(
                    errorMessage = premiumAccessMessage,
                    premiumChannels = emptyList(),
                    loadedPremiumCode = "",
                    syncProgress = null,
                    syncMessage = null,
                    syncEtaSeconds = null
                )
            }
            if (_uiState.value.epg.isEmpty() && !_uiState.value.epgLoading) {
                requestEpg(force = false)
            }
            return
        }
        viewModelScope.launch {
            // Channels already loaded for this code are reused, so reopening the tab only fills a
            // missing guide.
            val alreadyLoadedForCode = _uiState.value.loadedPremiumCode == code
            if (alreadyLoadedForCode && _uiState.value.premiumChannels.isNotEmpty()) {
                if (_uiState.value.epg.isEmpty() && !_uiState.value.epgLoading) {
                    requestEpg(force = false)
                }
                return@launch
            }
            // Called with force false, so loadPremium repeats the cache check before loading.
            loadPremium(force = false)
            requestEpg(force = false)
        }
    }

    private fun ensureCurrentlyWatchingLoaded() {
        val state = _uiState.value
        // Any existing entries, even stale ones, count as loaded; the periodic loop updates them
        // later.
        if (state.currentlyWatchingChannels.isNotEmpty()) {
            return
        }
        loadCurrentlyWatching(appendOnly = true, showLoading = true)
    }

    private fun startCurrentlyWatchingRefresh() {
        // Selecting the tab repeatedly while the loop runs does not start a second loop.
        if (currentlyWatchingRefreshJob?.isActive == true) return
        currentlyWatchingRefreshJob = viewModelScope.launch {
            // The delay comes first, so the first background reload happens one interval after the
            // tab opens, which lets the initial load in ensureCurrentlyWatchingLoaded run alone.
            while (true) {
                delay(CURRENTLY_WATCHING_REFRESH_INTERVAL_MS)
                // The loop ends itself once another tab is selected, even if
                // stopCurrentlyWatchingRefresh was not called.
                if (_uiState.value.selectedCategory != TelevisionCategory.CurrentlyWatching) {
                    return@launch
                }
                loadCurrentlyWatching(appendOnly = true, showLoading = false)
            }
        }
    }

    private fun stopCurrentlyWatchingRefresh() {
        currentlyWatchingRefreshJob?.cancel()
        currentlyWatchingRefreshJob = null
    }

    /**
     * Returns the running sync when one is active, so the reason and flag of a later call are
     * dropped. A new job is launched only after the previous one has finished.
     */
    internal fun syncPremiumProfileAsync(
        reason: String,
        syncCustomOverrideFromProfile: Boolean
    ): Job {
        val existing = playlistCodeSyncJob
        if (existing?.isActive == true) return existing
        val job = viewModelScope.launch {
            // Resolves to the suspend overload with hasPremiumPlaylist and reason parameters; the
            // flag is passed to it under that name.
            syncPremiumProfileAsync(hasPremiumPlaylist = syncCustomOverrideFromProfile, reason = reason)
        }
        playlistCodeSyncJob = job
        return job
    }

    /**
     * Copies fields one to one; no values are trimmed or defaulted here.
     */
    internal fun toStoredUserProfile(profile: UserProfile): StoredUserProfile {
        return StoredUserProfile(
            userId = profile.userId,
            login = profile.login,
            firstName = profile.firstName,
            lastName = profile.lastName,
            urlKeyword = profile.urlKeyword,
            customCode = profile.customCode,
            televisionUsername = profile.televisionUsername,
            televisionPassword = profile.televisionPassword,
            lastLogin = profile.lastLogin
        )
    }

    /**
     * The when is exhaustive over AppLanguage, so adding an app language without a branch here
     * will not compile.
     */
    private fun AppLanguage.toTelevisionLanguage(): TelevisionLanguage {
        return when (this) {
            AppLanguage.TAMIL -> TelevisionLanguage.Tamil
            AppLanguage.TELUGU -> TelevisionLanguage.Telugu
            AppLanguage.MALAYALAM -> TelevisionLanguage.Malayalam
            AppLanguage.HINDI, AppLanguage.ENGLISH -> TelevisionLanguage.Hindi
        }
    }

    private fun loadCurrentlyWatching(appendOnly: Boolean, showLoading: Boolean) {
        // appendOnly is passed on as merge, so callers ask for existing entries to be kept.
        viewModelScope.launch { loadCurrentlyWatching(showLoading = showLoading, merge = appendOnly) }
    }

    /**
     * Keeps the existing order, replaces entries whose channelKey appears in incoming, and appends
     * new keys in incoming order. For example, existing [A, B] with incoming [B', C] gives [A, B',
     * C]; channels missing from incoming are never removed.
     */
    internal fun mergeCurrentlyWatchingChannels(
        existing: List<TelevisionChannel>,
        incoming: List<TelevisionChannel>
    ): List<TelevisionChannel> {
        // Either list being empty returns the other one directly, without building a copy.
        if (existing.isEmpty()) return incoming
        if (incoming.isEmpty()) return existing

        val latest = incoming.associateBy { it.channelKey }
        val merged = existing.map { prev ->
            latest[prev.channelKey] ?: prev
        }.toMutableList()

        val presentKeys = existing.asSequence().map { it.channelKey }.toSet()
        incoming.forEach { channel ->
            if (channel.channelKey !in presentKeys) {
                merged.add(channel)
            }
        }
        return merged
    }

    /**
     * A null progress clears all three sync fields together.
     */
    internal fun applySyncProgress(progress: TelevisionRepositoryProgress?) {
        _uiState.update {
            it.copy(
                syncProgress = progress?.progress,
                syncMessage = progress?.message,
                syncEtaSeconds = progress?.etaSeconds
            )
        }
    }

    internal fun requestEpg(force: Boolean) {
        // Each call launches its own fetch; repeated calls are not merged here, so callers check
        // epgLoading first.
        viewModelScope.launch { fetchEpg(this@TelevisionViewModel, force) }
    }

    private fun loadLanguageChannels(language: TelevisionLanguage, force: Boolean) {
        // Skips only when channels are already cached for this language; an empty cached list
        // counts as not loaded.
        if (!force && _uiState.value.languageChannels[language].orEmpty().isNotEmpty()) {
            return
        }

        viewModelScope.launch {
            val credentials = appPrefs.televisionCredentialsFlow.first()
            // The login error is written even when this language is not the selected one,
            // including the background loads started in init.
            if (credentials == null) {
                _uiState.update { it.copy(isLoading = false, errorMessage = "Login required to load television channels.") }
                return@launch
            }

            _uiState.update { it.copy(isLoading = true, errorMessage = null) }

            // Exceptions from the repository become state errors instead of crashing the
            // coroutine.
            runCatching {
                repository.getLanguageChannels(language = language, credentials = credentials)
            }.onSuccess { channels ->
                val normalizedChannels = applyCredentialNormalization(channels)
                rememberKnownChannels(normalizedChannels)
                // A non-forced guide request follows each successful language load.
                requestEpg(force = false)
                _uiState.update { state ->
                    val isSelected = language == state.selectedLanguage
                    state.copy(
                        isLoading = if (isSelected) false else state.isLoading,
                        languageChannels = state.languageChannels + (language to normalizedChannels),
                        errorMessage = if (!isSelected) {
                            state.errorMessage
                        } else if (normalizedChannels.isEmpty()) {
                            "No channels found for ${language.label}."
                        } else {
                            null
                        }
                    )
                }
            }.onFailure { throwable ->
                _uiState.update {
                    // Failures for languages that are not on screen are dropped silently.
                    if (language != it.selectedLanguage) return@update it
                    it.copy(
                        isLoading = false,
                        errorMessage = throwable.message ?: "Unable to load ${language.label} channels."
                    )
                }
            }
        }
    }

    internal fun refreshFavouriteChannels(showLoading: Boolean, category: String? = null) {
        viewModelScope.launch {
            // A blank or missing category falls back to the first, descending-sorted, category in
            // the state. Without any category the favourites list is emptied rather than fetched.
            val selectedCategory = category?.trim()?.takeIf { it.isNotBlank() }
                ?: _uiState.value.tvFavouriteCategories.firstOrNull()?.name
            if (selectedCategory.isNullOrBlank()) {
                _uiState.update { it.copy(favouriteChannels = emptyList(), favouriteTvgIds = emptySet()) }
                return@launch
            }
            // Hands off to the favourites helper that receives this view model, with showLoading
            // passed as force and the category as query.
            refreshFavouriteChannels(this@TelevisionViewModel, force = showLoading, query = selectedCategory)
        }
    }

    /**
     * Merges favourite items that point at the same channel into one channel with several sources,
     * so the list is de-duplicated and sorted by title.
     */
    internal fun buildFavouriteChannels(
        items: List<FavouriteItem>,
        requestedCategory: String?,
        credentials: AuthCredentials?
    ): List<TelevisionChannel> {
        // A linked map keeps groups in first-seen order, although the final list is re-sorted by
        // title.
        val grouped = linkedMapOf<String, MutableList<FavouriteItem>>()
        // The grouping key is the part after the last colon, or the lower-cased title when the id
        // is blank. For example, "src1:abc" and "abc" share group "abc".
        items.forEach { item ->
            val key = item.itemId.trim()
                .let { id -> if (':' in id) id.substringAfterLast(':') else id }
                .ifBlank {
                    item.title.trim().lowercase(Locale.ROOT)
                }
            grouped.getOrPut(key) { mutableListOf() }.add(item)
        }

        return grouped.values.map { group ->
            val first = group.first()
            // A stored category containing "Favorites" is ignored in favour of the requested
            // category; with neither, the key uses "all".
            val category = first.category?.trim().takeIf { !it.isNullOrBlank() && !it.contains("Favorites") }
                ?: requestedCategory?.trim()?.takeIf { it.isNotBlank() }
            val keyCategory = category ?: "all"
            val tvgId = first.itemId.trim().let { id -> if (':' in id) id.substringAfterLast(':') else id }
            // Strips one trailing parenthesised suffix, so "News One (Backup)" becomes "News One";
            // a title that is only a suffix keeps its original text.
            val cleanTitle = first.title.replace(Regex("""\s*\([^)]*\)\s*$"""), "").ifBlank { first.title }
            // Uses the first non-blank cover image found in the group.
            val logoUrl = group.firstNotNullOfOrNull { it.coverImage?.takeIf { url -> url.isNotBlank() } }
            val channelKey = if (tvgId.isNotBlank()) tvgId else first.title.trim().lowercase(Locale.ROOT)
            // Source keys include the category, id and index, for example
            // "favourite:Sports:abc:source:0". Duplicate playback URLs collapse to one source, and
            // blank URLs are compared by title instead.
            val sources = group.mapIndexed { index, favourite ->
                TelevisionChannelSource(
                    title = favourite.title,
                    playbackUrl = normalizeTelevisionPlaybackUrl(
                        rawUrl = favourite.path,
                        credentials = credentials
                    ),
                    group = category,
                    sourceKey = "favourite:$keyCategory:${tvgId.ifBlank { first.title.trim().lowercase(Locale.ROOT) }}:source:$index"
                )
            }.distinctBy { it.playbackUrl.ifBlank { it.title } }
            // Only the first item supplies the title and id; later items in the group contribute
            // sources and possibly the logo.
            TelevisionChannel(
                title = cleanTitle,
                logoUrl = logoUrl,
                tvgId = tvgId.ifBlank { null },
                group = category,
                isDirectory = false,
                channelKey = "favourite:$keyCategory:$channelKey",
                sources = sources
            )
        }.sortedBy { it.title }
    }

    internal suspend fun applyCredentialNormalization(channels: List<TelevisionChannel>): List<TelevisionChannel> {
        // Without stored television credentials, channels are returned unchanged.
        val credentials = appPrefs.televisionCredentialsFlow.first() ?: return channels
        if (channels.isEmpty()) return channels

        return channels.map { channel ->
            channel.copy(
                sources = channel.sources.map { source ->
                    source.copy(
                        playbackUrl = normalizeTelevisionPlaybackUrl(
                            rawUrl = source.playbackUrl,
                            credentials = credentials
                        )
                    )
                }
            )
        }
    }

    // Fills the credential placeholders and rewrites credential path segments and query parameters.
    private fun normalizeTelevisionPlaybackUrl(
        rawUrl: String,
        credentials: AuthCredentials?
    ): String {
        // Blank URLs or missing credentials are returned untouched.
        if (rawUrl.isBlank() || credentials == null) return rawUrl

        // Placeholders are replaced with URL-encoded credentials, so characters such as "@" in a
        // password do not break the URL.
        val substituted = rawUrl
            .replace("YOUR_USERNAME", Uri.encode(credentials.username))
            .replace("YOUR_PASSWORD", Uri.encode(credentials.password))

        // Unparseable or non-http(s) URLs keep only the placeholder substitution.
        val uri = runCatching { Uri.parse(substituted) }.getOrNull() ?: return substituted
        val scheme = uri.scheme?.lowercase(Locale.ROOT)
        if (scheme != "http" && scheme != "https") return substituted

        val host = uri.host?.trim().orEmpty().lowercase(Locale.ROOT)
        val pathSegments = uri.pathSegments
        var changed = false
        var rebuiltUri = uri

        // On this host the first two path segments are taken as credentials and replaced. For
        // example, /olduser/oldpass/123.m3u8 becomes /user/pass/123.m3u8; paths with fewer than
        // three segments are left alone.
        if (host == "stream.provider.example" && pathSegments.size >= 3) {
            val trailingSegments = pathSegments.drop(2).takeIf { it.isNotEmpty() }
            val normalizedPath = buildString {
                append("/")
                append(Uri.encode(credentials.username))
                append("/")
                append(Uri.encode(credentials.password))
                if (!trailingSegments.isNullOrEmpty()) {
                    append("/")
                    append(trailingSegments.joinToString("/"))
                }
            }
            rebuiltUri = rebuiltUri.buildUpon()
                .encodedPath(normalizedPath)
                .build()
            changed = true
        }

        // Rebuilds the query only when a credential parameter exists. Each credential name is
        // written once with the current value, which collapses repeats, while other parameters
        // keep all their values in order.
        if (uri.getQueryParameter("username") != null || uri.getQueryParameter("password") != null) {
            val builder = rebuiltUri.buildUpon().clearQuery()
            uri.queryParameterNames.forEach { name ->
                when (name) {
                    "username" -> builder.appendQueryParameter(name, credentials.username)
                    "password" -> builder.appendQueryParameter(name, credentials.password)
                    else -> uri.getQueryParameters(name).forEach { value ->
                        builder.appendQueryParameter(name, value)
                    }
                }
            }
            rebuiltUri = builder.build()
            changed = true
        }

        // When nothing was rebuilt, the substituted string is returned as is, not a re-serialised
        // Uri.
        return if (changed) rebuiltUri.toString() else substituted
    }

    /**
     * Indexes channels by trimmed tvgId and by lower-cased trimmed title. Entries are added or
     * replaced and never removed, so the maps grow across loads.
     */
    internal fun rememberKnownChannels(channels: List<TelevisionChannel>) {
        channels.forEach { channel ->
            channel.tvgId?.trim()?.takeIf { it.isNotBlank() }?.let { id ->
                knownChannelsById[id] = channel
            }
            channel.title.trim().takeIf { it.isNotBlank() }?.let { title ->
                knownChannelsByTitle[title.lowercase()] = channel
            }
        }
    }
}
