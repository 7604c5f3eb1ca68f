/*
 * Talks to a JSON web API over OkHttp to log a user in, check subscription expiry, list and remove
 * connected devices, and activate or report day passes, turning loosely shaped JSON replies into
 * typed results. Every request goes through callApi or callCheckLogin, which run a blocking GET on
 * the IO dispatcher and reduce the HTTP outcome to an ApiResponse of Success, RateLimited or
 * Error. The public methods then parse Success bodies into the private LoginResult and
 * ExpiryResult types and map those onto AuthResult, AuthConflict, AccountOverview and
 * DayPassStatus. Login validation runs checklogin first and consults getexpiredate only when that
 * succeeds, while a conflict triggers extra calls for the device list, pass counts and active
 * status. Besides the injected client and Gson, the only shared state is the pair of date formats
 * in the companion object, which are used under a lock.
 */
package com.renlevel.data.auth

import android.util.Log
import com.renlevel.data.prefs.AuthCredentials
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Holds no per-user state: every method takes the credentials it needs, and the client and Gson
 * are only read, so one instance can serve any account.
 */
class AuthRepositoryImpl(
    private val client: OkHttpClient,
    private val gson: Gson,
) : AuthRepository {
    /**
     * LOG_TAG prefixes every Log call here. SimpleDateFormat keeps mutable parse state, so both
     * formats are used only inside the synchronized block in parseExpiryDateLabel.
     */
    private companion object {
        private const val LOG_TAG = "AuthRepository"
        /**
         * Strict parsing: with isLenient false, an impossible value such as month 13 throws
         * instead of rolling over into the next year, and the caller turns that into a null label.
         */
        private val API_DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { isLenient = false }
        private val DISPLAY_DATE_FORMAT = SimpleDateFormat("MMM d, yyyy", Locale.US)
    }

    /**
     * Only the username is trimmed; the password is passed through exactly as typed, and these
     * trimmed credentials are the ones a Success result carries.
     */
    override suspend fun login(
        username: String,
        password: String,
        deviceId: String,
        deviceName: String,
    ): AuthResult {
        val credentials = AuthCredentials(username.trim(), password, deviceId)
        return validate(credentials, deviceName)
    }

    /**
     * Runs the same checklogin-then-expiry flow as login on credentials that were stored earlier,
     * without trimming them again.
     */
    override suspend fun validateSavedCredentials(
        credentials: AuthCredentials,
        deviceName: String,
    ): AuthResult {
        return validate(credentials, deviceName)
    }

    /**
     * Rebuilds a LoginResult.Conflict from the stored conflict so that loadConflictContext can
     * refetch devices, pass counts and active status; type, message and remote IPs are kept from
     * the original and are not asked of the server again.
     */
    override suspend fun refreshConflict(conflict: AuthConflict): AuthConflict {
        return loadConflictContext(
            credentials = conflict.credentials,
            conflict = LoginResult.Conflict(
                type = conflict.type,
                message = conflict.message,
                remoteIps = conflict.remoteIps,
            ),
        )
    }

    override suspend fun removeDevice(
        credentials: AuthCredentials,
        sessionId: String,
    ): AuthResult {
        // This guard runs before any network call: a session whose id equals this device's id is
        // refused locally, so the API is never asked to end the caller's own session from here.
        if (sessionId == credentials.deviceId) {
            return AuthResult.Invalid("You cannot remove the current device from this screen.")
        }

        // extraParams appends the session id after the fixed query parameters; unlike the
        // getexpiredate calls, this request includes the password.
        val response = callApi(
            task = "removedevice",
            username = credentials.username,
            password = credentials.password,
            extraParams = mapOf("session" to sessionId),
        )

        return when (response) {
            is ApiResponse.Success -> {
                // Either signal counts as success: a status string equal to success in any case,
                // or a success field that Gson can read as true. A success value that is an object
                // or array makes asBoolean throw, and runCatching turns that into null.
                val status = response.json.firstString("status")?.lowercase(Locale.ROOT)
                val success = response.json.get("success")?.takeUnless { it.isJsonNull }?.let {
                    runCatching { it.asBoolean }.getOrNull()
                }
                // A server message is shown only if it is non-blank and does not contain the text
                // false, so a reply such as {"reason":"false"} falls back to the default message.
                val log = response.json.firstString("reason", "message", "log")
                    .takeIf { !it.isNullOrBlank() && !it.contains("false") }

                if (status == "success" || success == true) {
                    AuthResult.Success(credentials = credentials)
                } else {
                    AuthResult.Invalid(log ?: "Failed to remove device.")
                }
            }

            // Transport outcomes map one to one: a 429 becomes RateLimited, and any other failure
            // becomes a NetworkError carrying callApi's message.
            ApiResponse.RateLimited -> AuthResult.RateLimited()
            is ApiResponse.Error -> AuthResult.NetworkError(response.message)
        }
    }

    override suspend fun activateDayPass(
        credentials: AuthCredentials,
        type: DayPassType,
        deviceName: String,
    ): AuthResult {
        // Each pass type maps to its own API task name; because the when is used as a value,
        // adding a DayPassType will not compile until it is given a task here.
        val task = when (type) {
            DayPassType.BASIC_1_DAY -> "get1dayBypass"
            DayPassType.PREMIUM_5_DAY -> "get5dayBypass"
        }
        val response = callApi(
            task = task,
            username = credentials.username,
            password = credentials.password,
        )

        return when (response) {
            is ApiResponse.Success -> {
                // firstBoolean reads success first and then status, so {"status":"error"} yields
                // false through the word table in asBooleanOrNull, while a status of pending
                // yields null and does not block activation by itself.
                val success = response.json.firstBoolean("success", "status")
                val statusCode = response.json.firstInt("status_code")
                val log = response.json.firstString("reason", "message", "log")
                    .takeIf { !it.isNullOrBlank() && !it.contains("false") }
                // Only an explicit false or status_code 10 counts as failure. Example:
                // {"status_code":10} gives Invalid with the default text, while an empty object {}
                // passes and re-runs validate, so the caller receives fresh checklogin data,
                // including bypassStatus.
                if (success == false || statusCode == 10) {
                    AuthResult.Invalid(log ?: "No day passes are available.")
                } else {
                    validate(credentials, deviceName)
                }
            }

            ApiResponse.RateLimited -> AuthResult.RateLimited()
            is ApiResponse.Error -> AuthResult.NetworkError(response.message)
        }
    }

    /**
     * Uses the same checklogin mapping as validate but skips the getexpiredate step, so Success
     * here depends only on checklogin; log lines carry scope=playback to tell the two paths apart.
     */
    override suspend fun checkPlaybackAccess(
        credentials: AuthCredentials,
        deviceName: String,
    ): AuthResult {
        return when (val login = startPlaybackSession(credentials, deviceName)) {
            is LoginResult.Success -> {
                Log.d(LOG_TAG, "auth_checklogin_success user=${credentials.username} scope=playback")
                AuthResult.Success(
                    credentials = credentials,
                    bypassStatus = login.bypassStatus,
                    requiresDeviceName = login.requiresDeviceName,
                )
            }

            is LoginResult.Conflict -> {
                // The conflict details are fetched before logging, which costs three further
                // requests on this path: device list, pass counts and active status.
                val conflict = loadConflictContext(credentials, login)
                when (login.type) {
                    AuthConflictType.TOO_MANY_DEVICES ->
                        Log.w(LOG_TAG, "auth_checklogin_too_many_devices user=${credentials.username} scope=playback")
                    AuthConflictType.IP_CONFLICT ->
                        Log.w(LOG_TAG, "auth_checklogin_ip_conflict user=${credentials.username} scope=playback")
                }
                AuthResult.Conflict(conflict)
            }

            is LoginResult.Expired -> {
                Log.w(LOG_TAG, "auth_checklogin_expired user=${credentials.username} scope=playback")
                AuthResult.Expired(login.message)
            }

            is LoginResult.Invalid -> {
                Log.w(LOG_TAG, "auth_checklogin_invalid user=${credentials.username} scope=playback reason=${login.message}")
                AuthResult.Invalid(login.message)
            }

            LoginResult.RateLimited -> {
                Log.w(LOG_TAG, "auth_checklogin_rate_limited user=${credentials.username} scope=playback")
                AuthResult.RateLimited()
            }

            is LoginResult.Error -> {
                Log.e(LOG_TAG, "auth_checklogin_error user=${credentials.username} scope=playback reason=${login.message}")
                AuthResult.NetworkError(login.message)
            }
        }
    }

    /**
     * Issues four requests in sequence: devicelist, get1and5dayCount, isbypassactive and
     * getexpiredate. None of them can fail the overview; each failure degrades to an empty list, a
     * default DayPassStatus or a null label.
     */
    override suspend fun fetchAccountOverview(credentials: AuthCredentials): AccountOverview {
        val deviceListResponse = callApi(
            task = "devicelist",
            username = credentials.username,
            password = credentials.password,
        )
        val devices = if (deviceListResponse is ApiResponse.Success) {
            parseDeviceList(credentials, deviceListResponse.json)
        } else {
            emptyList()
        }

        val dayPassStatsResponse = callApi(
            task = "get1and5dayCount",
            username = credentials.username,
            password = credentials.password,
        )
        val dayPassStats = if (dayPassStatsResponse is ApiResponse.Success) {
            parseDayPassCounts(dayPassStatsResponse.json)
        } else {
            DayPassStatus()
        }

        val activeStatus = fetchDayPassStatus(credentials)
        // getexpiredate is called with a null password, so callApi leaves the password parameter
        // off the URL.
        val expiryResponse = callApi(
            task = "getexpiredate",
            username = credentials.username,
            password = null,
        )
        val expiresOnLabel = if (expiryResponse is ApiResponse.Success) {
            parseExpiryDateLabel(expiryResponse.json)
        } else {
            null
        }

        // Counts come from get1and5dayCount and activity comes from isbypassactive;
        // mergeActiveStatus lets the non-null fields of the latter win.
        return AccountOverview(
            devices = devices,
            dayPassStatus = dayPassStats.mergeActiveStatus(activeStatus),
            expiryDateLabel = expiresOnLabel,
        )
    }

    /**
     * Any non-success response, including rate limiting, yields DayPassStatus() with its defaults
     * instead of an error.
     */
    override suspend fun fetchDayPassStatus(credentials: AuthCredentials): DayPassStatus {
        val response = callApi(
            task = "isbypassactive",
            username = credentials.username,
            password = null,
        )
        return if (response is ApiResponse.Success) {
            parseBypassActive(response.json)
        } else {
            DayPassStatus()
        }
    }

    /**
     * Two-step check: checklogin decides access, and getexpiredate is consulted only when
     * checklogin succeeds. Expiry can turn a success into Expired but never into an error; when
     * the expiry lookup is unavailable because of rate limiting or a network or HTTP failure, the
     * checklogin success stands.
     */
    private suspend fun validate(credentials: AuthCredentials, deviceName: String): AuthResult {
        return when (val login = checkLogin(credentials, deviceName)) {
            is LoginResult.Success -> {
                Log.d(LOG_TAG, "auth_checklogin_success user=${credentials.username}")
                when (val expiry = checkExpiry(credentials.username)) {
                    is ExpiryResult.Expired -> {
                        Log.w(LOG_TAG, "auth_expiry_expired user=${credentials.username}")
                        AuthResult.Expired(expiry.message)
                    }
                    is ExpiryResult.Unavailable -> {
                        // In this fallback the login is still accepted when only the expiry lookup
                        // failed, and the reason is written to the log.
                        Log.w(
                            LOG_TAG,
                            "auth_expiry_unavailable_fallback_to_checklogin user=${credentials.username} reason=${expiry.reason}"
                        )
                        AuthResult.Success(
                            credentials = credentials,
                            bypassStatus = login.bypassStatus,
                            requiresDeviceName = login.requiresDeviceName,
                        )
                    }
                    ExpiryResult.Valid -> {
                        Log.d(LOG_TAG, "auth_expiry_valid user=${credentials.username}")
                        AuthResult.Success(
                            credentials = credentials,
                            bypassStatus = login.bypassStatus,
                            requiresDeviceName = login.requiresDeviceName,
                        )
                    }
                }
            }

            is LoginResult.Conflict -> {
                val conflict = loadConflictContext(credentials, login)
                when (login.type) {
                    AuthConflictType.TOO_MANY_DEVICES -> Log.w(
                        LOG_TAG,
                        "auth_checklogin_too_many_devices user=${credentials.username}"
                    )
                    AuthConflictType.IP_CONFLICT -> Log.w(
                        LOG_TAG,
                        "auth_checklogin_ip_conflict user=${credentials.username}"
                    )
                }
                AuthResult.Conflict(conflict)
            }

            is LoginResult.Expired -> {
                Log.w(LOG_TAG, "auth_checklogin_expired user=${credentials.username}")
                AuthResult.Expired(login.message)
            }

            is LoginResult.Invalid -> {
                Log.w(LOG_TAG, "auth_checklogin_invalid user=${credentials.username} reason=${login.message}")
                AuthResult.Invalid(login.message)
            }

            LoginResult.RateLimited -> {
                Log.w(LOG_TAG, "auth_checklogin_rate_limited user=${credentials.username}")
                AuthResult.RateLimited()
            }

            is LoginResult.Error -> {
                Log.e(LOG_TAG, "auth_checklogin_error user=${credentials.username} reason=${login.message}")
                AuthResult.NetworkError(login.message)
            }
        }
    }

    /**
     * Maps transport outcomes to LoginResult; only a Success body is parsed, because the other two
     * cases carry no JSON.
     */
    private suspend fun checkLogin(
        credentials: AuthCredentials,
        deviceName: String,
    ): LoginResult {
        return when (val response = callCheckLogin(credentials, deviceName)) {
            is ApiResponse.Success -> parseCheckLogin(credentials, response.json)
            ApiResponse.RateLimited -> LoginResult.RateLimited
            is ApiResponse.Error -> LoginResult.Error(response.message)
        }
    }

    /**
     * Goes through the same callCheckLogin request and parseCheckLogin mapping as checkLogin;
     * checkPlaybackAccess is the caller of this one.
     */
    private suspend fun startPlaybackSession(
        credentials: AuthCredentials,
        deviceName: String,
    ): LoginResult {
        return when (val response = callCheckLogin(credentials, deviceName)) {
            is ApiResponse.Success -> parseCheckLogin(credentials, response.json)
            ApiResponse.RateLimited -> LoginResult.RateLimited
            is ApiResponse.Error -> LoginResult.Error(response.message)
        }
    }

    /**
     * Rate limiting and request failures become Unavailable rather than Expired, and validate
     * treats Unavailable as a pass.
     */
    private suspend fun checkExpiry(username: String): ExpiryResult {
        return when (val response = callApi(
            task = "getexpiredate",
            username = username,
            password = null,
        )) {
            is ApiResponse.Success -> parseExpiry(response.json)
            ApiResponse.RateLimited -> ExpiryResult.Unavailable("Rate limited")
            is ApiResponse.Error -> ExpiryResult.Unavailable(response.message)
        }
    }

    /**
     * The lookups run one after another. A failed devicelist or count call leaves an empty list or
     * default counts instead of failing the conflict, and fetchDayPassStatus runs third, while the
     * AuthConflict arguments are evaluated.
     */
    private suspend fun loadConflictContext(
        credentials: AuthCredentials,
        conflict: LoginResult.Conflict,
    ): AuthConflict {
        val deviceListResponse = callApi(
            task = "devicelist",
            username = credentials.username,
            password = credentials.password,
        )
        val devices = if (deviceListResponse is ApiResponse.Success) {
            parseDeviceList(credentials, deviceListResponse.json)
        } else {
            emptyList()
        }

        val dayPassStatsResponse = callApi(
            task = "get1and5dayCount",
            username = credentials.username,
            password = credentials.password,
        )
        val dayPassStats = if (dayPassStatsResponse is ApiResponse.Success) {
            parseDayPassCounts(dayPassStatsResponse.json)
        } else {
            DayPassStatus()
        }

        return AuthConflict(
            type = conflict.type,
            message = conflict.message,
            credentials = credentials,
            devices = devices,
            remoteIps = conflict.remoteIps,
            dayPassStatus = dayPassStats.mergeActiveStatus(fetchDayPassStatus(credentials)),
        )
    }

    /**
     * Returns true only when the key is present, not JSON null, readable as a string and not
     * blank; an object value makes asString throw, which runCatching turns into false.
     * parseCheckLogin uses this on the session field to set requiresDeviceName.
     */
    private fun hasUsableField(json: JsonObject, key: String): Boolean {
        val element = json.get(key) ?: return false
        if (element.isJsonNull) return false
        val value = runCatching { element.asString }.getOrNull()
        return !value.isNullOrBlank()
    }

    /**
     * Calls the checklogin task with the stored credentials.
     * - the device id is sent as the session
     * - boxname falls back to "device_name" when the device name is blank
     */
    private suspend fun callCheckLogin(
        credentials: AuthCredentials,
        deviceName: String,
    ): ApiResponse {
        // OkHttp's execute blocks, so the request runs on Dispatchers.IO. This query sends the
        // account under the key user, whereas callApi uses username, and it adds boxname and
        // device=box.
        return withContext(Dispatchers.IO) {
            try {
                val url = HttpUrl.Builder()
                    .scheme("https")
                    .host("api.provider.example")
                    .addPathSegment("api")
                    .addQueryParameter("task", "checklogin")
                    .addQueryParameter("user", credentials.username)
                    .addQueryParameter("boxname", deviceName.ifBlank { "device_name" })
                    .addQueryParameter("password", credentials.password)
                    .addQueryParameter("session", credentials.deviceId)
                    .addQueryParameter("device", "box")
                    .addQueryParameter("option", "com_jsonapi")
                    .addQueryParameter("format", "json")
                    .addQueryParameter("digest", "YOUR_API_DIGEST")
                    .addQueryParameter("version", "v2")
                    .build()

                val request = Request.Builder()
                    .url(url)
                    .get()
                    .build()

                // use closes the response on every exit, including the early returns. The 429
                // check must stay before isSuccessful, because 429 is also unsuccessful and would
                // otherwise be reported as a generic Request failed error.
                client.newCall(request).execute().use { response ->
                    if (response.code == 429) return@withContext ApiResponse.RateLimited
                    if (!response.isSuccessful) return@withContext ApiResponse.Error("Request failed (${response.code})")
                    val body = response.body?.string().orEmpty()
                    if (body.isBlank()) return@withContext ApiResponse.Error("Empty server response")
                    // Parsing to JsonElement first lets a bare array or primitive be rejected as
                    // Invalid server response; malformed JSON throws JsonSyntaxException, which
                    // the catch below turns into an Error.
                    val json = gson.fromJson(body, JsonElement::class.java)
                    if (!json.isJsonObject) return@withContext ApiResponse.Error("Invalid server response")
                    ApiResponse.Success(json.asJsonObject)
                }
            } catch (t: Throwable) {
                // Catching Throwable turns every exception raised inside the request, whether from
                // I/O, parsing or anything else, into an Error value carrying the exception
                // message or a default text.
                Log.e(LOG_TAG, "checklogin failed", t)
                ApiResponse.Error(t.message ?: "Network request failed")
            }
        }
    }

    /**
     * Shared request builder for every task except checklogin. A null password omits the parameter
     * entirely rather than sending an empty one, and extraParams are appended last, in map
     * iteration order.
     */
    private suspend fun callApi(
        task: String,
        username: String,
        password: String?,
        extraParams: Map<String, String> = emptyMap(),
    ): ApiResponse {
        return withContext(Dispatchers.IO) {
            try {
                val urlBuilder = HttpUrl.Builder()
                    .scheme("https")
                    .host("api.provider.example")
                    .addPathSegment("api")
                    .addQueryParameter("task", task)
                    .addQueryParameter("option", "com_jsonapi")
                    .addQueryParameter("format", "json")
                    .addQueryParameter("version", "v2")
                    .addQueryParameter("username", username)
                    .addQueryParameter("digest", "YOUR_API_DIGEST")

                if (password != null) {
                    urlBuilder.addQueryParameter("password", password)
                }

                extraParams.forEach { (k, v) -> urlBuilder.addQueryParameter(k, v) }

                val url = urlBuilder.build()

                val request = Request.Builder()
                    .url(url)
                    .get()
                    .build()

                // Handles the response the same way as callCheckLogin: the 429 check comes before
                // the success check, a blank body or non-object JSON is rejected, and use closes
                // the response.
                client.newCall(request).execute().use { response ->
                    if (response.code == 429) return@withContext ApiResponse.RateLimited
                    if (!response.isSuccessful) return@withContext ApiResponse.Error("Request failed (${response.code})")
                    val body = response.body?.string().orEmpty()
                    if (body.isBlank()) return@withContext ApiResponse.Error("Empty server response")
                    val json = gson.fromJson(body, JsonElement::class.java)
                    if (!json.isJsonObject) return@withContext ApiResponse.Error("Invalid server response")
                    ApiResponse.Success(json.asJsonObject)
                }
            } catch (t: Throwable) {
                Log.e(LOG_TAG, "task=$task failed", t)
                ApiResponse.Error(t.message ?: "Network request failed")
            }
        }
    }

    /**
     * Reads every field up front and then picks a result by the first rule that matches, so order
     * matters: a status of success wins even when status_code is 3. Example:
     * {"status":"error","status_code":9,"message":"IP in use"} gives an IP_CONFLICT Conflict, but
     * status_code 9 with any other status skips that branch and ends as Invalid unless the message
     * mentions expire.
     */
    private fun parseCheckLogin(credentials: AuthCredentials, json: JsonObject): LoginResult {
        val statusCode = json.firstInt("status_code")
        val status = json.firstString("status").orEmpty().lowercase(Locale.ROOT)
        // reason keeps only non-blank text without the word false. message falls back to Login
        // failed., and the Expired and Invalid branches below substitute their own defaults when
        // reason is null.
        val reason = json.firstString("reason", "message", "log")
            ?.takeIf { it.isNotBlank() && !it.contains("false") }
        val message = reason ?: "Login failed."
        val bypassStatus = json.firstLong("bypass_status")
        // Remote IPs come from the remote_addr field of each object in the data array, or in the
        // first array found by extractDataArray; non-object entries and entries without that field
        // are dropped.
        val remoteIps = json.extractDataArray()
            .mapNotNull { element -> element.asJsonObjectOrNull()?.firstString("remote_addr") }

        return when {
            status == "success" -> {
                LoginResult.Success(
                    bypassStatus = bypassStatus,
                    requiresDeviceName = hasUsableField(json, "session"),
                )
            }

            statusCode == 3 -> {
                LoginResult.Conflict(
                    type = AuthConflictType.TOO_MANY_DEVICES,
                    message = message,
                    remoteIps = remoteIps,
                )
            }

            statusCode == 9 && status == "error" -> {
                LoginResult.Conflict(
                    type = AuthConflictType.IP_CONFLICT,
                    message = message,
                    remoteIps = remoteIps,
                )
            }

            // The expire test is case-sensitive and runs on message, so a text containing Expire
            // with a capital E does not match here.
            statusCode == 8 || message.contains("expire") -> {
                LoginResult.Expired(reason ?: "Subscription is expired")
            }

            statusCode == 5 -> LoginResult.Invalid(reason ?: "Your account has been locked due to sharing.")
            statusCode == 0 -> LoginResult.Invalid(reason ?: "Wrong username")
            else -> {
                // Unrecognised codes fall through to here, and the whole response JSON is logged
                // along with the username.
                Log.w(LOG_TAG, "checklogin failed for ${credentials.username}: $json")
                LoginResult.Invalid(message)
            }
        }
    }

    /**
     * Checks run from the strongest signal to the weakest. An explicit success of true is Valid at
     * once; otherwise an error status whose message mentions expire, or the word expired anywhere
     * in the serialized JSON including its keys, gives Expired. Only after that is a timestamp
     * compared.
     */
    private fun parseExpiry(json: JsonObject): ExpiryResult {
        // firstString reads a boolean true as the string true, so both {"success":true} and
        // {"success":"TRUE"} pass after lowercasing.
        val success = json.firstString("success")?.lowercase(Locale.ROOT)
        if (success == "true") return ExpiryResult.Valid

        val status = json.firstString("status", "result").orEmpty().lowercase(Locale.ROOT)
        val message = json.firstString("reason", "message", "log").orEmpty()
        if (status == "error" && message.contains("expire")) {
            return ExpiryResult.Expired(message.ifBlank { "Your subscription has expired." })
        }
        if (json.toString().lowercase(Locale.ROOT).contains("expired")) {
            return ExpiryResult.Expired(message.ifBlank { "Your subscription has expired." })
        }

        // The six keys are tried in order, and the first one that parses as a Long wins; a
        // non-numeric string under an earlier key is skipped, not fatal.
        val expiryEpoch = json.firstLong(
            "expire",
            "expiry",
            "expiredate",
            "expiration",
            "expires",
            "exp",
        )
        // Only values above 1_000_000_000 are compared, as epoch seconds, with the current time;
        // smaller or missing values such as 0 leave the result Valid. Example: with now at
        // 1_800_000_000, an expiry of 1_700_000_000 gives Expired.
        if (expiryEpoch != null && expiryEpoch > 1_000_000_000L) {
            val nowEpoch = System.currentTimeMillis() / 1_000L
            if (expiryEpoch <= nowEpoch) {
                return ExpiryResult.Expired("Your subscription has expired.")
            }
        }

        // When no check above finds evidence of expiry, the subscription counts as Valid.
        return ExpiryResult.Valid
    }

    /**
     * Turns each object in the data array into a ConnectedDevice. Non-object entries are skipped
     * but still use up an index, so fallback label numbers follow array positions.
     */
    private fun parseDeviceList(
        credentials: AuthCredentials,
        json: JsonObject,
    ): List<ConnectedDevice> {
        return json.extractDataArray().mapIndexedNotNull { index, element ->
            val item = element.asJsonObjectOrNull() ?: return@mapIndexedNotNull null
            val sessionValue = item.firstString("session", "session_id", "id")
            // The label falls back from the first of six name keys to the session id, then to
            // Device N, where N is the one-based array position; for example, a third entry with
            // neither name nor session becomes Device 3.
            val nameValue = item.firstString("App_Version", "device", "name", "label", "v", "session_name")
                ?: sessionValue
                ?: "Device ${index + 1}"

            val ipAddress = item.firstString("remote_addr", "ip")
            // Exact keys are tried first; only when none of them yields non-blank text does the
            // keyword scan look for a primitive whose key contains both channel and push.
            val channelRaw = item.firstString(
                "channel",
                "push_channel",
                "notification_channel",
                "device_channel",
                "token_channel",
            )?.trim()?.takeIf { it.isNotBlank() }
                ?: item.firstStringByKeyKeywords("channel", "push")?.trim()?.takeIf { it.isNotBlank() }
            val channel = channelRaw?.uppercase(Locale.ROOT)

            // The general push id falls back through exact keys, then any key containing both
            // device and id, then any key containing token. registration_id and fcm_token also
            // feed the FCM and ADM lookups below, so one value can fill several roles.
            val directPushId = item.firstString(
                "device_id",
                "push_device_id",
                "registration_id",
                "token",
                "device_token",
                "fcm_token",
                "adm_token",
            )?.trim()?.takeIf { it.isNotBlank() }
                ?: item.firstStringByKeyKeywords("device", "id")?.trim()?.takeIf { it.isNotBlank() }
                ?: item.firstStringByKeyKeywords("token")?.trim()?.takeIf { it.isNotBlank() }

            val fcmId = item.firstString(
                "fcm",
                "fcm_id",
                "fcm_token",
                "firebase_token",
            )?.trim()?.takeIf { it.isNotBlank() }
                ?: item.firstStringByKeyKeywords("fcm")?.trim()?.takeIf { it.isNotBlank() }
                ?: item.firstStringByKeyKeywords("firebase", "token")?.trim()?.takeIf { it.isNotBlank() }

            val admId = item.firstString(
                "adm",
                "adm_id",
                "adm_token",
                "amazon_token",
                "registration_id",
            )?.trim()?.takeIf { it.isNotBlank() }
                ?: item.firstStringByKeyKeywords("adm")?.trim()?.takeIf { it.isNotBlank() }
                ?: item.firstStringByKeyKeywords("amazon", "token")?.trim()?.takeIf { it.isNotBlank() }

            // An explicit channel of FCM or ADM is kept. With no channel, an FCM id is checked
            // before an ADM id, so an item carrying both becomes FCM; any other channel text
            // passes through uppercased.
            val normalizedChannel = when {
                channel == "FCM" -> "FCM"
                channel == "ADM" -> "ADM"
                channel.isNullOrBlank() && !fcmId.isNullOrBlank() -> "FCM"
                channel.isNullOrBlank() && !admId.isNullOrBlank() -> "ADM"
                else -> channel
            }
            // The id that matches the channel is shown if present, otherwise the general push id.
            val pushIdForDisplay = when (normalizedChannel) {
                "FCM" -> fcmId ?: directPushId
                "ADM" -> admId ?: directPushId
                else -> directPushId
            }

            // Example: an ip field, no channel and an fcm_token made of the 26 letters a to z give
            // the ip, then "  •  Push: FCM abcdefghij...uvwxyz". The separator is added only when
            // the ip was written first, and an item with none of these fields gets null details.
            val details = buildString {
                if (!ipAddress.isNullOrBlank()) {
                    append(ipAddress)
                }
                if (!normalizedChannel.isNullOrBlank() || !pushIdForDisplay.isNullOrBlank()) {
                    if (isNotBlank()) append("  •  ")
                    append("Push")
                    if (!normalizedChannel.isNullOrBlank()) {
                        append(": ")
                        append(normalizedChannel)
                    }
                    if (!pushIdForDisplay.isNullOrBlank()) {
                        append(" ")
                        append(pushIdForDisplay.maskForDisplay())
                    }
                }
            }.takeIf { it.isNotBlank() }

            ConnectedDevice(
                label = nameValue,
                sessionId = sessionValue,
                rawDetails = details,
                isCurrentDevice = sessionValue == credentials.deviceId,
            )
        }
    }

    /**
     * Here bypass_status is read as epoch seconds. An explicit active flag wins; without one,
     * activity is inferred from the expiry being later than now, and with neither, isActive stays
     * null. Example: no flag and an active_until 100 seconds after now gives isActive true.
     */
    private fun parseBypassActive(json: JsonObject): DayPassStatus {
        val expiry = json.firstLong("bypass_status", "active_until", "expires")
        val nowEpoch = System.currentTimeMillis() / 1_000L
        val active = json.firstBoolean("active", "is_active", "bypass_active")
            ?: expiry?.let { it > nowEpoch }
        return DayPassStatus(
            isActive = active,
            activeUntilEpochSeconds = expiry,
        )
    }

    /**
     * Top-level keys are checked first; a count that is missing there is looked up in the first
     * element of the data array with a shorter key list. Each count resolves on its own, so basic
     * may come from the top level and premium from the array.
     */
    private fun parseDayPassCounts(json: JsonObject): DayPassStatus {
        val basic = json.firstInt(
            "day1_bypass_count",
            "one_day",
            "oneday",
            "basic",
            "basic_count",
            "day1",
            "1day",
        )
        val premium = json.firstInt(
            "day5_bypass_count",
            "five_day",
            "fiveday",
            "premium",
            "premium_count",
            "day5",
            "5day",
        )
        val dataArrayFirst = json.extractDataArray().firstOrNull()?.asJsonObjectOrNull()
        return DayPassStatus(
            basicRemaining = basic ?: dataArrayFirst?.firstInt("day1_bypass_count", "one_day", "basic", "1day"),
            premiumRemaining = premium ?: dataArrayFirst?.firstInt("day5_bypass_count", "five_day", "premium", "5day"),
        )
    }

    /**
     * Non-null fields of activeStatus override this status, null ones keep the value already here,
     * and copy carries over every other field, such as the counts.
     */
    private fun DayPassStatus.mergeActiveStatus(activeStatus: DayPassStatus): DayPassStatus {
        return copy(
            isActive = activeStatus.isActive ?: isActive,
            activeUntilEpochSeconds = activeStatus.activeUntilEpochSeconds ?: activeUntilEpochSeconds,
        )
    }

    /**
     * Blank values and values containing the text empty yield null before any parsing is
     * attempted.
     */
    private fun parseExpiryDateLabel(json: JsonObject): String? {
        val raw = json.firstString("expire_date", "rebill_date")
            ?.takeIf { it.isNotBlank() && !it.contains("empty") }
            ?: return null

        return try {
            // Both formats are used inside one lock on API_DATE_FORMAT because SimpleDateFormat is
            // not thread-safe. A yyyy-MM-dd value is reformatted into the MMM d, yyyy pattern with
            // US month names, and any parse error gives a null label.
            synchronized(API_DATE_FORMAT) { API_DATE_FORMAT.parse(raw)?.let(DISPLAY_DATE_FORMAT::format) }
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * Transport outcome of a single request: the parsed JSON object, a 429, or any other failure
     * together with its message.
     */
    sealed interface ApiResponse {
        data object RateLimited : ApiResponse
        data class Success(val json: JsonObject) : ApiResponse
        data class Error(val message: String) : ApiResponse
    }

    /**
     * Parsed checklogin outcome before it is mapped to AuthResult; Conflict keeps the type,
     * message and remote IPs needed later to build an AuthConflict.
     */
    sealed interface LoginResult {
        data class Success(
            val bypassStatus: Long?,
            val requiresDeviceName: Boolean,
        ) : LoginResult
        data class Conflict(
            val type: AuthConflictType,
            val message: String,
            val remoteIps: List<String>,
        ) : LoginResult
        data class Expired(val message: String) : LoginResult
        data class Invalid(val message: String) : LoginResult
        data object RateLimited : LoginResult
        data class Error(val message: String) : LoginResult
    }

    /**
     * Outcome of the getexpiredate lookup; the reason carried by Unavailable is used only in
     * validate's log line.
     */
    sealed interface ExpiryResult {
        data object Valid : ExpiryResult
        data class Expired(val message: String) : ExpiryResult
        data class Unavailable(val reason: String) : ExpiryResult
    }

}

/**
 * Accepts booleans, numbers and a fixed set of lowercased words; any other string yields null, so
 * firstBoolean moves on to its next key.
 */
private fun JsonElement.asBooleanOrNull(): Boolean? =
    runCatching {
        when {
            isJsonPrimitive && asJsonPrimitive.isBoolean -> asBoolean
            // Any nonzero number counts as true.
            isJsonPrimitive && asJsonPrimitive.isNumber -> asInt != 0
            isJsonPrimitive && asJsonPrimitive.isString -> when (
                asString.trim().lowercase(Locale.US)
            ) {
                "1", "true", "yes", "success", "active" -> true
                "0", "false", "no", "error", "inactive" -> false
                else -> null
            }
            else -> null
        }
    }.getOrNull()

/**
 * Numbers go through Gson's asInt, and any exception raised during conversion becomes null.
 */
internal fun JsonElement.asIntOrNull(): Int? =
    runCatching {
        when {
            isJsonPrimitive && asJsonPrimitive.isNumber -> asInt
            // Decimal strings such as "1.5" give null.
            isJsonPrimitive && asJsonPrimitive.isString -> asString.toIntOrNull()
            else -> null
        }
    }.getOrNull()

/**
 * Returns null for arrays, primitives and JSON null instead of throwing, as asJsonObject would.
 */
internal fun JsonElement.asJsonObjectOrNull(): JsonObject? =
    takeIf { it.isJsonObject }?.asJsonObject

/**
 * Works like asIntOrNull but for Long; string values must be whole decimal numbers, so 1.5 or an
 * empty string give null.
 */
private fun JsonElement.asLongOrNull(): Long? =
    runCatching {
        when {
            isJsonPrimitive && asJsonPrimitive.isNumber -> asLong
            isJsonPrimitive && asJsonPrimitive.isString -> asString.toLongOrNull()
            else -> null
        }
    }.getOrNull()

/**
 * A JSON object, or any other value that Gson cannot render as a string, gives null instead of
 * throwing.
 */
private fun JsonElement.asStringOrNull(): String? =
    runCatching { asString }.getOrNull()

internal fun JsonObject.extractDataArray(): List<JsonElement> {
    val direct = this["data"]
    if (direct is JsonArray) return direct.toList()
    // When "data" is not an array, fall back to the first array-valued entry in iteration order;
    // with no array at all, return an empty list.
    val firstArray = entrySet().asSequence().mapNotNull { it.value as? JsonArray }.firstOrNull()
    return firstArray?.toList().orEmpty()
}

/**
 * Each first* helper tries its keys in order and returns the first value that exists, is not JSON
 * null and converts; a key whose value fails to convert is skipped, and the search goes on.
 */
internal fun JsonObject.firstString(vararg keys: String): String? =
    keys.asSequence().mapNotNull { this[it]?.takeUnless(JsonElement::isJsonNull)?.asStringOrNull() }.firstOrNull()

internal fun JsonObject.firstLong(vararg keys: String): Long? =
    keys.asSequence().mapNotNull { this[it]?.takeUnless(JsonElement::isJsonNull)?.asLongOrNull() }.firstOrNull()

internal fun JsonObject.firstBoolean(vararg keys: String): Boolean? =
    keys.asSequence().mapNotNull { this[it]?.takeUnless(JsonElement::isJsonNull)?.asBooleanOrNull() }.firstOrNull()

/**
 * Example: firstInt("a", "b") on {"a":"x","b":4} returns 4, because "x" fails toIntOrNull and the
 * search moves on to b.
 */
internal fun JsonObject.firstInt(vararg keys: String): Int? =
    keys.asSequence().mapNotNull { this[it]?.takeUnless(JsonElement::isJsonNull)?.asIntOrNull() }.firstOrNull()

// Returns the first non-blank primitive value whose key contains every keyword (case-insensitive).
internal fun JsonObject.firstStringByKeyKeywords(vararg keywords: String): String? =
    if (keywords.isEmpty()) null else entrySet()
        .asSequence()
        .mapNotNull { (key, value) ->
            if (value.isJsonNull || !value.isJsonPrimitive) return@mapNotNull null
            // Example: the keywords device and id match push_device_id and DeviceID after
            // lowercasing but do not match device alone; objects and arrays are skipped even when
            // their key matches.
            val normalizedKey = key.lowercase(Locale.US)
            if (keywords.all { normalizedKey.contains(it.lowercase(Locale.US)) }) {
                runCatching { value.asString.trim() }.getOrNull()?.takeUnless { it.isBlank() }
            } else {
                null
            }
        }
        .firstOrNull()

/**
 * The +3 allows for the ellipsis, so a string is masked only when the masked form is shorter than
 * the original.
 */
private fun String.maskForDisplay(prefix: Int = 10, suffix: Int = 6): String {
    // With defaults, strings up to 19 chars stay unchanged; a 20-char string becomes 10 chars +
    // "..." + 6 chars.
    if (length <= prefix + suffix + 3) return this
    return take(prefix) + "..." + takeLast(suffix)
}
