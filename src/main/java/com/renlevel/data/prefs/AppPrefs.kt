package com.renlevel.data.prefs

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import com.renlevel.data.opensubtitles.SubtitlePreferences
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class AppPrefs(
    private val context: Context,
) {
    val languageFlow: Flow<AppLanguage> = context.dataStore.data.map { prefs ->
        prefs[KEY_LANGUAGE]?.let { stored ->
            AppLanguage.values().firstOrNull { it.name == stored }
        } ?: AppLanguage.ENGLISH
    }

    val deviceNameFlow: Flow<String?> = context.dataStore.data.map { prefs ->
        prefs[KEY_DEVICE_NAME]
    }

    val authCredentialsFlow: Flow<AuthCredentials?> = context.dataStore.data.map { prefs ->
        val username = prefs[KEY_USERNAME].orEmpty().trim()
        return@map if (username.isBlank()) {
            null
        } else {
            AuthCredentials(
                username = username,
                password = prefs[KEY_PASSWORD].orEmpty(),
                deviceId = prefs[KEY_DEVICE_ID].orEmpty(),
            )
        }
    }

    val rememberLoginFlow: Flow<Boolean> = context.dataStore.data.map { prefs ->
        prefs[KEY_REMEMBER_LOGIN] ?: true
    }

    val audioPassthroughEnabledFlow: Flow<Boolean> = context.dataStore.data.map { prefs ->
        prefs[KEY_AUDIO_PASSTHROUGH_ENABLED] ?: false
    }

    val forceStereoOutputFlow: Flow<Boolean> = context.dataStore.data.map { prefs ->
        prefs[KEY_FORCE_STEREO_OUTPUT] ?: false
    }

    val autoPlayNextEpisodeEnabledFlow: Flow<Boolean> = context.dataStore.data.map { prefs ->
        prefs[KEY_AUTO_PLAY_NEXT_EPISODE_ENABLED] ?: true
    }

    val subtitlesEnabledFlow: Flow<Boolean> = context.dataStore.data.map { prefs ->
        prefs[KEY_SUBTITLES_ENABLED] ?: false
    }

    val betaProgramEnabledFlow: Flow<Boolean> = context.dataStore.data.map { prefs ->
        prefs[KEY_BETA_PROGRAM_ENABLED] ?: false
    }

    val debugLoggingEnabledFlow: Flow<Boolean> = context.dataStore.data.map { prefs ->
        prefs[KEY_DEBUG_LOGGING_ENABLED] ?: false
    }

    val deviceIdFlow: Flow<String?> = context.dataStore.data.map { prefs ->
        prefs[KEY_DEVICE_ID]
    }

    val lastPushRegistrationTupleFlow: Flow<PushRegistrationTuple?> = context.dataStore.data.map { prefs ->
        PushRegistrationTuple(
            login = prefs[KEY_PUSH_LAST_SYNC_LOGIN].orEmpty().trim(),
            channel = prefs[KEY_PUSH_LAST_SYNC_CHANNEL].orEmpty().trim(),
            deviceId = prefs[KEY_PUSH_LAST_SYNC_DEVICE_ID].orEmpty().trim(),
        )
    }

    val lastObservedPushTupleFlow: Flow<PushRegistrationTuple?> = context.dataStore.data.map { prefs ->
        PushRegistrationTuple(
            login = prefs[KEY_PUSH_LAST_OBSERVED_LOGIN].orEmpty().trim(),
            channel = prefs[KEY_PUSH_LAST_OBSERVED_CHANNEL].orEmpty().trim(),
            deviceId = prefs[KEY_PUSH_LAST_OBSERVED_DEVICE_ID].orEmpty().trim(),
        )
    }

    val premiumPlaylistCodeFlow: Flow<String?> = context.dataStore.data.map { prefs ->
        prefs[KEY_PREMIUM_PLAYLIST_CODE]?.trim()?.takeIf { it.isNotBlank() }
    }

    val hasParentalPinFlow: Flow<Boolean> = context.dataStore.data.map { prefs ->
        !prefs[KEY_PARENTAL_PIN_HASH].isNullOrBlank()
    }

    val lockedPremiumGroupsFlow: Flow<Set<String>> = context.dataStore.data.map { prefs ->
        prefs[KEY_LOCKED_PREMIUM_GROUP_KEYS].orEmpty()
            .mapNotNull { value -> normalizePremiumGroupKey(value).takeIf { it.isNotBlank() } }
            .toSet()
    }

    val downloadLocationUriFlow: Flow<String?> = context.dataStore.data.map { prefs ->
        prefs[KEY_DOWNLOAD_LOCATION_URI]?.trim()?.takeIf { it.isNotBlank() }
    }

    val smbLocationConfigFlow: Flow<SmbLocationConfig?> = context.dataStore.data.map { prefs ->
        val server = prefs[KEY_SMB_SERVER_ADDRESS].orEmpty().trim()
        val share = prefs[KEY_SMB_SHARE_NAME].orEmpty().trim()
        if (server.isBlank() || share.isBlank()) {
            return@map null
        }
        SmbLocationConfig(
            serverAddress = server,
            shareName = share,
            folderPath = prefs[KEY_SMB_FOLDER_PATH].orEmpty().trim().trim('/', '\\'),
            username = prefs[KEY_SMB_USERNAME].orEmpty().trim(),
            password = prefs[KEY_SMB_PASSWORD].orEmpty(),
            displayName = prefs[KEY_SMB_DISPLAY_NAME].orEmpty().trim(),
        )
    }

    val smbAdvancedSettingsFlow: Flow<SmbAdvancedSettings> = context.dataStore.data.map { prefs ->
        SmbAdvancedSettings(
            workgroup = prefs[KEY_SMB_WORKGROUP].orEmpty().trim(),
            bufferSizeKb = (prefs[KEY_SMB_BUFFER_SIZE_KB] ?: 512).takeIf { it > 0 } ?: 512,
            protocolVersion = prefs[KEY_SMB_PROTOCOL_VERSION].orEmpty().trim().ifBlank { "SMB2_3" },
            encryptionEnabled = prefs[KEY_SMB_ENCRYPTION_ENABLED] ?: false,
        )
    }

    val popularCatchupChannelFlow: Flow<String?> = context.dataStore.data.map { prefs ->
        prefs[KEY_POPULAR_CATCHUP_CHANNEL]?.trim()?.takeIf { it.isNotBlank() }
    }

    val televisionDefaultViewFlow: Flow<TelevisionDefaultView> = context.dataStore.data.map { prefs ->
        val stored = prefs[KEY_TELEVISION_DEFAULT_VIEW]
            ?.let { raw -> TelevisionDefaultView.values().firstOrNull { it.name == raw } }
        stored ?: TelevisionDefaultView.HOME
    }

    val storedUserProfileFlow: Flow<StoredUserProfile?> = context.dataStore.data.map { prefs ->
        val userId = prefs[KEY_PROFILE_USER_ID].orEmpty().trim()
        val login = prefs[KEY_PROFILE_LOGIN].orEmpty().trim()
        if (userId.isBlank() && login.isBlank()) {
            return@map null
        }
        StoredUserProfile(
            userId = userId,
            login = login,
            firstName = prefs[KEY_PROFILE_FIRST_NAME].orEmpty().trim(),
            lastName = prefs[KEY_PROFILE_LAST_NAME].orEmpty().trim(),
            urlKeyword = prefs[KEY_PROFILE_URL_KEYWORD].orEmpty().trim(),
            customCode = prefs[KEY_PROFILE_CUSTOM_CODE].orEmpty().trim(),
            televisionUsername = prefs[KEY_PROFILE_TELEVISION_USERNAME].orEmpty().trim(),
            televisionPassword = prefs[KEY_PROFILE_TELEVISION_PASSWORD].orEmpty(),
            lastLoginUnix = prefs[KEY_PROFILE_LAST_LOGIN].orEmpty().trim(),
        )
    }

    val einthusanProCredentialsFlow: Flow<EinthusanProCredentials?> = context.dataStore.data.map { prefs ->
        val username = prefs[KEY_EINTHUSAN_PRO_USERNAME].orEmpty().trim()
        val password = prefs[KEY_EINTHUSAN_PRO_PASSWORD].orEmpty()
        if (username.isBlank() || password.isBlank()) {
            return@map null
        }
        EinthusanProCredentials(
            username = username,
            password = password,
        )
    }

    val openSubtitlesCredentialsFlow: Flow<OpenSubtitlesCredentials?> = context.dataStore.data.map { prefs ->
        val username = prefs[KEY_OPEN_SUBTITLES_USERNAME].orEmpty().trim()
        val password = prefs[KEY_OPEN_SUBTITLES_PASSWORD].orEmpty()
        if (username.isBlank() || password.isBlank()) {
            return@map null
        }
        OpenSubtitlesCredentials(
            username = username,
            password = password,
        )
    }

    val subtitlePreferencesFlow: Flow<SubtitlePreferences> = context.dataStore.data.map { prefs ->
        val languages = prefs[KEY_SUBTITLE_PREF_LANGUAGES]
            ?.mapNotNull { raw ->
                raw.trim()
                    .lowercase(Locale.ROOT)
                    .takeIf { code -> code.isNotBlank() }
            }
            ?.toSet()
            ?: setOf("en")
        SubtitlePreferences(
            languages = languages,
            hearingImpaired = prefs[KEY_SUBTITLE_PREF_HEARING_IMPAIRED].orEmpty()
                .trim()
                .ifBlank { "include" },
            trustedSourcesOnly = prefs[KEY_SUBTITLE_PREF_TRUSTED_SOURCES] ?: false,
            aiTranslated = prefs[KEY_SUBTITLE_PREF_AI_TRANSLATED].orEmpty()
                .trim()
                .ifBlank { "include" },
            machineTranslated = prefs[KEY_SUBTITLE_PREF_MACHINE_TRANSLATED].orEmpty()
                .trim()
                .ifBlank { "include" },
            orderBy = prefs[KEY_SUBTITLE_PREF_ORDER_BY].orEmpty()
                .trim()
                .ifBlank { "download_count" },
        )
    }

    val televisionCredentialsFlow: Flow<AuthCredentials?> = combine(
        authCredentialsFlow,
        storedUserProfileFlow,
    ) { authCredentials, profile ->
        val profileUsername = profile?.televisionUsername.orEmpty().trim()
        val profilePassword = profile?.televisionPassword.orEmpty()
        if (profileUsername.isNotBlank() && profilePassword.isNotBlank()) {
            AuthCredentials(
                username = profileUsername,
                password = profilePassword,
                deviceId = authCredentials?.deviceId.orEmpty(),
            )
        } else {
            authCredentials
        }
    }

    val playbackRateFlow: Flow<Float> = context.dataStore.data.map { prefs ->
        prefs[KEY_PLAYBACK_RATE]?.toFloatOrNull() ?: 1.0f
    }

    val seekIncrementFlow: Flow<Long> = context.dataStore.data.map { prefs ->
        prefs[KEY_SEEK_INCREMENT_MS]?.toLongOrNull() ?: 10_000L
    }

    val bufferProfileFlow: Flow<BufferProfile> = context.dataStore.data.map { prefs ->
        prefs[KEY_BUFFER_PROFILE]?.let { name ->
            BufferProfile.values().firstOrNull { it.name == name }
        } ?: BufferProfile.BALANCED
    }

    val audioLanguageFlow: Flow<String> = context.dataStore.data.map { prefs ->
        prefs[KEY_AUDIO_LANGUAGE] ?: "auto"
    }

    val privacyModeEnabledFlow: Flow<Boolean> = context.dataStore.data.map { prefs ->
        prefs[KEY_PRIVACY_MODE_ENABLED] ?: false
    }

    val ccEnabledFlow: Flow<Boolean> = context.dataStore.data.map { prefs ->
        prefs[KEY_CC_ENABLED] ?: false
    }

    val autoPlayTrailerEnabledFlow: Flow<Boolean> = context.dataStore.data.map { prefs ->
        prefs[KEY_AUTO_PLAY_TRAILER_ENABLED] ?: true
    }

    val isDeviceNameSetFlow: Flow<Boolean> = deviceNameFlow.map { !it.isNullOrBlank() }

    val isLanguageSetFlow: Flow<Boolean> = context.dataStore.data.map { prefs ->
        prefs[KEY_LANGUAGE] != null
    }

    val isAuthSetFlow: Flow<Boolean> = authCredentialsFlow.map { it != null }

    val onboardingStateFlow: Flow<OnboardingState> = combine(
        isDeviceNameSetFlow,
        isAuthSetFlow,
        isLanguageSetFlow,
    ) { deviceNameSet, authSet, languageSetFlag ->
        OnboardingState(
            isDeviceNameSet = deviceNameSet,
            isAuthSet = authSet,
            isFirstRunFlowComplete = languageSetFlag && authSet,
        )
    }

    suspend fun setLanguage(language: AppLanguage) {
        context.dataStore.edit { prefs ->
            prefs[KEY_LANGUAGE] = language.name
        }
    }

    suspend fun setDeviceName(name: String) {
        context.dataStore.edit { prefs ->
            prefs[KEY_DEVICE_NAME] = name.trim()
        }
    }

    suspend fun setAudioPassthroughEnabled(enabled: Boolean) {
        context.dataStore.edit { prefs ->
            prefs[KEY_AUDIO_PASSTHROUGH_ENABLED] = enabled
        }
    }

    suspend fun setForceStereoOutput(enabled: Boolean) {
        context.dataStore.edit { prefs ->
            prefs[KEY_FORCE_STEREO_OUTPUT] = enabled
        }
    }

    suspend fun setAutoPlayNextEpisodeEnabled(enabled: Boolean) {
        context.dataStore.edit { prefs ->
            prefs[KEY_AUTO_PLAY_NEXT_EPISODE_ENABLED] = enabled
        }
    }

    suspend fun setSubtitlesEnabled(enabled: Boolean) {
        context.dataStore.edit { prefs ->
            prefs[KEY_SUBTITLES_ENABLED] = enabled
        }
    }

    suspend fun setBetaProgramEnabled(enabled: Boolean) {
        context.dataStore.edit { prefs ->
            prefs[KEY_BETA_PROGRAM_ENABLED] = enabled
        }
    }

    suspend fun setDebugLoggingEnabled(enabled: Boolean) {
        context.dataStore.edit { prefs ->
            prefs[KEY_DEBUG_LOGGING_ENABLED] = enabled
        }
    }

    suspend fun ensureDeviceId(): String {
        val deviceId = baseAndroidId()
        var resolved = deviceId
        // An already stored id wins over the freshly computed one.
        context.dataStore.edit { prefs ->
            val current = prefs[KEY_DEVICE_ID].orEmpty().ifBlank { deviceId }
            prefs[KEY_DEVICE_ID] = current
            resolved = current
        }
        return resolved
    }

    suspend fun buildDeviceId(username: String): String {
        val normalizedUsername = username.trim().lowercase()
        if (normalizedUsername.isBlank()) {
            return ensureDeviceId()
        }
        val androidId = baseAndroidId()
        val certSha = signingKeyDigest()
        val seed = "$androidId|$normalizedUsername|$certSha"
        val finalId = sha256Hex(seed)
        context.dataStore.edit { prefs ->
            prefs[KEY_DEVICE_ID] = finalId
        }
        return finalId
    }

    suspend fun saveAuth(username: String, password: String, rememberLogin: Boolean) {
        val deviceId = buildDeviceId(username)
        context.dataStore.edit { prefs ->
            prefs[KEY_USERNAME] = username
            prefs[KEY_DEVICE_ID] = deviceId
            prefs[KEY_REMEMBER_LOGIN] = rememberLogin
            if (rememberLogin) {
                prefs[KEY_PASSWORD] = password
            } else {
                prefs.remove(KEY_PASSWORD)
            }
            prefs.remove(KEY_PUSH_LAST_SYNC_LOGIN)
            prefs.remove(KEY_PUSH_LAST_SYNC_CHANNEL)
            prefs.remove(KEY_PUSH_LAST_SYNC_DEVICE_ID)
            prefs.remove(KEY_PUSH_LAST_OBSERVED_LOGIN)
            prefs.remove(KEY_PUSH_LAST_OBSERVED_CHANNEL)
            prefs.remove(KEY_PUSH_LAST_OBSERVED_DEVICE_ID)
        }
    }

    suspend fun updateSavedPassword(password: String) {
        context.dataStore.edit { prefs ->
            val username = prefs[KEY_USERNAME].orEmpty()
            if (username.isNotBlank()) {
                prefs[KEY_PASSWORD] = password
            }
        }
    }

    suspend fun markPushRegistrationTupleSynced(login: String, channel: String, deviceId: String) {
        val normalizedLogin = login.trim().lowercase()
        val normalizedChannel = channel.trim().uppercase()
        val normalizedDeviceId = deviceId.trim()
        if (normalizedLogin.isBlank() || normalizedChannel.isBlank() || normalizedDeviceId.isBlank()) {
            return
        }
        context.dataStore.edit { prefs ->
            prefs[KEY_PUSH_LAST_SYNC_LOGIN] = normalizedLogin
            prefs[KEY_PUSH_LAST_SYNC_CHANNEL] = normalizedChannel
            prefs[KEY_PUSH_LAST_SYNC_DEVICE_ID] = normalizedDeviceId
        }
    }

    suspend fun markPushRegistrationTupleObserved(login: String, channel: String, deviceId: String) {
        val normalizedLogin = login.trim().lowercase()
        val normalizedChannel = channel.trim().uppercase()
        val normalizedDeviceId = deviceId.trim()
        if (normalizedLogin.isBlank() || normalizedChannel.isBlank() || normalizedDeviceId.isBlank()) {
            return
        }
        context.dataStore.edit { prefs ->
            prefs[KEY_PUSH_LAST_OBSERVED_LOGIN] = normalizedLogin
            prefs[KEY_PUSH_LAST_OBSERVED_CHANNEL] = normalizedChannel
            prefs[KEY_PUSH_LAST_OBSERVED_DEVICE_ID] = normalizedDeviceId
        }
    }

    suspend fun clearPushRegistrationTuple() {
        context.dataStore.edit { prefs ->
            prefs.remove(KEY_PUSH_LAST_SYNC_LOGIN)
            prefs.remove(KEY_PUSH_LAST_SYNC_CHANNEL)
            prefs.remove(KEY_PUSH_LAST_SYNC_DEVICE_ID)
            prefs.remove(KEY_PUSH_LAST_OBSERVED_LOGIN)
            prefs.remove(KEY_PUSH_LAST_OBSERVED_CHANNEL)
            prefs.remove(KEY_PUSH_LAST_OBSERVED_DEVICE_ID)
        }
    }

    suspend fun isPushRegistrationTupleSynced(login: String, channel: String, deviceId: String): Boolean {
        val normalizedLogin = login.trim().lowercase()
        val normalizedChannel = channel.trim().uppercase()
        val normalizedDeviceId = deviceId.trim()
        if (normalizedLogin.isBlank() || normalizedChannel.isBlank() || normalizedDeviceId.isBlank()) {
            return false
        }
        val stored = context.dataStore.data.first()
        return stored[KEY_PUSH_LAST_SYNC_LOGIN].orEmpty().trim().lowercase() == normalizedLogin &&
            stored[KEY_PUSH_LAST_SYNC_CHANNEL].orEmpty().trim().uppercase() == normalizedChannel &&
            stored[KEY_PUSH_LAST_SYNC_DEVICE_ID].orEmpty().trim() == normalizedDeviceId
    }

    suspend fun clearExpiryReminderState() {
        context.dataStore.edit { prefs ->
            prefs.remove(KEY_LAST_EXPIRY_REMINDER_EXPIRE_DATE)
            prefs.remove(KEY_LAST_EXPIRY_REMINDER_DAY)
        }
    }

    suspend fun shouldSendExpiryReminder(expireDate: String, reminderDay: String): Boolean {
        val stored = context.dataStore.data.first()
        return !(
            stored[KEY_LAST_EXPIRY_REMINDER_EXPIRE_DATE] == expireDate &&
                stored[KEY_LAST_EXPIRY_REMINDER_DAY] == reminderDay
        )
    }

    suspend fun markExpiryReminderSent(expireDate: String, reminderDay: String) {
        context.dataStore.edit { prefs ->
            prefs[KEY_LAST_EXPIRY_REMINDER_EXPIRE_DATE] = expireDate
            prefs[KEY_LAST_EXPIRY_REMINDER_DAY] = reminderDay
        }
    }

    suspend fun clearAuth() {
        context.dataStore.edit { prefs ->
            prefs.remove(KEY_USERNAME)
            prefs.remove(KEY_PASSWORD)
            prefs[KEY_REMEMBER_LOGIN] = false
            prefs.remove(KEY_AUDIO_PASSTHROUGH_ENABLED)
            prefs.remove(KEY_PREMIUM_PLAYLIST_CODE)
            prefs.remove(KEY_POPULAR_CATCHUP_CHANNEL)
            prefs.remove(KEY_DOWNLOAD_LOCATION_URI)
            prefs.remove(KEY_SMB_SERVER_ADDRESS)
            prefs.remove(KEY_SMB_SHARE_NAME)
            prefs.remove(KEY_SMB_FOLDER_PATH)
            prefs.remove(KEY_SMB_USERNAME)
            prefs.remove(KEY_SMB_PASSWORD)
            prefs.remove(KEY_SMB_DISPLAY_NAME)
            prefs.remove(KEY_PROFILE_USER_ID)
            prefs.remove(KEY_PROFILE_LOGIN)
            prefs.remove(KEY_PROFILE_FIRST_NAME)
            prefs.remove(KEY_PROFILE_LAST_NAME)
            prefs.remove(KEY_PROFILE_URL_KEYWORD)
            prefs.remove(KEY_PROFILE_CUSTOM_CODE)
            prefs.remove(KEY_PROFILE_LAST_LOGIN)
            prefs.remove(KEY_LAST_EXPIRY_REMINDER_EXPIRE_DATE)
            prefs.remove(KEY_LAST_EXPIRY_REMINDER_DAY)
            prefs.remove(KEY_TELEVISION_DEFAULT_VIEW)
            prefs.remove(KEY_OPEN_SUBTITLES_USERNAME)
            prefs.remove(KEY_OPEN_SUBTITLES_PASSWORD)
            prefs.remove(KEY_SUBTITLE_PREF_LANGUAGES)
            prefs.remove(KEY_SUBTITLE_PREF_HEARING_IMPAIRED)
            prefs.remove(KEY_SUBTITLE_PREF_TRUSTED_SOURCES)
            prefs.remove(KEY_SUBTITLE_PREF_AI_TRANSLATED)
            prefs.remove(KEY_SUBTITLE_PREF_MACHINE_TRANSLATED)
            prefs.remove(KEY_SUBTITLE_PREF_ORDER_BY)
            prefs.remove(KEY_PUSH_LAST_SYNC_LOGIN)
            prefs.remove(KEY_PUSH_LAST_SYNC_CHANNEL)
            prefs.remove(KEY_PUSH_LAST_SYNC_DEVICE_ID)
            prefs.remove(KEY_PUSH_LAST_OBSERVED_LOGIN)
            prefs.remove(KEY_PUSH_LAST_OBSERVED_CHANNEL)
            prefs.remove(KEY_PUSH_LAST_OBSERVED_DEVICE_ID)
            prefs.remove(KEY_SERIES_WATCHED_OVERRIDES)
            prefs.remove(KEY_SERIES_UNWATCHED_OVERRIDES)
        }
    }

    suspend fun clearAll() {
        context.dataStore.edit { prefs ->
            prefs.remove(KEY_DEVICE_NAME)
            prefs.remove(KEY_LANGUAGE)
            prefs.remove(KEY_USERNAME)
            prefs.remove(KEY_PASSWORD)
            prefs.remove(KEY_DEVICE_ID)
            prefs.remove(KEY_REMEMBER_LOGIN)
            prefs.remove(KEY_AUDIO_PASSTHROUGH_ENABLED)
            prefs.remove(KEY_PREMIUM_PLAYLIST_CODE)
            prefs.remove(KEY_POPULAR_CATCHUP_CHANNEL)
            prefs.remove(KEY_DOWNLOAD_LOCATION_URI)
            prefs.remove(KEY_SMB_SERVER_ADDRESS)
            prefs.remove(KEY_SMB_SHARE_NAME)
            prefs.remove(KEY_SMB_FOLDER_PATH)
            prefs.remove(KEY_SMB_USERNAME)
            prefs.remove(KEY_SMB_PASSWORD)
            prefs.remove(KEY_SMB_DISPLAY_NAME)
            prefs.remove(KEY_PROFILE_USER_ID)
            prefs.remove(KEY_PROFILE_LOGIN)
            prefs.remove(KEY_PROFILE_FIRST_NAME)
            prefs.remove(KEY_PROFILE_LAST_NAME)
            prefs.remove(KEY_PROFILE_URL_KEYWORD)
            prefs.remove(KEY_PROFILE_CUSTOM_CODE)
            prefs.remove(KEY_PROFILE_LAST_LOGIN)
            prefs.remove(KEY_LAST_EXPIRY_REMINDER_EXPIRE_DATE)
            prefs.remove(KEY_LAST_EXPIRY_REMINDER_DAY)
            prefs.remove(KEY_PARENTAL_PIN_HASH)
            prefs.remove(KEY_LOCKED_PREMIUM_GROUP_KEYS)
            prefs.remove(KEY_TELEVISION_DEFAULT_VIEW)
            prefs.remove(KEY_OPEN_SUBTITLES_USERNAME)
            prefs.remove(KEY_OPEN_SUBTITLES_PASSWORD)
            prefs.remove(KEY_SUBTITLE_PREF_LANGUAGES)
            prefs.remove(KEY_SUBTITLE_PREF_HEARING_IMPAIRED)
            prefs.remove(KEY_SUBTITLE_PREF_TRUSTED_SOURCES)
            prefs.remove(KEY_SUBTITLE_PREF_AI_TRANSLATED)
            prefs.remove(KEY_SUBTITLE_PREF_MACHINE_TRANSLATED)
            prefs.remove(KEY_SUBTITLE_PREF_ORDER_BY)
            prefs.remove(KEY_PUSH_LAST_SYNC_LOGIN)
            prefs.remove(KEY_PUSH_LAST_SYNC_CHANNEL)
            prefs.remove(KEY_PUSH_LAST_SYNC_DEVICE_ID)
            prefs.remove(KEY_PUSH_LAST_OBSERVED_LOGIN)
            prefs.remove(KEY_PUSH_LAST_OBSERVED_CHANNEL)
            prefs.remove(KEY_PUSH_LAST_OBSERVED_DEVICE_ID)
            prefs.remove(KEY_SERIES_WATCHED_OVERRIDES)
            prefs.remove(KEY_SERIES_UNWATCHED_OVERRIDES)
        }
    }

    suspend fun setPremiumPlaylistCode(code: String) {
        context.dataStore.edit { prefs ->
            if (code.isBlank()) {
                prefs.remove(KEY_PREMIUM_PLAYLIST_CODE)
            } else {
                prefs[KEY_PREMIUM_PLAYLIST_CODE] = code.trim()
            }
        }
    }

    suspend fun setPopularCatchupChannel(channelName: String) {
        context.dataStore.edit { prefs ->
            if (channelName.isBlank()) {
                prefs.remove(KEY_POPULAR_CATCHUP_CHANNEL)
            } else {
                prefs[KEY_POPULAR_CATCHUP_CHANNEL] = channelName.trim()
            }
        }
    }

    suspend fun setDownloadLocationUri(uri: String) {
        context.dataStore.edit { prefs ->
            if (uri.isBlank()) {
                prefs.remove(KEY_DOWNLOAD_LOCATION_URI)
            } else {
                prefs[KEY_DOWNLOAD_LOCATION_URI] = uri.trim()
            }
        }
    }

    suspend fun saveSmbLocationConfig(config: SmbLocationConfig) {
        context.dataStore.edit { prefs ->
            prefs[KEY_SMB_SERVER_ADDRESS] = config.serverAddress.trim()
            prefs[KEY_SMB_SHARE_NAME] = config.shareName.trim()
            val folder = config.folderPath.trim().trim('/', '\\')
            if (folder.isBlank()) {
                prefs.remove(KEY_SMB_FOLDER_PATH)
            } else {
                prefs[KEY_SMB_FOLDER_PATH] = folder
            }
            val username = config.username.trim()
            if (username.isBlank()) {
                prefs.remove(KEY_SMB_USERNAME)
            } else {
                prefs[KEY_SMB_USERNAME] = username
            }
            if (config.password.isBlank()) {
                prefs.remove(KEY_SMB_PASSWORD)
            } else {
                prefs[KEY_SMB_PASSWORD] = config.password
            }
            val displayName = config.displayName.trim()
            if (displayName.isBlank()) {
                prefs.remove(KEY_SMB_DISPLAY_NAME)
            } else {
                prefs[KEY_SMB_DISPLAY_NAME] = displayName
            }
        }
    }

    suspend fun saveSmbAdvancedSettings(settings: SmbAdvancedSettings) {
        context.dataStore.edit { prefs ->
            val workgroup = settings.workgroup.trim()
            if (workgroup.isBlank()) {
                prefs.remove(KEY_SMB_WORKGROUP)
            } else {
                prefs[KEY_SMB_WORKGROUP] = workgroup
            }
            prefs[KEY_SMB_BUFFER_SIZE_KB] = settings.bufferSizeKb.takeIf { it > 0 } ?: 512
            val protocol = settings.protocolVersion.trim().ifBlank { "SMB2_3" }
            prefs[KEY_SMB_PROTOCOL_VERSION] = protocol
            prefs[KEY_SMB_ENCRYPTION_ENABLED] = settings.encryptionEnabled
        }
    }

    suspend fun saveSmbDownloadLocation(config: SmbLocationConfig, smbDirectoryUri: String) {
        context.dataStore.edit { prefs ->
            prefs[KEY_SMB_SERVER_ADDRESS] = config.serverAddress.trim()
            prefs[KEY_SMB_SHARE_NAME] = config.shareName.trim()
            val folder = config.folderPath.trim().trim('/', '\\')
            if (folder.isBlank()) {
                prefs.remove(KEY_SMB_FOLDER_PATH)
            } else {
                prefs[KEY_SMB_FOLDER_PATH] = folder
            }
            val username = config.username.trim()
            if (username.isBlank()) {
                prefs.remove(KEY_SMB_USERNAME)
            } else {
                prefs[KEY_SMB_USERNAME] = username
            }
            if (config.password.isBlank()) {
                prefs.remove(KEY_SMB_PASSWORD)
            } else {
                prefs[KEY_SMB_PASSWORD] = config.password
            }
            val displayName = config.displayName.trim()
            if (displayName.isBlank()) {
                prefs.remove(KEY_SMB_DISPLAY_NAME)
            } else {
                prefs[KEY_SMB_DISPLAY_NAME] = displayName
            }
            val smbUri = smbDirectoryUri.trim()
            if (smbUri.isBlank()) {
                prefs.remove(KEY_DOWNLOAD_LOCATION_URI)
            } else {
                prefs[KEY_DOWNLOAD_LOCATION_URI] = smbUri
            }
        }
    }

    suspend fun clearSmbLocationConfig() {
        context.dataStore.edit { prefs ->
            prefs.remove(KEY_SMB_SERVER_ADDRESS)
            prefs.remove(KEY_SMB_SHARE_NAME)
            prefs.remove(KEY_SMB_FOLDER_PATH)
            prefs.remove(KEY_SMB_USERNAME)
            prefs.remove(KEY_SMB_PASSWORD)
            prefs.remove(KEY_SMB_DISPLAY_NAME)
        }
    }

    suspend fun saveUserProfile(profile: StoredUserProfile) {
        context.dataStore.edit { prefs ->
            val userId = profile.userId.trim()
            if (userId.isBlank()) {
                prefs.remove(KEY_PROFILE_USER_ID)
            } else {
                prefs[KEY_PROFILE_USER_ID] = userId
            }
            val login = profile.login.trim()
            if (login.isBlank()) {
                prefs.remove(KEY_PROFILE_LOGIN)
            } else {
                prefs[KEY_PROFILE_LOGIN] = login
            }
            val firstName = profile.firstName.trim()
            if (firstName.isBlank()) {
                prefs.remove(KEY_PROFILE_FIRST_NAME)
            } else {
                prefs[KEY_PROFILE_FIRST_NAME] = firstName
            }
            val lastName = profile.lastName.trim()
            if (lastName.isBlank()) {
                prefs.remove(KEY_PROFILE_LAST_NAME)
            } else {
                prefs[KEY_PROFILE_LAST_NAME] = lastName
            }
            val keyword = profile.urlKeyword.trim()
            if (keyword.isBlank()) {
                prefs.remove(KEY_PROFILE_URL_KEYWORD)
            } else {
                prefs[KEY_PROFILE_URL_KEYWORD] = keyword
            }
            val customCode = profile.customCode.trim()
            if (customCode.isBlank()) {
                prefs.remove(KEY_PROFILE_CUSTOM_CODE)
            } else {
                prefs[KEY_PROFILE_CUSTOM_CODE] = customCode
            }
            val televisionUsername = profile.televisionUsername.trim()
            if (televisionUsername.isBlank()) {
                prefs.remove(KEY_PROFILE_TELEVISION_USERNAME)
            } else {
                prefs[KEY_PROFILE_TELEVISION_USERNAME] = televisionUsername
            }
            if (profile.televisionPassword.isBlank()) {
                prefs.remove(KEY_PROFILE_TELEVISION_PASSWORD)
            } else {
                prefs[KEY_PROFILE_TELEVISION_PASSWORD] = profile.televisionPassword
            }
            val lastLogin = profile.lastLoginUnix.trim()
            if (lastLogin.isBlank()) {
                prefs.remove(KEY_PROFILE_LAST_LOGIN)
            } else {
                prefs[KEY_PROFILE_LAST_LOGIN] = lastLogin
            }
        }
    }

    suspend fun saveEinthusanProCredentials(username: String, password: String) {
        context.dataStore.edit { prefs ->
            val normalizedUsername = username.trim()
            if (normalizedUsername.isBlank()) {
                prefs.remove(KEY_EINTHUSAN_PRO_USERNAME)
            } else {
                prefs[KEY_EINTHUSAN_PRO_USERNAME] = normalizedUsername
            }
            if (password.isBlank()) {
                prefs.remove(KEY_EINTHUSAN_PRO_PASSWORD)
            } else {
                prefs[KEY_EINTHUSAN_PRO_PASSWORD] = password
            }
        }
    }

    suspend fun saveOpenSubtitlesCredentials(username: String, password: String) {
        context.dataStore.edit { prefs ->
            val normalizedUsername = username.trim()
            if (normalizedUsername.isBlank()) {
                prefs.remove(KEY_OPEN_SUBTITLES_USERNAME)
            } else {
                prefs[KEY_OPEN_SUBTITLES_USERNAME] = normalizedUsername
            }
            if (password.isBlank()) {
                prefs.remove(KEY_OPEN_SUBTITLES_PASSWORD)
            } else {
                prefs[KEY_OPEN_SUBTITLES_PASSWORD] = password
            }
        }
    }

    suspend fun saveSubtitlePreferences(preferences: SubtitlePreferences) {
        context.dataStore.edit { prefs ->
            val languages = preferences.languages
                .mapNotNull { raw -> raw.trim().lowercase(Locale.ROOT).takeIf(String::isNotBlank) }
                .ifEmpty { listOf("en") }
                .distinct()
            prefs[KEY_SUBTITLE_PREF_LANGUAGES] = languages.toSet()
            prefs[KEY_SUBTITLE_PREF_HEARING_IMPAIRED] = preferences.hearingImpaired.trim().ifBlank { "include" }
            prefs[KEY_SUBTITLE_PREF_TRUSTED_SOURCES] = preferences.trustedSourcesOnly
            prefs[KEY_SUBTITLE_PREF_AI_TRANSLATED] = preferences.aiTranslated.trim().ifBlank { "include" }
            prefs[KEY_SUBTITLE_PREF_MACHINE_TRANSLATED] = preferences.machineTranslated.trim().ifBlank { "include" }
            prefs[KEY_SUBTITLE_PREF_ORDER_BY] = preferences.orderBy.trim().ifBlank { "download_count" }
        }
    }

    suspend fun clearUserProfile() {
        context.dataStore.edit { prefs ->
            prefs.remove(KEY_PROFILE_USER_ID)
            prefs.remove(KEY_PROFILE_LOGIN)
            prefs.remove(KEY_PROFILE_FIRST_NAME)
            prefs.remove(KEY_PROFILE_LAST_NAME)
            prefs.remove(KEY_PROFILE_URL_KEYWORD)
            prefs.remove(KEY_PROFILE_CUSTOM_CODE)
            prefs.remove(KEY_PROFILE_TELEVISION_USERNAME)
            prefs.remove(KEY_PROFILE_TELEVISION_PASSWORD)
            prefs.remove(KEY_PROFILE_LAST_LOGIN)
        }
    }

    suspend fun setParentalPin(pin: String) {
        val normalizedPin = pin.trim()
        require(normalizedPin.length in 4..8 && normalizedPin.all { it.isDigit() }) {
            "PIN must be 4 to 8 digits"
        }
        context.dataStore.edit { prefs ->
            prefs[KEY_PARENTAL_PIN_HASH] = sha256Hex(normalizedPin)
        }
    }

    suspend fun verifyParentalPin(pin: String): Boolean {
        val normalizedPin = pin.trim()
        val stored = context.dataStore.data.first()[KEY_PARENTAL_PIN_HASH].orEmpty()
        if (stored.isBlank()) {
            return false
        }
        return sha256Hex(normalizedPin) == stored
    }

    suspend fun setLockedPremiumGroups(groups: Set<String>) {
        context.dataStore.edit { prefs ->
            val normalized = groups
                .mapNotNull { value -> normalizePremiumGroupKey(value).takeIf { it.isNotBlank() } }
                .toSet()
            prefs[KEY_LOCKED_PREMIUM_GROUP_KEYS] = normalized
        }
    }

    suspend fun lockPremiumGroup(group: String) {
        val normalizedGroup = normalizePremiumGroupKey(group)
        if (normalizedGroup.isBlank()) {
            return
        }
        val current = lockedPremiumGroupsFlow.first()
        setLockedPremiumGroups(current + normalizedGroup)
    }

    suspend fun unlockPremiumGroup(group: String) {
        val normalizedGroup = normalizePremiumGroupKey(group)
        if (normalizedGroup.isBlank()) {
            return
        }
        val current = lockedPremiumGroupsFlow.first()
        setLockedPremiumGroups(current - normalizedGroup)
    }

    suspend fun setTelevisionDefaultView(defaultView: TelevisionDefaultView) {
        context.dataStore.edit { prefs ->
            prefs[KEY_TELEVISION_DEFAULT_VIEW] = defaultView.name
        }
    }

    suspend fun setPlaybackRate(rate: Float) {
        context.dataStore.edit { prefs -> prefs[KEY_PLAYBACK_RATE] = rate.toString() }
    }

    suspend fun setSeekIncrement(ms: Long) {
        context.dataStore.edit { prefs -> prefs[KEY_SEEK_INCREMENT_MS] = ms.toString() }
    }

    suspend fun setBufferProfile(profile: BufferProfile) {
        context.dataStore.edit { prefs -> prefs[KEY_BUFFER_PROFILE] = profile.name }
    }

    suspend fun setAudioLanguage(langCode: String) {
        context.dataStore.edit { prefs -> prefs[KEY_AUDIO_LANGUAGE] = langCode }
    }

    suspend fun setPrivacyModeEnabled(enabled: Boolean) {
        context.dataStore.edit { prefs -> prefs[KEY_PRIVACY_MODE_ENABLED] = enabled }
    }

    suspend fun setCcEnabled(enabled: Boolean) {
        context.dataStore.edit { prefs -> prefs[KEY_CC_ENABLED] = enabled }
    }

    suspend fun setAutoPlayTrailerEnabled(enabled: Boolean) {
        context.dataStore.edit { prefs -> prefs[KEY_AUTO_PLAY_TRAILER_ENABLED] = enabled }
    }

    suspend fun getSeriesEpisodeWatchOverrides(
        username: String,
        seriesId: String,
    ): Pair<Set<Int>, Set<Int>> {
        val normalizedUsername = username.trim().lowercase()
        val normalizedSeriesId = seriesId.trim()
        if (normalizedUsername.isBlank() || normalizedSeriesId.isBlank()) {
            return emptySet<Int>() to emptySet<Int>()
        }
        // Stored entries look like "user|series|episodeId".
        val prefix = "$normalizedUsername|$normalizedSeriesId|"
        val stored = context.dataStore.data.first()
        val watched = stored[KEY_SERIES_WATCHED_OVERRIDES].orEmpty()
            .asSequence()
            .filter { it.startsWith(prefix) }
            .mapNotNull { it.substringAfterLast('|').toIntOrNull() }
            .filter { it > 0 }
            .toSet()
        val reset = stored[KEY_SERIES_UNWATCHED_OVERRIDES].orEmpty()
            .asSequence()
            .filter { it.startsWith(prefix) }
            .mapNotNull { it.substringAfterLast('|').toIntOrNull() }
            .filter { it > 0 }
            .toSet()
        return watched to reset
    }

    suspend fun setSeriesEpisodeWatchedOverride(
        username: String,
        seriesId: String,
        episodeId: Int,
        watched: Boolean,
    ) {
        val normalizedUsername = username.trim().lowercase()
        val normalizedSeriesId = seriesId.trim()
        if (normalizedUsername.isBlank() || normalizedSeriesId.isBlank() || episodeId <= 0) return
        val key = seriesEpisodeOverrideKey(normalizedUsername, normalizedSeriesId, episodeId)
        context.dataStore.edit { prefs ->
            val watchedSet = prefs[KEY_SERIES_WATCHED_OVERRIDES].orEmpty().toMutableSet()
            val resetSet = prefs[KEY_SERIES_UNWATCHED_OVERRIDES].orEmpty().toMutableSet()
            if (watched) {
                watchedSet += key
                resetSet -= key
            } else {
                resetSet += key
                watchedSet -= key
            }
            if (watchedSet.isEmpty()) prefs.remove(KEY_SERIES_WATCHED_OVERRIDES) else prefs[KEY_SERIES_WATCHED_OVERRIDES] = watchedSet
            if (resetSet.isEmpty()) prefs.remove(KEY_SERIES_UNWATCHED_OVERRIDES) else prefs[KEY_SERIES_UNWATCHED_OVERRIDES] = resetSet
        }
    }

    private fun seriesEpisodeOverrideKey(
        username: String,
        seriesId: String,
        episodeId: Int,
    ): String = "$username|$seriesId|$episodeId"

    private fun baseAndroidId(): String {
        val raw = runCatching {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        }.getOrNull().orEmpty().trim()
        return raw.ifBlank { UUID.randomUUID().toString() }
    }

    private fun signingKeyDigest(): String {
        return runCatching {
            val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.GET_SIGNING_CERTIFICATES,
                )
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.GET_SIGNATURES,
                )
            }
            val certBytes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val signers = packageInfo.signingInfo?.apkContentsSigners.orEmpty()
                signers.firstOrNull()?.toByteArray()
            } else {
                @Suppress("DEPRECATION")
                packageInfo.signatures?.firstOrNull()?.toByteArray()
            }
            certBytes?.let { sha256Hex(it) }.orEmpty()
        }.getOrDefault("")
    }

    companion object {
        private val KEY_LANGUAGE = stringPreferencesKey("preferred_language")
        private val KEY_DEVICE_NAME = stringPreferencesKey("device_name")
        private val KEY_USERNAME = stringPreferencesKey("auth_username")
        private val KEY_PASSWORD = stringPreferencesKey("auth_password")
        private val KEY_DEVICE_ID = stringPreferencesKey("auth_device_id")
        private val KEY_REMEMBER_LOGIN = booleanPreferencesKey("remember_login")
        private val KEY_AUDIO_PASSTHROUGH_ENABLED = booleanPreferencesKey("audio_passthrough_enabled")
        private val KEY_FORCE_STEREO_OUTPUT = booleanPreferencesKey("force_stereo_output")
        private val KEY_AUTO_PLAY_NEXT_EPISODE_ENABLED = booleanPreferencesKey("auto_play_next_episode_enabled")
        private val KEY_SUBTITLES_ENABLED = booleanPreferencesKey("subtitles_enabled")
        private val KEY_BETA_PROGRAM_ENABLED = booleanPreferencesKey("beta_program_enabled")
        private val KEY_DEBUG_LOGGING_ENABLED = booleanPreferencesKey("debug_logging_enabled")
        private val KEY_PREMIUM_PLAYLIST_CODE = stringPreferencesKey("premium_playlist_code")
        private val KEY_POPULAR_CATCHUP_CHANNEL = stringPreferencesKey("popular_catchup_channel")
        private val KEY_DOWNLOAD_LOCATION_URI = stringPreferencesKey("download_location_uri")
        private val KEY_SMB_SERVER_ADDRESS = stringPreferencesKey("smb_server_address")
        private val KEY_SMB_SHARE_NAME = stringPreferencesKey("smb_share_name")
        private val KEY_SMB_FOLDER_PATH = stringPreferencesKey("smb_folder_path")
        private val KEY_SMB_USERNAME = stringPreferencesKey("smb_username")
        private val KEY_SMB_PASSWORD = stringPreferencesKey("smb_password")
        private val KEY_SMB_DISPLAY_NAME = stringPreferencesKey("smb_display_name")
        private val KEY_SMB_WORKGROUP = stringPreferencesKey("smb_workgroup")
        private val KEY_SMB_BUFFER_SIZE_KB = intPreferencesKey("smb_buffer_size_kb")
        private val KEY_SMB_PROTOCOL_VERSION = stringPreferencesKey("smb_protocol_version")
        private val KEY_SMB_ENCRYPTION_ENABLED = booleanPreferencesKey("smb_encryption_enabled")
        private val KEY_PROFILE_USER_ID = stringPreferencesKey("profile_user_id")
        private val KEY_PROFILE_LOGIN = stringPreferencesKey("profile_login")
        private val KEY_PROFILE_FIRST_NAME = stringPreferencesKey("profile_first_name")
        private val KEY_PROFILE_LAST_NAME = stringPreferencesKey("profile_last_name")
        private val KEY_PROFILE_URL_KEYWORD = stringPreferencesKey("profile_url_keyword")
        private val KEY_PROFILE_CUSTOM_CODE = stringPreferencesKey("profile_custom_code")
        private val KEY_PROFILE_TELEVISION_USERNAME = stringPreferencesKey("profile_television_username")
        private val KEY_PROFILE_TELEVISION_PASSWORD = stringPreferencesKey("profile_television_password")
        private val KEY_PROFILE_LAST_LOGIN = stringPreferencesKey("profile_last_login")
        private val KEY_EINTHUSAN_PRO_USERNAME = stringPreferencesKey("einthusan_pro_username")
        private val KEY_EINTHUSAN_PRO_PASSWORD = stringPreferencesKey("einthusan_pro_password")
        private val KEY_OPEN_SUBTITLES_USERNAME = stringPreferencesKey("open_subtitles_username")
        private val KEY_OPEN_SUBTITLES_PASSWORD = stringPreferencesKey("open_subtitles_password")
        private val KEY_SUBTITLE_PREF_LANGUAGES = stringSetPreferencesKey("subtitle_pref_languages")
        private val KEY_SUBTITLE_PREF_HEARING_IMPAIRED = stringPreferencesKey("subtitle_pref_hearing_impaired")
        private val KEY_SUBTITLE_PREF_TRUSTED_SOURCES = booleanPreferencesKey("subtitle_pref_trusted_sources")
        private val KEY_SUBTITLE_PREF_AI_TRANSLATED = stringPreferencesKey("subtitle_pref_ai_translated")
        private val KEY_SUBTITLE_PREF_MACHINE_TRANSLATED = stringPreferencesKey("subtitle_pref_machine_translated")
        private val KEY_SUBTITLE_PREF_ORDER_BY = stringPreferencesKey("subtitle_pref_order_by")
        private val KEY_PUSH_LAST_SYNC_LOGIN = stringPreferencesKey("push_last_sync_login")
        private val KEY_PUSH_LAST_SYNC_CHANNEL = stringPreferencesKey("push_last_sync_channel")
        private val KEY_PUSH_LAST_SYNC_DEVICE_ID = stringPreferencesKey("push_last_sync_device_id")
        private val KEY_PUSH_LAST_OBSERVED_LOGIN = stringPreferencesKey("push_last_observed_login")
        private val KEY_PUSH_LAST_OBSERVED_CHANNEL = stringPreferencesKey("push_last_observed_channel")
        private val KEY_PUSH_LAST_OBSERVED_DEVICE_ID = stringPreferencesKey("push_last_observed_device_id")
        private val KEY_LAST_EXPIRY_REMINDER_EXPIRE_DATE =
            stringPreferencesKey("last_expiry_reminder_expire_date")
        private val KEY_LAST_EXPIRY_REMINDER_DAY =
            stringPreferencesKey("last_expiry_reminder_day")
        private val KEY_PARENTAL_PIN_HASH = stringPreferencesKey("parental_pin_hash")
        private val KEY_LOCKED_PREMIUM_GROUP_KEYS =
            stringSetPreferencesKey("locked_premium_group_keys")
        private val KEY_TELEVISION_DEFAULT_VIEW = stringPreferencesKey("television_default_view")
        private val KEY_SERIES_WATCHED_OVERRIDES =
            stringSetPreferencesKey("series_watched_overrides")
        private val KEY_SERIES_UNWATCHED_OVERRIDES =
            stringSetPreferencesKey("series_unwatched_overrides")
        private val KEY_PLAYBACK_RATE = stringPreferencesKey("playback_rate")
        private val KEY_BUFFER_PROFILE = stringPreferencesKey("buffer_profile")
        private val KEY_SEEK_INCREMENT_MS = stringPreferencesKey("seek_increment_ms")
        private val KEY_AUDIO_LANGUAGE = stringPreferencesKey("audio_language")
        private val KEY_PRIVACY_MODE_ENABLED = booleanPreferencesKey("privacy_mode_enabled")
        private val KEY_CC_ENABLED = booleanPreferencesKey("cc_enabled")
        private val KEY_AUTO_PLAY_TRAILER_ENABLED = booleanPreferencesKey("auto_play_trailer_enabled")
    }
}
