/*
 * Drives the app's top-level screen (loading, login, device conflict, device name, language,
 * password expired or update, ready) through one StateFlow of RootUiState. On creation it makes
 * sure a device id exists, then follows the stored onboarding state. For every onboarding state
 * except loading and login, it checks the saved credentials with the auth server before choosing a
 * stage. User actions run in viewModelScope and turn each AuthResult variant into a copied state.
 * Credentials come from the in-memory pendingCredentials when set, otherwise from AppPrefs, and
 * the device id is rebuilt from the username each time. A password-expiry check runs before most
 * moves past authentication.
 */
package com.renlevel.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.renlevel.data.auth.AuthRepository
import com.renlevel.data.auth.AuthResult
import com.renlevel.data.auth.DayPassType
import com.renlevel.data.auth.PasswordPolicyRepository
import com.renlevel.data.auth.PasswordPolicyResult
import com.renlevel.data.auth.PasswordResetResult
import com.renlevel.data.prefs.AppLanguage
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.prefs.AuthCredentials
import com.renlevel.data.prefs.OnboardingState

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Every stage change goes through _uiState. AppPrefs holds the onboarding flags, device name,
 * language and saved login; AuthRepository talks to the auth server; PasswordPolicyRepository
 * handles password expiry and reset mail.
 */
class RootViewModel(
    private val appPrefs: AppPrefs,
    private val authRepository: AuthRepository,
    private val passwordPolicyRepository: PasswordPolicyRepository
) : ViewModel() {
    /**
     * Every later update uses copy on the current value, so any field a branch does not name keeps
     * its earlier value. For example, loginError survives a stage change that does not reset it.
     * Fields not set here take RootUiState's own defaults.
     */
    private val _uiState = MutableStateFlow(RootUiState(stage = RootStage.Loading, loginError = null, loginBusy = false))
    val uiState: StateFlow<RootUiState> = _uiState.asStateFlow()

    /**
     * Credentials that currentCredentials prefers over the saved ones. They are set after a login
     * that is not remembered, from conflict results and after a successful validation. They are
     * cleared whenever auth fails or the login screen is rebuilt. They live only in memory and are
     * lost with the ViewModel.
     */
    private var pendingCredentials: AuthCredentials? = null

    /**
     * ensureDeviceId is awaited first, so every onboarding branch below runs only after it has
     * completed.
     */
    init {
        viewModelScope.launch {
            appPrefs.ensureDeviceId()
            observeBootstrap()
        }
    }

    /**
     * collect does not return while the prefs flow is active, so this keeps the init coroutine
     * alive for the ViewModel's lifetime. Emissions are handled one at a time: a slow server
     * validation delays the reaction to the next onboarding state. distinctUntilChanged drops a
     * repeated emission of the same state.
     */
    private suspend fun observeBootstrap() {
        appPrefs.onboardingStateFlow.distinctUntilChanged().collect { state ->
            when (state) {
                // Only the stage changes; any error or busy flags from before stay as they are.
                OnboardingState.LOADING -> {
                    _uiState.value = _uiState.value.copy(stage = RootStage.Loading)
                }

                // The null check reads prefs only, not pendingCredentials. With nothing saved, the
                // device-name screen shows without a server call. With saved credentials,
                // validation runs first and the server's requiresDeviceName then decides the
                // stage.
                OnboardingState.DEVICE_NAME -> {
                    val credentials = appPrefs.authCredentialsFlow.first()
                    if (credentials == null) {
                        pendingCredentials = null
                        _uiState.value = _uiState.value.copy(
                            stage = RootStage.DeviceName,
                            loginError = null,
                            loginBusy = false,
                            conflict = null,
                            conflictBusy = false
                        )
                    } else {
                        validateSavedAuth(nextStage = RootStage.DeviceName)
                    }
                }

                // The form is prefilled from the saved login, or with empty strings when nothing
                // is saved. Clearing pendingCredentials makes later lookups fall back to prefs.
                // loginError is not reset, so a message set just before this state arrives stays
                // visible.
                OnboardingState.LOGIN -> {
                    val credentials = appPrefs.authCredentialsFlow.first()
                    pendingCredentials = null
                    _uiState.value = _uiState.value.copy(
                        stage = RootStage.Login,
                        loginBusy = false,
                        rememberedUsername = credentials?.username.orEmpty(),
                        rememberedPassword = credentials?.password.orEmpty(),
                        rememberLogin = appPrefs.rememberLoginFlow.first(),
                        conflict = null,
                        conflictBusy = false
                    )
                }

                // LANGUAGE and DONE both validate first. Only a Success that passes the expiry
                // check reaches the requested stage; every failure lands on Login or Conflict.
                OnboardingState.LANGUAGE -> {
                    validateSavedAuth(nextStage = RootStage.Language)
                }

                OnboardingState.DONE -> {
                    validateSavedAuth(nextStage = RootStage.Ready)
                }
            }
        }
    }

    /**
     * The username is trimmed but the password is not. A password of only spaces still fails
     * isBlank, while " pw " is sent as typed. The blank case is handled synchronously, with no
     * coroutine and no server call.
     */
    fun submitLogin(username: String, password: String, rememberLogin: Boolean) {
        val cleanedUsername = username.trim()
        if (cleanedUsername.isBlank() || password.isBlank()) {
            _uiState.value = _uiState.value.copy(
                stage = RootStage.Login,
                loginError = "Username and password are required."
            )
            return
        }

        viewModelScope.launch {
            // The device id is derived from the trimmed username, so "  bob " and "bob" give the
            // same id.
            val deviceId = appPrefs.buildDeviceId(cleanedUsername)
            // rememberLogin is stored in the state here because skipConflict reads it later, after
            // the login call has returned.
            _uiState.value = _uiState.value.copy(
                stage = RootStage.Login,
                loginError = null,
                loginBusy = true,
                rememberLogin = rememberLogin
            )
            when (
                val result = authRepository.login(
                    username = cleanedUsername,
                    password = password,
                    deviceId = deviceId,
                    deviceName = appPrefs.deviceNameFlow.first()
                )
            ) {
                is AuthResult.Success -> {
                    // When remembered, the login goes to prefs and the pending copy is dropped so
                    // lookups read prefs. When not, prefs are cleared and the server's credentials
                    // are kept only in memory for this session.
                    if (rememberLogin) {
                        appPrefs.saveAuth(cleanedUsername, password, true)
                        pendingCredentials = null
                    } else {
                        appPrefs.clearAuth()
                        pendingCredentials = result.credentials
                    }
                    advanceAfterAuthenticated(result.requiresDeviceName)
                }
                is AuthResult.Expired -> {
                    // Expired and Invalid both wipe saved and pending credentials. They still put
                    // the typed username and password back into the form, so the user can correct
                    // and resubmit.
                    appPrefs.clearAuth()
                    pendingCredentials = null
                    _uiState.value = _uiState.value.copy(
                        stage = RootStage.Login,
                        loginError = result.message,
                        loginBusy = false,
                        rememberedUsername = cleanedUsername,
                        rememberedPassword = password,
                        rememberLogin = rememberLogin,
                        conflict = null
                    )
                }
                is AuthResult.Conflict -> {
                    // The conflict's credentials are kept in memory for retry, removeDevice,
                    // activateDayPass and skipConflict. Prefs are not written yet, so the
                    // rememberLogin choice is applied only later.
                    pendingCredentials = result.conflict.credentials
                    _uiState.value = _uiState.value.copy(
                        stage = RootStage.Conflict,
                        loginBusy = false,
                        conflict = result.conflict
                    )
                }
                is AuthResult.Invalid -> {
                    appPrefs.clearAuth()
                    pendingCredentials = null
                    _uiState.value = _uiState.value.copy(
                        stage = RootStage.Login,
                        loginError = result.message,
                        loginBusy = false,
                        rememberedUsername = cleanedUsername,
                        rememberedPassword = password,
                        rememberLogin = rememberLogin,
                        conflict = null
                    )
                }
                is AuthResult.NetworkError -> {
                    // NetworkError and RateLimited leave prefs, pendingCredentials and any
                    // conflict untouched; only the message and the form fields change.
                    _uiState.value = _uiState.value.copy(
                        stage = RootStage.Login,
                        loginError = result.message,
                        loginBusy = false,
                        rememberedUsername = cleanedUsername,
                        rememberedPassword = password,
                        rememberLogin = rememberLogin
                    )
                }
                is AuthResult.RateLimited -> {
                    _uiState.value = _uiState.value.copy(
                        stage = RootStage.Login,
                        loginError = result.message,
                        loginBusy = false,
                        rememberedUsername = cleanedUsername,
                        rememberedPassword = password,
                        rememberLogin = rememberLogin
                    )
                }
            }
        }
    }

    /**
     * A blank name after trimming is ignored with no feedback. The next stage depends only on
     * whether a language is saved, and no password-expiry check runs on this path.
     */
    fun submitDeviceName(name: String) {
        val cleaned = name.trim()
        if (cleaned.isBlank()) return
        viewModelScope.launch {
            appPrefs.setDeviceName(cleaned)
            _uiState.value = _uiState.value.copy(
                stage = if (appPrefs.isLanguageSetFlow.first()) RootStage.Ready else RootStage.Language,
                loginError = null,
                loginBusy = false,
                conflict = null,
                conflictBusy = false
            )
        }
    }

    /**
     * Saves the language and goes straight to Ready. There is no auth or expiry check here; those
     * already ran on the way to the language stage.
     */
    fun submitLanguage(language: AppLanguage) {
        viewModelScope.launch {
            appPrefs.setLanguage(language)
            _uiState.value = _uiState.value.copy(
                stage = RootStage.Ready,
                loginError = null,
                loginBusy = false,
                conflict = null,
                conflictBusy = false
            )
        }
    }

    /**
     * Touches only the message; the stage and busy flags stay as they are.
     */
    fun clearLoginError() {
        _uiState.value = _uiState.value.copy(loginError = null)
    }

    /**
     * Without credentials in memory or prefs there is nothing to validate, so the user is sent
     * back to Login with a fixed message.
     */
    fun retryConflictValidation() {
        viewModelScope.launch {
            val credentials = currentCredentials()
            if (credentials == null) {
                _uiState.value = _uiState.value.copy(
                    stage = RootStage.Login,
                    loginError = "Please login again.",
                    conflict = null,
                    conflictBusy = false
                )
                return@launch
            }

            // conflictBusy marks conflict-screen actions, while loginBusy marks login and startup
            // validation.
            _uiState.value = _uiState.value.copy(conflictBusy = true)
            when (
                val result = authRepository.validateSavedCredentials(
                    credentials,
                    deviceName = appPrefs.deviceNameFlow.first()
                )
            ) {
                is AuthResult.Success -> {
                    // Prefs are written only when nothing is saved, and then always with remember
                    // true. A login already saved is left as it is.
                    val savedCredentials = appPrefs.authCredentialsFlow.first()
                    if (savedCredentials == null) {
                        appPrefs.saveAuth(credentials.username, credentials.password, true)
                    }
                    pendingCredentials = null
                    advanceAfterAuthenticated(result.requiresDeviceName)
                }
                is AuthResult.Expired -> {
                    appPrefs.clearAuth()
                    pendingCredentials = null
                    _uiState.value = _uiState.value.copy(
                        stage = RootStage.Login,
                        loginError = result.message,
                        conflict = null,
                        conflictBusy = false
                    )
                }
                is AuthResult.Conflict -> {
                    pendingCredentials = result.conflict.credentials
                    _uiState.value = _uiState.value.copy(
                        stage = RootStage.Conflict,
                        conflict = result.conflict,
                        conflictBusy = false
                    )
                }
                is AuthResult.Invalid -> {
                    appPrefs.clearAuth()
                    pendingCredentials = null
                    _uiState.value = _uiState.value.copy(
                        stage = RootStage.Login,
                        loginError = result.message,
                        conflict = null,
                        conflictBusy = false
                    )
                }
                is AuthResult.NetworkError -> {
                    // NetworkError and RateLimited keep the user on the conflict screen with the
                    // current conflict. The message goes into loginError, which the conflict
                    // screen shares.
                    _uiState.value = _uiState.value.copy(
                        stage = RootStage.Conflict,
                        loginError = result.message,
                        conflictBusy = false
                    )
                }
                is AuthResult.RateLimited -> {
                    _uiState.value = _uiState.value.copy(
                        stage = RootStage.Conflict,
                        loginError = result.message,
                        conflictBusy = false
                    )
                }
            }
        }
    }

    /**
     * Does nothing unless a conflict is showing and credentials exist. In that early-return case
     * conflictBusy is never set, so there is nothing to reset.
     */
    fun removeDevice(sessionId: String) {
        viewModelScope.launch {
            val conflict = _uiState.value.conflict ?: return@launch
            val credentials = currentCredentials() ?: return@launch
            _uiState.value = _uiState.value.copy(loginError = null, conflictBusy = true)
            when (val result = authRepository.removeDevice(credentials, sessionId)) {
                is AuthResult.Success -> {
                    // After a device is removed, the conflict is fetched again with the current
                    // credentials. The user stays on the conflict screen to see the updated device
                    // list rather than moving on.
                    val refreshed = authRepository.refreshConflict(conflict.copy(credentials = credentials))
                    pendingCredentials = credentials
                    _uiState.value = _uiState.value.copy(
                        stage = RootStage.Conflict,
                        conflict = refreshed,
                        loginError = null,
                        conflictBusy = false
                    )
                }
                is AuthResult.Expired -> {
                    appPrefs.clearAuth()
                    pendingCredentials = null
                    _uiState.value = _uiState.value.copy(
                        stage = RootStage.Login,
                        loginError = result.message,
                        conflict = null,
                        conflictBusy = false
                    )
                }
                is AuthResult.Conflict -> {
                    pendingCredentials = result.conflict.credentials
                    _uiState.value = _uiState.value.copy(
                        stage = RootStage.Conflict,
                        conflict = result.conflict,
                        conflictBusy = false
                    )
                }
                is AuthResult.Invalid -> {
                    // Unlike the login path, Invalid here keeps prefs and pendingCredentials and
                    // stays on the conflict screen with the message.
                    _uiState.value = _uiState.value.copy(
                        stage = RootStage.Conflict,
                        loginError = result.message,
                        conflictBusy = false
                    )
                }
                is AuthResult.NetworkError -> {
                    _uiState.value = _uiState.value.copy(loginError = result.message, conflictBusy = false)
                }
                is AuthResult.RateLimited -> {
                    _uiState.value = _uiState.value.copy(loginError = result.message, conflictBusy = false)
                }
            }
        }
    }

    /**
     * Does nothing without credentials. On Success the credentials are kept only in memory, since
     * prefs are not written on this path, and the stage is chosen by advanceAfterAuthenticated
     * using the server's requiresDeviceName.
     */
    fun activateDayPass(type: DayPassType) {
        viewModelScope.launch {
            val credentials = currentCredentials() ?: return@launch
            _uiState.value = _uiState.value.copy(loginError = null, conflictBusy = true)
            when (val result = authRepository.activateDayPass(credentials, type, appPrefs.deviceNameFlow.first())) {
                is AuthResult.Success -> {
                    pendingCredentials = credentials
                    advanceAfterAuthenticated(result.requiresDeviceName)
                }
                is AuthResult.Expired -> {
                    appPrefs.clearAuth()
                    pendingCredentials = null
                    _uiState.value = _uiState.value.copy(
                        stage = RootStage.Login,
                        loginError = result.message,
                        conflict = null,
                        conflictBusy = false
                    )
                }
                is AuthResult.Conflict -> {
                    pendingCredentials = result.conflict.credentials
                    _uiState.value = _uiState.value.copy(
                        stage = RootStage.Conflict,
                        conflict = result.conflict,
                        conflictBusy = false
                    )
                }
                is AuthResult.Invalid -> {
                    // Invalid, NetworkError and RateLimited all leave the stage and conflict
                    // unchanged and only show the message.
                    _uiState.value = _uiState.value.copy(loginError = result.message, conflictBusy = false)
                }
                is AuthResult.NetworkError -> {
                    _uiState.value = _uiState.value.copy(loginError = result.message, conflictBusy = false)
                }
                is AuthResult.RateLimited -> {
                    _uiState.value = _uiState.value.copy(loginError = result.message, conflictBusy = false)
                }
            }
        }
    }

    /**
     * Needs credentials like the other conflict actions; without them the user goes back to Login.
     */
    fun skipConflict() {
        viewModelScope.launch {
            val credentials = currentCredentials()
            if (credentials == null) {
                _uiState.value = _uiState.value.copy(
                    stage = RootStage.Login,
                    loginError = "Please login again.",
                    conflict = null,
                    conflictBusy = false
                )
                return@launch
            }

            // The remember flag comes from the state stored at login time, so a login done with
            // remember unchecked is saved here with false.
            appPrefs.saveAuth(credentials.username, credentials.password, _uiState.value.rememberLogin)
            pendingCredentials = credentials
            // Called with the default requiresDeviceName = false, so this path never picks
            // DeviceName. It yields Language or Ready, or PasswordExpired.
            advanceAfterAuthenticated()
        }
    }

    /**
     * Returns early when the expiry check has already moved to PasswordExpired, so that stage is
     * not overwritten. DeviceName is chosen only when the server asks for it and no name is saved.
     * Example: requiresDeviceName = false with no name and no language gives Language.
     * requiresDeviceName = true with a name saved and a language set gives Ready.
     */
    private suspend fun advanceAfterAuthenticated(requiresDeviceName: Boolean = false) {
        if (showPasswordExpiredIfNeeded()) return
        val deviceNameSet = appPrefs.isDeviceNameSetFlow.first()
        val languageSet = appPrefs.isLanguageSetFlow.first()
        _uiState.value = _uiState.value.copy(
            stage = when {
                requiresDeviceName && !deviceNameSet -> RootStage.DeviceName
                !languageSet -> RootStage.Language
                else -> RootStage.Ready
            },
            loginError = null,
            loginBusy = false,
            conflict = null,
            conflictBusy = false
        )
    }

    /**
     * Without any credentials the stage becomes Login with no server call. loginError is not
     * touched in that case, so an earlier message can remain.
     */
    private suspend fun validateSavedAuth(nextStage: RootStage) {
        val credentials = currentCredentials()
        if (credentials == null) {
            _uiState.value = _uiState.value.copy(
                stage = RootStage.Login,
                loginBusy = false,
                conflict = null
            )
            return
        }

        // Loading plus loginBusy covers the server round trip; any conflict from before is cleared
        // at the start.
        _uiState.value = _uiState.value.copy(
            stage = RootStage.Loading,
            loginError = null,
            loginBusy = true,
            conflict = null
        )
        when (
            val result = authRepository.validateSavedCredentials(
                credentials,
                deviceName = appPrefs.deviceNameFlow.first()
            )
        ) {
            is AuthResult.Success -> {
                // Validated credentials are pinned in memory. For DeviceName the server's
                // requiresDeviceName and the saved flags pick the next stage. Other targets go
                // straight to nextStage unless the expiry check has already shown PasswordExpired.
                pendingCredentials = credentials
                if (nextStage == RootStage.DeviceName) {
                    advanceAfterAuthenticated(result.requiresDeviceName)
                } else if (!showPasswordExpiredIfNeeded()) {
                    _uiState.value = _uiState.value.copy(
                        stage = nextStage,
                        loginError = null,
                        loginBusy = false,
                        conflict = null,
                        conflictBusy = false
                    )
                }
            }
            is AuthResult.Expired -> {
                // Expired and Invalid wipe saved and pending credentials before showing Login with
                // the server message.
                appPrefs.clearAuth()
                pendingCredentials = null
                _uiState.value = _uiState.value.copy(
                    stage = RootStage.Login,
                    loginError = result.message,
                    loginBusy = false,
                    conflict = null
                )
            }
            is AuthResult.Conflict -> {
                // The conflict screen replaces the loading screen; the conflict's credentials are
                // kept for the follow-up actions.
                pendingCredentials = result.conflict.credentials
                _uiState.value = _uiState.value.copy(
                    stage = RootStage.Conflict,
                    loginError = null,
                    loginBusy = false,
                    conflict = result.conflict,
                    conflictBusy = false
                )
            }
            is AuthResult.Invalid -> {
                appPrefs.clearAuth()
                pendingCredentials = null
                _uiState.value = _uiState.value.copy(
                    stage = RootStage.Login,
                    loginError = result.message,
                    loginBusy = false,
                    conflict = null
                )
            }
            is AuthResult.NetworkError -> {
                // NetworkError and RateLimited send the user to Login but keep prefs and
                // pendingCredentials. A later validation can still use them, and the form fields
                // are not refilled here.
                _uiState.value = _uiState.value.copy(
                    stage = RootStage.Login,
                    loginError = result.message,
                    loginBusy = false,
                    conflict = null
                )
            }
            is AuthResult.RateLimited -> {
                _uiState.value = _uiState.value.copy(
                    stage = RootStage.Login,
                    loginError = result.message,
                    loginBusy = false,
                    conflict = null
                )
            }
        }
    }

    /** From the password-expired screen: opens the password update form. */
    fun chooseUpdatePassword() {
        // Only the stage changes; passwordExpiryUsername stays set for the form.
        _uiState.value = _uiState.value.copy(stage = RootStage.PasswordUpdateRequired)
    }

    /** Leaves the password update form for the password-expired screen. */
    fun cancelPasswordUpdate() {
        _uiState.value = _uiState.value.copy(stage = RootStage.PasswordExpired)
    }

    /**
     * The password was changed on the server. The form hands on the username only, so the stored
     * password is dropped and the viewer signs in again with the new one.
     */
    fun onPasswordUpdated(username: String) {
        viewModelScope.launch {
            pendingCredentials = null
            appPrefs.clearAuth()
            // Only the username is prefilled. The password field is emptied so the new password
            // must be typed in.
            _uiState.value = _uiState.value.copy(stage = RootStage.Login, rememberedUsername = username, rememberedPassword = "", loginError = null, loginBusy = false)
        }
    }

    /**
     * Ignored when no expiry username has been set, or while a send is already running. Because
     * viewModelScope runs on the main dispatcher immediately, the busy flag is set before a second
     * tap can pass this check.
     */
    fun sendPasswordResetEmail() {
        val username = _uiState.value.passwordExpiryUsername
        if (username.isBlank() || _uiState.value.passwordResetBusy) return
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(passwordResetBusy = true, passwordResetMessage = null)
            val result = passwordPolicyRepository.sendPasswordReset(username)
            // passwordResetRequested becomes true whether the send succeeded or not.
            // passwordResetSucceeded tells the two apart, and the message comes from whichever
            // result arrived.
            _uiState.value = _uiState.value.copy(
                passwordResetBusy = false,
                passwordResetRequested = true,
                passwordResetMessage = when (result) {
                    is PasswordResetResult.Success -> result.message
                    is PasswordResetResult.Failure -> result.message
                },
                passwordResetSucceeded = result is PasswordResetResult.Success
            )
        }
    }

    /** After a reset by email the saved credentials are validated again. */
    fun refreshAfterPasswordReset() {
        // The reset flags are cleared first so the screen does not keep the old result. DeviceName
        // is passed so the route goes through advanceAfterAuthenticated, where the expiry check
        // runs again with the server's requiresDeviceName.
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(
                passwordResetRequested = false,
                passwordResetMessage = null,
                passwordResetSucceeded = false
            )
            validateSavedAuth(nextStage = RootStage.DeviceName)
        }
    }

    /**
     * Shows the password-expired stage when the account's password is past the policy date.
     * A failed check lets the user through.
     */
    private suspend fun showPasswordExpiredIfNeeded(): Boolean {
        // With no credentials in memory or prefs there is no check. Any result other than Expired
        // returns false.
        val username = currentCredentials()?.username ?: return false
        if (passwordPolicyRepository.checkPasswordExpiry(username) !is PasswordPolicyResult.Expired) return false
        // Returning true tells callers the stage is already set and must not be overwritten.
        _uiState.value = _uiState.value.copy(
            stage = RootStage.PasswordExpired,
            passwordExpiryUsername = username,
            loginError = null,
            loginBusy = false,
            conflict = null,
            conflictBusy = false
        )
        return true
    }

    /**
     * Pending credentials win over the saved ones. The device id is recomputed from the username
     * on every call and replaces whatever deviceId the credentials carried, including credentials
     * that came back in a conflict result.
     */
    private suspend fun currentCredentials(): AuthCredentials? {
        val base = pendingCredentials ?: appPrefs.authCredentialsFlow.first() ?: return null
        val deviceId = appPrefs.buildDeviceId(base.username)
        return base.copy(deviceId = deviceId)
    }
}
