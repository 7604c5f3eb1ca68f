/*
 * Stores the app's settings, account data and small pieces of sync state in one Preferences
 * DataStore named app_prefs, and exposes them as Flows plus suspend setters. Most read flows map
 * the shared DataStore data stream, trimming values and falling back to a default or null when a
 * key is absent, blank or unparsable. Every write goes through DataStore edit, which commits all
 * changes in one transaction, so values that belong together are stored at once. Composite flows
 * use combine and emit only after each source has produced a value. Device ids, the parental PIN
 * hash and the signing-key digest are SHA-256 digests written as lowercase hex.
 */
package com.renlevel.data.prefs

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.renlevel.data.opensubtitles.SubtitlePreferences
import java.security.MessageDigest
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * The preferencesDataStore delegate keeps one DataStore instance for the file. DataStore does not
 * allow two active instances over the same file, so every access here and elsewhere must go
 * through this property rather than build a new store.
 */
internal val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "app_prefs")

/**
 * Trims the value and lowercases it with Locale.ROOT, so the result does not change with the
 * device language. For example, " Kids " becomes "kids". The read flow and the setters both apply
 * it, so stored and queried group keys compare equal.
 */
internal fun normalizePremiumGroupKey(value: String): String = value.trim().lowercase(Locale.ROOT)

/**
 * Encodes the text as UTF-8 before hashing, so the same PIN or seed always gives the same digest
 * on every device.
 */
private fun sha256Hex(value: String): String = sha256Hex(value.toByteArray(Charsets.UTF_8))

/**
 * Each of the 32 digest bytes is formatted as two lowercase hex digits, giving a 64-character
 * string. "%02x" on a Byte prints negative bytes as their unsigned value, so every byte produces
 * exactly two characters.
 */
private fun sha256Hex(bytes: ByteArray): String =
    MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

/**
 * Wraps the shared app_prefs store. Holds no state of its own beyond the Context, so any number of
 * instances read and write the same data.
 */
class AppPrefs(
    private val context: Context,
) {
    /**
     * Exposes the same store to internal helpers that build flows or apply edits outside this
     * class, such as DeviceNameFlow and applyUserProfile.
     */
    internal val dataStore: DataStore<Preferences> get() = context.dataStore

    /**
     * Looks up the stored enum name. A missing key, or a name that matches no AppLanguage
     * constant, yields ENGLISH. Because setLanguage stores the constant's name, renaming a
     * constant makes old stored values fall back to ENGLISH.
     */
    val languageFlow: Flow<AppLanguage> = context.dataStore.data.map { prefs ->
        prefs[KEY_LANGUAGE]?.let { stored ->
            AppLanguage.values().firstOrNull { it.name == stored }
        } ?: AppLanguage.ENGLISH
    }

    /**
     * Built from the raw data stream and this instance. isDeviceNameSetFlow and
     * onboardingStateFlow depend on it.
     */
    val deviceNameFlow: Flow<String> = DeviceNameFlow(context.dataStore.data, this)

    /**
     * Emits null while no non-blank username is stored. Otherwise password and device id default
     * to "". The username is trimmed on read because saveAuth stores it untrimmed; for example, "
     * bob " is emitted as "bob".
     */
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

    /**
     * An absent key reads as true. clearAuth therefore writes false explicitly rather than
     * removing the key, so a signed-out state does not revert to the default.
     */
    val rememberLoginFlow: Flow<Boolean> = context.dataStore.data.map { prefs ->
        prefs[KEY_REMEMBER_LOGIN] ?: true
    }

    /**
     * Absent reads as false; clearAuth removes this key, so it returns to false after sign-out.
     */
    val audioPassthroughEnabledFlow: Flow<Boolean> = context.dataStore.data.map { prefs ->
        prefs[KEY_AUDIO_PASSTHROUGH_ENABLED] ?: false
    }

    val forceStereoOutputFlow: Flow<Boolean> = context.dataStore.data.map { prefs ->
        prefs[KEY_FORCE_STEREO_OUTPUT] ?: false
    }

    /**
     * Absent reads as true, and resetSettings removes the key, so a reset turns auto-play of the
     * next episode back on.
     */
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

    /**
     * Emits the raw stored id, which is null until ensureDeviceId, buildDeviceId or saveAuth has
     * written one. clearAll removes it; clearAuth does not.
     */
    val deviceIdFlow: Flow<String?> = context.dataStore.data.map { prefs ->
        prefs[KEY_DEVICE_ID]
    }

    /**
     * Each part is trimmed, and a missing key becomes "". The values were stored already
     * normalized by markPushRegistrationTupleSynced, with the login lowercased and the channel
     * uppercased.
     */
    val lastPushRegistrationTupleFlow: Flow<PushRegistrationTuple?> = context.dataStore.data.map { prefs ->
        PushRegistrationTuple(
            login = prefs[KEY_PUSH_LAST_SYNC_LOGIN].orEmpty().trim(),
            channel = prefs[KEY_PUSH_LAST_SYNC_CHANNEL].orEmpty().trim(),
            deviceId = prefs[KEY_PUSH_LAST_SYNC_DEVICE_ID].orEmpty().trim(),
        )
    }

    /**
     * Same shape as the synced tuple, but read from the separate observed keys. The two can
     * therefore differ, and both are wiped together by saveAuth, clearAuth, clearAll and
     * clearPushRegistrationTuple.
     */
    val lastObservedPushTupleFlow: Flow<PushRegistrationTuple?> = context.dataStore.data.map { prefs ->
        PushRegistrationTuple(
            login = prefs[KEY_PUSH_LAST_OBSERVED_LOGIN].orEmpty().trim(),
            channel = prefs[KEY_PUSH_LAST_OBSERVED_CHANNEL].orEmpty().trim(),
            deviceId = prefs[KEY_PUSH_LAST_OBSERVED_DEVICE_ID].orEmpty().trim(),
        )
    }

    /**
     * A trimmed code, or null when the key is missing or blank. setPremiumPlaylistCode already
     * removes blank codes, so null here means no code is set.
     */
    val premiumPlaylistCodeFlow: Flow<String?> = context.dataStore.data.map { prefs ->
        prefs[KEY_PREMIUM_PLAYLIST_CODE]?.trim()?.takeIf { it.isNotBlank() }
    }

    /**
     * True whenever any non-blank hash is stored. Only clearAll removes the hash, so signing out
     * keeps the PIN.
     */
    val hasParentalPinFlow: Flow<Boolean> = context.dataStore.data.map { prefs ->
        !prefs[KEY_PARENTAL_PIN_HASH].isNullOrBlank()
    }

    /**
     * Normalizes again on read and drops blank entries, so duplicates collapse. For example, a
     * stored {"Kids", "kids "} emits {"kids"}. A missing key gives an empty set.
     */
    val lockedPremiumGroupsFlow: Flow<Set<String>> = context.dataStore.data.map { prefs ->
        prefs[KEY_LOCKED_PREMIUM_GROUP_KEYS].orEmpty()
            .mapNotNull { value -> normalizePremiumGroupKey(value).takeIf { it.isNotBlank() } }
            .toSet()
    }

    val downloadLocationUriFlow: Flow<String?> = context.dataStore.data.map { prefs ->
        prefs[KEY_DOWNLOAD_LOCATION_URI]?.trim()?.takeIf { it.isNotBlank() }
    }

    /**
     * Emits null unless both the server and the share are non-blank. The folder is trimmed of
     * slashes and backslashes at both ends, so "/Movies/TV\" becomes "Movies/TV". The password is
     * kept exactly as stored, without trimming.
     */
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

    /**
     * Reads the workgroup, buffer size, protocol and encryption keys through a separate flow
     * class. clearAuth and clearAll do not remove those keys.
     */
    val smbAdvancedSettingsFlow: Flow<SmbAdvancedSettings> = SmbAdvancedSettingsFlow(context.dataStore.data, this)

    val popularCatchupChannelFlow: Flow<String?> = context.dataStore.data.map { prefs ->
        prefs[KEY_POPULAR_CATCHUP_CHANNEL]?.trim()?.takeIf { it.isNotBlank() }
    }

    val televisionDefaultViewFlow: Flow<TelevisionDefaultView> = TelevisionDefaultViewFlow(context.dataStore.data, this)

    val storedUserProfileFlow: Flow<StoredUserProfile?> = StoredUserProfileFlow(context.dataStore.data, this)

    /**
     * Emits null unless both a non-blank username and a non-blank password are stored. The
     * password is checked for blankness but not trimmed.
     */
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

    /**
     * Uses the same rule as the Einthusan flow: both fields must be present, or the result is
     * null. clearAuth removes these keys, while the Einthusan pair survives sign-out.
     */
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

    val subtitlePreferencesFlow: Flow<SubtitlePreferences> = SubtitlePreferencesFlow(context.dataStore.data, this)

    /**
     * Prefers the profile's television login when both its username and password are non-blank,
     * keeping the device id from the main auth, or "" when signed out. Otherwise it passes the
     * main auth through, which may be null. combine waits for a first value from both flows and
     * then re-emits when either changes.
     */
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

    /**
     * Stored as a string. "1.25" reads as 1.25f, while a missing or unparsable value such as "abc"
     * reads as 1.0f.
     */
    val playbackRateFlow: Flow<Float> = context.dataStore.data.map { prefs ->
        prefs[KEY_PLAYBACK_RATE]?.toFloatOrNull() ?: 1.0f
    }

    /**
     * Stored as a string of milliseconds. A missing or unparsable value falls back to 10_000,
     * which is ten seconds.
     */
    val seekIncrementFlow: Flow<Long> = context.dataStore.data.map { prefs ->
        prefs[KEY_SEEK_INCREMENT_MS]?.toLongOrNull() ?: 10_000L
    }

    /**
     * Matches the stored enum name. A missing or unknown name gives BALANCED.
     */
    val bufferProfileFlow: Flow<BufferProfile> = context.dataStore.data.map { prefs ->
        prefs[KEY_BUFFER_PROFILE]?.let { name ->
            BufferProfile.values().firstOrNull { it.name == name }
        } ?: BufferProfile.BALANCED
    }

    /**
     * Returns the stored code unchanged, or "auto" when the key is absent.
     */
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

    /**
     * True once the device name is non-blank. A name of only spaces counts as unset.
     */
    val isDeviceNameSetFlow: Flow<Boolean> = deviceNameFlow.map { !it.isNullOrBlank() }

    /**
     * Checks only that the key exists. A stored name that no longer matches an AppLanguage
     * constant still counts as set, even though languageFlow shows ENGLISH.
     */
    val isLanguageSetFlow: Flow<Boolean> = context.dataStore.data.map { prefs ->
        prefs[KEY_LANGUAGE] != null
    }

    /**
     * Follows authCredentialsFlow, so a blank stored username counts as not signed in.
     */
    val isAuthSetFlow: Flow<Boolean> = authCredentialsFlow.map { it != null }

    /**
     * Emits nothing until all three flows have produced a value, then recomputes on every change.
     * After clearAll, all three inputs read false; after clearAuth, only the auth input does.
     */
    val onboardingStateFlow: Flow<OnboardingState> = combine(
        isDeviceNameSetFlow,
        isAuthSetFlow,
        isLanguageSetFlow,
    ) { deviceNameSet, authSet, languageSetFlag ->
        combineOnboardingState(deviceNameSet, authSet, languageSetFlag)
    }

    /**
     * Stores the constant's name, which languageFlow matches back to the enum.
     */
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

    /**
     * The candidate is computed before the edit and may be a fresh random UUID when ANDROID_ID is
     * unavailable. resolved is assigned inside the transaction, so the returned value is exactly
     * what was committed.
     */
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

    /**
     * Derives a stable id from ANDROID_ID, the lowercased username and the signing-key digest,
     * joined with '|' and hashed. For example, "  Bob " gives the seed
     * "<androidId>|bob|<certSha>", which becomes a 64-hex-character id. The result overwrites any
     * stored id. A blank username falls back to ensureDeviceId, which keeps an existing id.
     */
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

    /**
     * buildDeviceId commits its own edit before this one, so the id is written twice across two
     * transactions. The username is stored as given, and the password only when rememberLogin is
     * true. Both push tuples are dropped so the new account's registration is not mistaken for an
     * already synced one.
     */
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

    /**
     * Writes only when a username is stored. The check looks at the stored username, not at the
     * remember-login flag.
     */
    suspend fun updateSavedPassword(password: String) {
        context.dataStore.edit { prefs ->
            val username = prefs[KEY_USERNAME].orEmpty()
            if (username.isNotBlank()) {
                prefs[KEY_PASSWORD] = password
            }
        }
    }

    /**
     * Normalizes before storing: the login is trimmed and lowercased, the channel is trimmed and
     * uppercased, and the device id is trimmed. For example, (" Bob ", "abc", " id1 ") is stored
     * as ("bob", "ABC", "id1"). If any part is blank after trimming, nothing is written.
     */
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

    /**
     * Applies the same normalization and blank rule as the synced variant, but writes the observed
     * keys, so recording an observation never marks the tuple as synced.
     */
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

    /**
     * Removes both the synced and the observed tuples and leaves the credentials in place.
     * isPushRegistrationTupleSynced then returns false for every input.
     */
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

    /**
     * Reads one snapshot and normalizes both sides the same way. For example, stored ("bob",
     * "ABC", "id1") matches the query (" BOB", "abc ", "id1"). Any blank argument returns false
     * before the store is read.
     */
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

    /**
     * Removes the last-reminder pair, so the next shouldSendExpiryReminder call returns true.
     */
    suspend fun clearExpiryReminderState() {
        context.dataStore.edit { prefs ->
            prefs.remove(KEY_LAST_EXPIRY_REMINDER_EXPIRE_DATE)
            prefs.remove(KEY_LAST_EXPIRY_REMINDER_DAY)
        }
    }

    /**
     * Returns false only when both stored values equal the arguments exactly, with no trimming.
     * For example, with stored (D, "3"), the query (D, "3") gives false and (D, "1") gives true.
     * With nothing stored, the comparison fails and the result is true.
     */
    suspend fun shouldSendExpiryReminder(expireDate: String, reminderDay: String): Boolean {
        val stored = context.dataStore.data.first()
        return !(
            stored[KEY_LAST_EXPIRY_REMINDER_EXPIRE_DATE] == expireDate &&
                stored[KEY_LAST_EXPIRY_REMINDER_DAY] == reminderDay
        )
    }

    /**
     * Records the pair that shouldSendExpiryReminder compares against. The check and the mark are
     * separate calls, and nothing here links them.
     */
    suspend fun markExpiryReminderSent(expireDate: String, reminderDay: String) {
        context.dataStore.edit { prefs ->
            prefs[KEY_LAST_EXPIRY_REMINDER_EXPIRE_DATE] = expireDate
            prefs[KEY_LAST_EXPIRY_REMINDER_DAY] = reminderDay
        }
    }

    /**
     * Signs out while keeping the device identity and app setup: device name, language, device id,
     * parental PIN, locked groups and Einthusan credentials remain. Player toggles other than
     * passthrough, the SMB advanced keys and the CDN playback id also remain. Remember-login is
     * set to false rather than removed, so its default of true does not come back.
     */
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
            prefs.remove(KEY_PROFILE_TELEVISION_USERNAME)
            prefs.remove(KEY_PROFILE_TELEVISION_PASSWORD)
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

    /**
     * Removes everything clearAuth does, plus the device name, language, device id, remember-login
     * flag, parental PIN hash and locked groups. Keys not listed remain, such as the Einthusan
     * credentials, the playback settings, the SMB advanced keys and the CDN playback id.
     */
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
            prefs.remove(KEY_PROFILE_TELEVISION_USERNAME)
            prefs.remove(KEY_PROFILE_TELEVISION_PASSWORD)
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

    /**
     * A blank code removes the key instead of storing "", which matches the blank-to-null rule in
     * premiumPlaylistCodeFlow.
     */
    suspend fun setPremiumPlaylistCode(code: String) {
        context.dataStore.edit { prefs ->
            if (code.isBlank()) {
                prefs.remove(KEY_PREMIUM_PLAYLIST_CODE)
            } else {
                prefs[KEY_PREMIUM_PLAYLIST_CODE] = code.trim()
            }
        }
    }

    /**
     * Follows the same rule as the premium code: a blank name removes the key, and any other name
     * is stored trimmed.
     */
    suspend fun setPopularCatchupChannel(channelName: String) {
        context.dataStore.edit { prefs ->
            if (channelName.isBlank()) {
                prefs.remove(KEY_POPULAR_CATCHUP_CHANNEL)
            } else {
                prefs[KEY_POPULAR_CATCHUP_CHANNEL] = channelName.trim()
            }
        }
    }

    /**
     * Removes the key when the URI is blank, and otherwise stores it trimmed.
     * saveSmbDownloadLocation writes the same key.
     */
    suspend fun setDownloadLocationUri(uri: String) {
        context.dataStore.edit { prefs ->
            if (uri.isBlank()) {
                prefs.remove(KEY_DOWNLOAD_LOCATION_URI)
            } else {
                prefs[KEY_DOWNLOAD_LOCATION_URI] = uri.trim()
            }
        }
    }

    /**
     * Server and share are always written, even when blank; smbLocationConfigFlow then emits null.
     * Optional fields are removed when blank rather than stored as "". The password is stored
     * untrimmed, exactly as the read side returns it.
     */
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

    /**
     * Delegates the writes to applySmbAdvancedSettings inside one edit.
     */
    suspend fun saveSmbAdvancedSettings(settings: SmbAdvancedSettings) {
        context.dataStore.edit { prefs -> applySmbAdvancedSettings(prefs, settings) }
    }

    /**
     * Applies the same SMB field rules as saveSmbLocationConfig, and sets the download location in
     * the same transaction. Observers therefore never see the new SMB target paired with an old
     * download URI. A blank URI removes the download location.
     */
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

    /**
     * Removes only the six basic SMB keys. The download location URI and the advanced SMB settings
     * are left as they are.
     */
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

    /**
     * Writes through applyUserProfile inside a single edit.
     */
    suspend fun saveUserProfile(profile: StoredUserProfile) {
        context.dataStore.edit { prefs -> applyUserProfile(prefs, profile) }
    }

    /**
     * Each field is set or removed on its own. Saving a username with a blank password therefore
     * stores only the username, and einthusanProCredentialsFlow still emits null.
     */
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

    /**
     * Uses the same per-field rule as the Einthusan save: a blank password removes only the
     * password key.
     */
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

    /**
     * Writes through applySubtitlePreferences inside a single edit.
     */
    suspend fun saveSubtitlePreferences(preferences: SubtitlePreferences) {
        context.dataStore.edit { prefs -> applySubtitlePreferences(prefs, preferences) }
    }

    /**
     * Removes the profile keys, including the television login, so televisionCredentialsFlow falls
     * back to the main auth.
     */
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

    /**
     * Only the hash is stored. The check runs before any write; a PIN such as "123" or "12a4"
     * throws IllegalArgumentException and leaves the stored hash unchanged. Surrounding spaces are
     * trimmed first, so " 1234 " is accepted and hashed as "1234".
     */
    suspend fun setParentalPin(pin: String) {
        val normalizedPin = pin.trim()
        require(normalizedPin.length in 4..8 && normalizedPin.all { it.isDigit() }) {
            "PIN must be 4 to 8 digits"
        }
        context.dataStore.edit { prefs ->
            prefs[KEY_PARENTAL_PIN_HASH] = sha256Hex(normalizedPin)
        }
    }

    /**
     * With no hash stored, every input returns false. Otherwise the trimmed input is hashed and
     * compared with the stored hex string. The input is not checked for length or digits, so an
     * invalid PIN simply fails to match.
     */
    suspend fun verifyParentalPin(pin: String): Boolean {
        val normalizedPin = pin.trim()
        val stored = context.dataStore.data.first()[KEY_PARENTAL_PIN_HASH].orEmpty()
        if (stored.isBlank()) {
            return false
        }
        return sha256Hex(normalizedPin) == stored
    }

    /**
     * Replaces the whole set. An empty input stores an empty set rather than removing the key; the
     * read flow treats both the same.
     */
    suspend fun setLockedPremiumGroups(groups: Set<String>) {
        context.dataStore.edit { prefs ->
            val normalized = groups
                .mapNotNull { value -> normalizePremiumGroupKey(value).takeIf { it.isNotBlank() } }
                .toSet()
            prefs[KEY_LOCKED_PREMIUM_GROUP_KEYS] = normalized
        }
    }

    /**
     * Reads the current set and writes the new one in two separate steps. Adding a key that is
     * already locked leaves the set unchanged. A blank name returns without touching the store.
     */
    suspend fun lockPremiumGroup(group: String) {
        val normalizedGroup = normalizePremiumGroupKey(group)
        if (normalizedGroup.isBlank()) {
            return
        }
        val current = lockedPremiumGroupsFlow.first()
        setLockedPremiumGroups(current + normalizedGroup)
    }

    /**
     * Works like lockPremiumGroup but removes the key. Unlocking a group that is not locked writes
     * the same set back.
     */
    suspend fun unlockPremiumGroup(group: String) {
        val normalizedGroup = normalizePremiumGroupKey(group)
        if (normalizedGroup.isBlank()) {
            return
        }
        val current = lockedPremiumGroupsFlow.first()
        setLockedPremiumGroups(current - normalizedGroup)
    }

    /**
     * Stored by enum name; clearAuth and resetSettings both remove it.
     */
    suspend fun setTelevisionDefaultView(defaultView: TelevisionDefaultView) {
        context.dataStore.edit { prefs ->
            prefs[KEY_TELEVISION_DEFAULT_VIEW] = defaultView.name
        }
    }

    /**
     * Stored with Float.toString, for example 1.5f as "1.5", and parsed back by playbackRateFlow.
     */
    suspend fun setPlaybackRate(rate: Float) {
        context.dataStore.edit { prefs -> prefs[KEY_PLAYBACK_RATE] = rate.toString() }
    }

    /**
     * Stored as decimal text, for example 5000 as "5000", and parsed back by seekIncrementFlow.
     */
    suspend fun setSeekIncrement(ms: Long) {
        context.dataStore.edit { prefs -> prefs[KEY_SEEK_INCREMENT_MS] = ms.toString() }
    }

    suspend fun setBufferProfile(profile: BufferProfile) {
        context.dataStore.edit { prefs -> prefs[KEY_BUFFER_PROFILE] = profile.name }
    }

    /**
     * The code is stored exactly as given, without trimming.
     */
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

    /**
     * Returns (watched, reset) episode ids for one user and series. The prefix ends with '|', so
     * series "12" does not match entries for series "123". The text after the last '|' must parse
     * to a positive Int; other entries are skipped. Blank input returns two empty sets without
     * reading the store.
     */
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

    /**
     * Moves the entry between the two sets, so an episode is in at most one of them. For example,
     * marking ("bob", "12", 5) as watched adds "bob|12|5" to the watched set and removes it from
     * the reset set. Blank input or a non-positive episode id returns without writing.
     */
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
            // An empty set removes its key instead of storing an empty set.
            if (watchedSet.isEmpty()) prefs.remove(KEY_SERIES_WATCHED_OVERRIDES) else prefs[KEY_SERIES_WATCHED_OVERRIDES] = watchedSet
            if (resetSet.isEmpty()) prefs.remove(KEY_SERIES_UNWATCHED_OVERRIDES) else prefs[KEY_SERIES_UNWATCHED_OVERRIDES] = resetSet
        }
    }

    /** Saves the synced profile and its premium code in one edit; a blank code clears the stored one. */
    suspend fun savePremiumProfile(
        profile: StoredUserProfile,
        overridePremiumCode: String,
        syncCustomCodeOverride: Boolean,
        customCodeOverride: String,
    ) {
        // The override replaces the profile's custom code only when syncing is requested and the
        // override is non-blank; otherwise the profile is saved as given.
        val stored = if (syncCustomCodeOverride && customCodeOverride.isNotBlank()) profile.copy(customCode = customCodeOverride) else profile
        context.dataStore.edit { prefs ->
            applyUserProfile(prefs, stored)
            applyPremiumPlaylistCode(prefs, overridePremiumCode)
        }
    }

    /** Returns the stored CDN playback device id, creating one on first use. */
    suspend fun ensureCdnPlaybackDeviceId(): String? {
        var resolved: String? = null
        // The id is read or created inside the transaction. Concurrent callers therefore get the
        // same id, and the value returned is the committed one. clearAuth and clearAll leave this
        // key in place.
        context.dataStore.edit { prefs ->
            resolved = prefs[KEY_CDN_PLAYBACK_DEVICE_ID] ?: UUID.randomUUID().toString().also { prefs[KEY_CDN_PLAYBACK_DEVICE_ID] = it }
        }
        return resolved
    }

    /** Puts the player and screen settings back to their defaults; account, device name and language stay. */
    suspend fun resetSettings() {
        // Removing the keys makes each flow return its default: playback rate 1.0, seek increment
        // 10_000 ms, buffer profile BALANCED, audio language "auto", and auto-play of the next
        // episode and trailers on. Privacy mode, beta and debug flags are not in this list and
        // keep their values.
        context.dataStore.edit { prefs ->
            listOf(
                KEY_AUDIO_PASSTHROUGH_ENABLED, KEY_FORCE_STEREO_OUTPUT, KEY_AUTO_PLAY_NEXT_EPISODE_ENABLED,
                KEY_SUBTITLES_ENABLED, KEY_TELEVISION_DEFAULT_VIEW, KEY_PLAYBACK_RATE, KEY_BUFFER_PROFILE,
                KEY_SEEK_INCREMENT_MS, KEY_AUDIO_LANGUAGE, KEY_CC_ENABLED, KEY_AUTO_PLAY_TRAILER_ENABLED,
                KEY_SUBTITLE_PREF_HEARING_IMPAIRED, KEY_SUBTITLE_PREF_AI_TRANSLATED,
                KEY_SUBTITLE_PREF_MACHINE_TRANSLATED, KEY_SUBTITLE_PREF_ORDER_BY,
                KEY_SUBTITLE_PREF_TRUSTED_SOURCES, KEY_SUBTITLE_PREF_LANGUAGES,
            ).forEach { prefs.remove(it) }
        }
    }

    /**
     * Produces the "user|series|episodeId" entry format that getSeriesEpisodeWatchOverrides
     * matches by prefix. Callers pass values that are already normalized.
     */
    private fun seriesEpisodeOverrideKey(
        username: String,
        seriesId: String,
        episodeId: Int,
    ): String = "$username|$seriesId|$episodeId"

    /**
     * Any exception or blank ANDROID_ID gives a random UUID. That value differs on every call, so
     * ids derived from it are not stable.
     */
    private fun baseAndroidId(): String {
        val raw = runCatching {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        }.getOrNull().orEmpty().trim()
        return raw.ifBlank { UUID.randomUUID().toString() }
    }

    /**
     * API 28 and later read signing certificates; older versions use the deprecated signatures
     * field. Only the first signer is hashed. Any failure, or a missing certificate, yields "",
     * which buildDeviceId puts into its seed.
     */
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

    /**
     * The string passed to each key is the on-disk name. Changing it orphans values that are
     * already stored, and a key's value type must stay the same. Playback rate, seek increment and
     * buffer profile, for example, are stored as strings.
     */
    internal val KEY_LANGUAGE = stringPreferencesKey("preferred_language")
    internal val KEY_DEVICE_NAME = stringPreferencesKey("device_name")
    internal val KEY_USERNAME = stringPreferencesKey("auth_username")
    internal val KEY_PASSWORD = stringPreferencesKey("auth_password")
    internal val KEY_DEVICE_ID = stringPreferencesKey("auth_device_id")
    internal val KEY_REMEMBER_LOGIN = booleanPreferencesKey("remember_login")
    internal val KEY_AUDIO_PASSTHROUGH_ENABLED = booleanPreferencesKey("audio_passthrough_enabled")
    internal val KEY_FORCE_STEREO_OUTPUT = booleanPreferencesKey("force_stereo_output")
    internal val KEY_AUTO_PLAY_NEXT_EPISODE_ENABLED = booleanPreferencesKey("auto_play_next_episode_enabled")
    internal val KEY_SUBTITLES_ENABLED = booleanPreferencesKey("subtitles_enabled")
    internal val KEY_BETA_PROGRAM_ENABLED = booleanPreferencesKey("beta_program_enabled")
    internal val KEY_DEBUG_LOGGING_ENABLED = booleanPreferencesKey("debug_logging_enabled")
    internal val KEY_PREMIUM_PLAYLIST_CODE = stringPreferencesKey("premium_playlist_code")
    internal val KEY_POPULAR_CATCHUP_CHANNEL = stringPreferencesKey("popular_catchup_channel")
    internal val KEY_DOWNLOAD_LOCATION_URI = stringPreferencesKey("download_location_uri")
    internal val KEY_SMB_SERVER_ADDRESS = stringPreferencesKey("smb_server_address")
    internal val KEY_SMB_SHARE_NAME = stringPreferencesKey("smb_share_name")
    internal val KEY_SMB_FOLDER_PATH = stringPreferencesKey("smb_folder_path")
    internal val KEY_SMB_USERNAME = stringPreferencesKey("smb_username")
    internal val KEY_SMB_PASSWORD = stringPreferencesKey("smb_password")
    internal val KEY_SMB_DISPLAY_NAME = stringPreferencesKey("smb_display_name")
    /**
     * The four advanced SMB keys are read and written through separate flow and apply helpers, and
     * neither clearAuth nor clearAll removes them.
     */
    internal val KEY_SMB_WORKGROUP = stringPreferencesKey("smb_workgroup")
    internal val KEY_SMB_BUFFER_SIZE_KB = intPreferencesKey("smb_buffer_size_kb")
    internal val KEY_SMB_PROTOCOL_VERSION = stringPreferencesKey("smb_protocol_version")
    internal val KEY_SMB_ENCRYPTION_ENABLED = booleanPreferencesKey("smb_encryption_enabled")
    internal val KEY_PROFILE_USER_ID = stringPreferencesKey("profile_user_id")
    internal val KEY_PROFILE_LOGIN = stringPreferencesKey("profile_login")
    internal val KEY_PROFILE_FIRST_NAME = stringPreferencesKey("profile_first_name")
    internal val KEY_PROFILE_LAST_NAME = stringPreferencesKey("profile_last_name")
    internal val KEY_PROFILE_URL_KEYWORD = stringPreferencesKey("profile_url_keyword")
    internal val KEY_PROFILE_CUSTOM_CODE = stringPreferencesKey("profile_custom_code")
    internal val KEY_PROFILE_TELEVISION_USERNAME = stringPreferencesKey("profile_television_username")
    internal val KEY_PROFILE_TELEVISION_PASSWORD = stringPreferencesKey("profile_television_password")
    internal val KEY_PROFILE_LAST_LOGIN = stringPreferencesKey("profile_last_login")
    internal val KEY_EINTHUSAN_PRO_USERNAME = stringPreferencesKey("einthusan_pro_username")
    internal val KEY_EINTHUSAN_PRO_PASSWORD = stringPreferencesKey("einthusan_pro_password")
    internal val KEY_OPEN_SUBTITLES_USERNAME = stringPreferencesKey("open_subtitles_username")
    internal val KEY_OPEN_SUBTITLES_PASSWORD = stringPreferencesKey("open_subtitles_password")
    /**
     * The subtitle languages are a string set, and the trusted-sources flag is a boolean. The
     * other subtitle preferences are strings.
     */
    internal val KEY_SUBTITLE_PREF_LANGUAGES = stringSetPreferencesKey("subtitle_pref_languages")
    internal val KEY_SUBTITLE_PREF_HEARING_IMPAIRED = stringPreferencesKey("subtitle_pref_hearing_impaired")
    internal val KEY_SUBTITLE_PREF_TRUSTED_SOURCES = booleanPreferencesKey("subtitle_pref_trusted_sources")
    internal val KEY_SUBTITLE_PREF_AI_TRANSLATED = stringPreferencesKey("subtitle_pref_ai_translated")
    internal val KEY_SUBTITLE_PREF_MACHINE_TRANSLATED = stringPreferencesKey("subtitle_pref_machine_translated")
    internal val KEY_SUBTITLE_PREF_ORDER_BY = stringPreferencesKey("subtitle_pref_order_by")
    internal val KEY_PUSH_LAST_SYNC_LOGIN = stringPreferencesKey("push_last_sync_login")
    internal val KEY_PUSH_LAST_SYNC_CHANNEL = stringPreferencesKey("push_last_sync_channel")
    internal val KEY_PUSH_LAST_SYNC_DEVICE_ID = stringPreferencesKey("push_last_sync_device_id")
    internal val KEY_PUSH_LAST_OBSERVED_LOGIN = stringPreferencesKey("push_last_observed_login")
    internal val KEY_PUSH_LAST_OBSERVED_CHANNEL = stringPreferencesKey("push_last_observed_channel")
    internal val KEY_PUSH_LAST_OBSERVED_DEVICE_ID = stringPreferencesKey("push_last_observed_device_id")
    internal val KEY_LAST_EXPIRY_REMINDER_EXPIRE_DATE =
        stringPreferencesKey("last_expiry_reminder_expire_date")
    internal val KEY_LAST_EXPIRY_REMINDER_DAY =
        stringPreferencesKey("last_expiry_reminder_day")
    internal val KEY_PARENTAL_PIN_HASH = stringPreferencesKey("parental_pin_hash")
    /**
     * Holds group keys already normalized by setLockedPremiumGroups; lockedPremiumGroupsFlow
     * normalizes them again on read.
     */
    internal val KEY_LOCKED_PREMIUM_GROUP_KEYS =
        stringSetPreferencesKey("locked_premium_group_keys")
    internal val KEY_TELEVISION_DEFAULT_VIEW = stringPreferencesKey("television_default_view")
    /**
     * Both override sets hold "user|series|episodeId" entries. setSeriesEpisodeWatchedOverride
     * keeps each entry in at most one of the two sets.
     */
    internal val KEY_SERIES_WATCHED_OVERRIDES =
        stringSetPreferencesKey("series_watched_overrides")
    internal val KEY_SERIES_UNWATCHED_OVERRIDES =
        stringSetPreferencesKey("series_unwatched_overrides")
    internal val KEY_PLAYBACK_RATE = stringPreferencesKey("playback_rate")
    internal val KEY_BUFFER_PROFILE = stringPreferencesKey("buffer_profile")
    internal val KEY_SEEK_INCREMENT_MS = stringPreferencesKey("seek_increment_ms")
    internal val KEY_AUDIO_LANGUAGE = stringPreferencesKey("audio_language")
    internal val KEY_PRIVACY_MODE_ENABLED = booleanPreferencesKey("privacy_mode_enabled")
    internal val KEY_CC_ENABLED = booleanPreferencesKey("cc_enabled")
    internal val KEY_AUTO_PLAY_TRAILER_ENABLED = booleanPreferencesKey("auto_play_trailer_enabled")
    /**
     * Created once by ensureCdnPlaybackDeviceId and kept by clearAuth, clearAll and resetSettings.
     */
    internal val KEY_CDN_PLAYBACK_DEVICE_ID = stringPreferencesKey("cdn_playback_device_id")
}
