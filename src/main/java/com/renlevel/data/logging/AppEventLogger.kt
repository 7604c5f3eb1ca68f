/*
 * Records app events (playback errors, opt-in debug messages, critical issues and crashes) and
 * uploads them to the Firestore "Logs" collection through a persistent queue. Each entry point
 * builds a PendingLogEvent from the user and device name in AppPrefs, a public IP lookup and
 * device memory stats. It appends the event's JSON to an array in SharedPreferences, then uploads
 * the queue oldest first, removing each entry only after Firestore confirms the write. queueLock
 * guards every read-modify-write of the stored array, and flushLock keeps background flushes from
 * overlapping. Most work runs on an IO coroutine scope, while logCrash runs on the calling thread.
 */
package com.renlevel.data.logging

import android.app.ActivityManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Looper
import android.util.Log
import com.renlevel.data.prefs.AppPrefs
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import java.net.InetAddress
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

class AppEventLogger(
    context: Context,
    private val appPrefs: AppPrefs
) {
    /**
     * Only the application context is kept, so this object holds no reference to an Activity.
     */
    private val appContext = context.applicationContext
    private val firestore by lazy {
        FirebaseFirestore.getInstance()
    }
    /**
     * SupervisorJob means one failed log job does not cancel the scope or the other jobs. The IO
     * dispatcher suits jobs that block on network calls and Tasks.await.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * The 3-second timeouts bound how long building each event can wait on the public IP lookup in
     * resolvePublicIp.
     */
    private val publicIpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(3, TimeUnit.SECONDS)
            .readTimeout(3, TimeUnit.SECONDS)
            .writeTimeout(3, TimeUnit.SECONDS)
            .build()
    }
    /**
     * This is the client-side local time string stored as "time". writeEvent adds a separate
     * server timestamp.
     */
    private val formatter = DateTimeFormatter
        .ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US)
        .withZone(ZoneId.systemDefault())
    /**
     * The queue is one JSON array string under PENDING_KEY, so events that were never uploaded
     * survive a restart and are retried by later flushes.
     */
    private val queuePrefs: SharedPreferences by lazy {
        appContext.getSharedPreferences(PENDING_PREFS_NAME, Context.MODE_PRIVATE)
    }
    /**
     * queueLock guards the stored array, so a concurrent enqueue and removal cannot overwrite each
     * other's edits.
     */
    private val queueLock = Any()
    /**
     * flushLock serializes flushPendingLogsInternal, so two coroutines cannot read the same
     * pending list and upload an event twice.
     */
    private val flushLock = Any()

    data class UserSnapshot(
        val username: String,
        val deviceName: String
    )

    data class DeviceMemorySnapshot(
        val isLowRam: Boolean,
        val memoryClassMb: Int,
        val totalRamMb: Int,
        val availableRamMb: Int
    )

    /**
     * Each queued entry has a random UUID id that is used only to remove it from the queue after
     * upload. writeEvent does not send the id to Firestore.
     */
    data class PendingLogEvent(
        val id: String,
        val username: String,
        val time: String,
        val deviceName: String,
        val ip: String,
        val typeOfError: String,
        val error: String,
        val appVersionName: String,
        val appVersionCode: Int,
        val deviceManufacturer: String,
        val deviceModel: String,
        val deviceSdkInt: Int,
        val deviceAndroidRelease: String,
        val deviceIsLowRam: Boolean,
        val deviceMemoryClassMb: Int,
        val deviceTotalRamMb: Int,
        val deviceAvailableRamMb: Int,
        val deviceRuntimeMaxHeapMb: Int
    ) {
        // These keys are the ones fromJson reads back, so renaming one here orphans the matching
        // field in events already stored on devices.
        fun toJson(): JSONObject {
            return JSONObject().apply {
                put("id", id)
                put("username", username)
                put("time", time)
                put("device_name", deviceName)
                put("ip", ip)
                put("type_of_error", typeOfError)
                put("error", error)
                put("app_version_name", appVersionName)
                put("app_version_code", appVersionCode)
                put("device_manufacturer", deviceManufacturer)
                put("device_model", deviceModel)
                put("device_sdk_int", deviceSdkInt)
                put("device_android_release", deviceAndroidRelease)
                put("device_is_low_ram", deviceIsLowRam)
                put("device_memory_class_mb", deviceMemoryClassMb)
                put("device_total_ram_mb", deviceTotalRamMb)
                put("device_available_ram_mb", deviceAvailableRamMb)
                put("device_runtime_max_heap_mb", deviceRuntimeMaxHeapMb)
            }
        }

        companion object {
            /**
             * An entry with a blank id returns null and is skipped when reading. Other missing
             * text fields fall back to "unknown" and missing numbers to -1, so a partly stored
             * entry can still be uploaded.
             */
            fun fromJson(json: JSONObject): PendingLogEvent? {
                val id = json.optString("id").trim()
                if (id.isBlank()) return null
                return PendingLogEvent(
                    id = id,
                    username = json.optString("username").trim().ifBlank { "unknown" },
                    time = json.optString("time").trim(),
                    deviceName = json.optString("device_name").trim().ifBlank { "unknown-device" },
                    ip = json.optString("ip").trim().ifBlank { "unknown" },
                    typeOfError = json.optString("type_of_error").trim(),
                    error = json.optString("error").trim(),
                    appVersionName = json.optString("app_version_name").trim().ifBlank { "unknown" },
                    appVersionCode = json.optInt("app_version_code", -1),
                    deviceManufacturer = json.optString("device_manufacturer").trim().ifBlank { "unknown" },
                    deviceModel = json.optString("device_model").trim().ifBlank { "unknown" },
                    deviceSdkInt = json.optInt("device_sdk_int", -1),
                    deviceAndroidRelease = json.optString("device_android_release").trim().ifBlank { "unknown" },
                    deviceIsLowRam = json.optBoolean("device_is_low_ram", false),
                    deviceMemoryClassMb = json.optInt("device_memory_class_mb", -1),
                    deviceTotalRamMb = json.optInt("device_total_ram_mb", -1),
                    deviceAvailableRamMb = json.optInt("device_available_ram_mb", -1),
                    deviceRuntimeMaxHeapMb = json.optInt("device_runtime_max_heap_mb", -1)
                )
            }
        }
    }

    /**
     * The message puts optional "title=" and "url=" lines above the error. For example, title "Ep
     * 1", a blank url and error "timeout" give "title=Ep 1\ntimeout". The final trim drops the
     * trailing newline when the error is blank.
     */
    fun logPlaybackError(
        errorType: String,
        error: String,
        title: String? = null,
        playbackUrl: String? = null
    ) {
        val lines = buildString {
            if (!title.isNullOrBlank()) {
                append("title=")
                append(title.trim())
                append('\n')
            }
            if (!playbackUrl.isNullOrBlank()) {
                append("url=")
                append(playbackUrl.trim())
                append('\n')
            }
            append(error.trim())
        }.trim()

        logAsync(
            category = "playback",
            errorType = errorType,
            error = lines
        )
    }

    /**
     * The debug flag is checked inside a coroutine. If reading it throws, logging is treated as
     * disabled. When enabled, logAsync starts its own coroutine for the actual work.
     */
    fun logDebug(tag: String, message: String) {
        scope.launch {
            val enabled = runCatching { appPrefs.debugLoggingEnabledFlow.first() }.getOrDefault(false)
            if (!enabled) return@launch

            logAsync(
                category = "debug",
                errorType = tag,
                error = message
            )
        }
    }

    fun logCriticalIssue(errorType: String, error: String) {
        logAsync(
            category = "critical",
            errorType = errorType,
            error = error
        )
    }

    /**
     * Everything here runs on the calling thread. Prefs are read through runBlocking, the IP
     * lookup blocks, and the queue write uses commit, so the event is on disk before this method
     * returns.
     */
    fun logCrash(throwable: Throwable) {
        runCatching {
            val snapshot = collectSnapshotBlocking()
            val event = buildPendingEvent(
                username = snapshot.username,
                deviceName = snapshot.deviceName,
                ip = resolvePublicIp(),
                category = "crash",
                errorType = throwable::class.java.simpleName.ifBlank { "UnhandledException" },
                error = buildCrashMessage(throwable)
            )
            enqueuePendingEvent(event = event, useCommit = true)
            // Blocking upload is only attempted off the main thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // On the main thread the event simply stays queued until a later flush. Off it,
                // each queued event gets at most 2 seconds to upload.
                flushPendingLogsBlocking()
            }
        }.onFailure { error ->
            Log.e(TAG, "Crash logging failed before handoff", error)
        }
    }

    /**
     * This retries whatever is queued, on the IO scope, without blocking the caller.
     */
    fun flushPendingLogs() {
        scope.launch {
            Log.d(TAG, "flushPendingLogs requested pending=${readPendingCount()}")
            flushPendingLogsInternal()
        }
    }

    /**
     * The event is enqueued before the flush, so a failed upload still leaves it stored for a
     * later retry. If the snapshot throws, blank strings are passed and buildPendingEvent
     * substitutes "unknown" and the default device name.
     */
    private fun logAsync(
        category: String,
        errorType: String,
        error: String
    ) {
        scope.launch {
            val snapshot = runCatching { collectSnapshotSuspend() }.getOrNull()
            val event = buildPendingEvent(
                username = snapshot?.username.orEmpty(),
                deviceName = snapshot?.deviceName.orEmpty(),
                ip = resolvePublicIp(),
                category = category,
                errorType = errorType,
                error = error
            )
            enqueuePendingEvent(event)
            flushPendingLogsInternal()
        }
    }

    /**
     * The stack trace already includes the message. The message alone is used only when the trace
     * text is blank.
     */
    private fun buildCrashMessage(throwable: Throwable): String {
        return throwable.stackTraceToString().trim().ifBlank {
            throwable.message.orEmpty()
        }
    }

    /**
     * typeOfError joins category and type, for example "playback" and "Timeout" give
     * "playback:Timeout". Error text is cut to the first 4000 characters. The max heap is shown in
     * MB, for example 268435456 bytes / 1048576 = 256.
     */
    private fun buildPendingEvent(
        username: String,
        deviceName: String,
        ip: String,
        category: String,
        errorType: String,
        error: String
    ): PendingLogEvent {
        val deviceSnapshot = deviceMemorySnapshot()
        return PendingLogEvent(
            id = UUID.randomUUID().toString(),
            username = username.ifBlank { "unknown" },
            time = formatter.format(Instant.now()),
            deviceName = deviceName.ifBlank { defaultDeviceName() },
            ip = ip.ifBlank { "unknown" },
            typeOfError = "$category:$errorType",
            error = error.take(MAX_ERROR_LENGTH),
            appVersionName = "1.6",
            appVersionCode = 307,
            deviceManufacturer = Build.MANUFACTURER.orEmpty(),
            deviceModel = Build.MODEL.orEmpty(),
            deviceSdkInt = Build.VERSION.SDK_INT,
            deviceAndroidRelease = Build.VERSION.RELEASE.orEmpty(),
            deviceIsLowRam = deviceSnapshot.isLowRam,
            deviceMemoryClassMb = deviceSnapshot.memoryClassMb,
            deviceTotalRamMb = deviceSnapshot.totalRamMb,
            deviceAvailableRamMb = deviceSnapshot.availableRamMb,
            deviceRuntimeMaxHeapMb = (Runtime.getRuntime().maxMemory() / BYTES_PER_MB).toInt()
        )
    }

    /**
     * Each prefs read is wrapped separately, so a failing credentials read still lets the device
     * name be read. A failed read yields "unknown" or the default device name.
     */
    private fun collectSnapshotBlocking(): UserSnapshot {
        val credentials = runCatching {
            runBlocking { appPrefs.authCredentialsFlow.first() }
        }.getOrNull()
        val configuredDeviceName = runCatching {
            runBlocking { appPrefs.deviceNameFlow.first() }
        }.getOrNull().orEmpty()

        return UserSnapshot(
            username = credentials?.username?.trim().orEmpty().ifBlank { "unknown" },
            deviceName = configuredDeviceName.trim().ifBlank { defaultDeviceName() }
        )
    }

    /**
     * Unlike the blocking variant, exceptions propagate from here. logAsync catches them and falls
     * back for both fields.
     */
    private suspend fun collectSnapshotSuspend(): UserSnapshot {
        val credentials = appPrefs.authCredentialsFlow.first()
        val configuredDeviceName = appPrefs.deviceNameFlow.first()
        return UserSnapshot(
            username = credentials?.username?.trim().orEmpty().ifBlank { "unknown" },
            deviceName = configuredDeviceName.orEmpty().trim().ifBlank { defaultDeviceName() }
        )
    }

    /**
     * For example, "Google" and "Pixel 7" give "Google Pixel 7". A blank part is dropped, and if
     * both are blank the result is "unknown-device".
     */
    private fun defaultDeviceName(): String {
        val manufacturer = Build.MANUFACTURER?.trim().orEmpty()
        val model = Build.MODEL?.trim().orEmpty()
        val combined = listOf(manufacturer.takeIf { it.isNotBlank() }, model.takeIf { it.isNotBlank() })
            .filterNotNull()
            .joinToString(" ")
        return combined.ifBlank { "unknown-device" }
    }

    /**
     * If getMemoryInfo fails, totalMem and availMem stay 0 and are reported as -1. Without an
     * ActivityManager, memoryClass is -1 and isLowRam is false. For example, a totalMem of
     * 8589934592 bytes / 1048576 gives 8192 MB.
     */
    private fun deviceMemorySnapshot(): DeviceMemorySnapshot {
        val activityManager = appContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        runCatching { activityManager?.getMemoryInfo(memoryInfo) }

        return DeviceMemorySnapshot(
            isLowRam = activityManager?.isLowRamDevice == true,
            memoryClassMb = activityManager?.memoryClass ?: -1,
            totalRamMb = if (memoryInfo.totalMem > 0L) {
                (memoryInfo.totalMem / BYTES_PER_MB).toInt()
            } else {
                -1
            },
            availableRamMb = if (memoryInfo.availMem > 0L) {
                (memoryInfo.availMem / BYTES_PER_MB).toInt()
            } else {
                -1
            }
        )
    }

    /**
     * The read, append, trim and write all happen under queueLock as one step. useCommit writes
     * synchronously for the crash path, while apply writes in the background.
     */
    private fun enqueuePendingEvent(
        event: PendingLogEvent,
        useCommit: Boolean = false
    ) {
        synchronized(queueLock) {
            val pending = readPendingArrayLocked()
            pending.put(event.toJson())
            // When the queue exceeds MAX_PENDING_EVENTS, the oldest entries are dropped to make
            // room.
            val trimmed = trimQueueLocked(pending)
            val editor = queuePrefs
                .edit()
                .putString(PENDING_KEY, trimmed.toString())
            if (useCommit) {
                editor.commit()
            } else {
                editor.apply()
            }
            Log.d(TAG, "Queued log id=${event.id} type=${event.typeOfError} pending=${trimmed.length()}")
        }
    }

    /**
     * Any failure, including a 2-second await timeout, ends the whole loop through runCatching.
     * The current event and every event after it stay queued.
     */
    private fun flushPendingLogsBlocking() {
        runCatching {
            val pending = readPendingEvents()
            if (pending.isEmpty()) return

            Log.d(TAG, "flushPendingLogsBlocking pending=${pending.size}")
            pending.forEach { event ->
                Tasks.await(writeEvent(event), 2, TimeUnit.SECONDS)
                removePendingEvent(event.id)
                Log.d(TAG, "Uploaded pending log id=${event.id} type=${event.typeOfError}")
            }
        }.onFailure { error ->
            Log.e(TAG, "Failed to flush pending logs", error)
        }
    }

    /**
     * The loop stops at the first failed upload, so events leave the queue in order and the rest
     * wait for the next flush. Each write is awaited for at most 5 seconds.
     */
    private fun flushPendingLogsInternal(): Unit = synchronized(flushLock) {
        val pending = readPendingEvents()
        if (pending.isEmpty()) return

        Log.d(TAG, "flushPendingLogsInternal pending=${pending.size}")
        for (event in pending) {
            val result = runCatching {
                Tasks.await(writeEvent(event), 5, TimeUnit.SECONDS)
                removePendingEvent(event.id)
                Log.d(TAG, "Uploaded pending log id=${event.id} type=${event.typeOfError}")
            }
            if (result.isFailure) {
                Log.e(TAG, "Failed to upload pending log id=${event.id}", result.exceptionOrNull())
                break
            }
        }
    }

    /**
     * add() creates a document with a Firestore-generated id. The client "time" string and the
     * server timestamp are both stored.
     */
    private fun writeEvent(event: PendingLogEvent): Task<DocumentReference> {
        val payload = hashMapOf(
            "username" to event.username,
            "time" to event.time,
            "device_name" to event.deviceName,
            "ip" to event.ip,
            "type_of_error" to event.typeOfError,
            "error" to event.error,
            "app_version_name" to event.appVersionName,
            "app_version_code" to event.appVersionCode,
            "device_manufacturer" to event.deviceManufacturer,
            "device_model" to event.deviceModel,
            "device_sdk_int" to event.deviceSdkInt,
            "device_android_release" to event.deviceAndroidRelease,
            "device_is_low_ram" to event.deviceIsLowRam,
            "device_memory_class_mb" to event.deviceMemoryClassMb,
            "device_total_ram_mb" to event.deviceTotalRamMb,
            "device_available_ram_mb" to event.deviceAvailableRamMb,
            "device_runtime_max_heap_mb" to event.deviceRuntimeMaxHeapMb,
            "timestamp" to FieldValue.serverTimestamp()
        )
        return firestore.collection("Logs").add(payload)
    }

    /**
     * A missing or unparsable stored string yields an empty array, so the next enqueue replaces
     * the stored value. Callers must already hold queueLock.
     */
    private fun readPendingArrayLocked(): JSONArray {
        return runCatching {
            JSONArray(queuePrefs.getString(PENDING_KEY, "[]") ?: "[]")
        }.getOrElse {
            JSONArray()
        }
    }

    private fun readPendingCount(): Int {
        synchronized(queueLock) {
            return readPendingArrayLocked().length()
        }
    }

    /**
     * Items that are not JSON objects, and entries without an id, are skipped.
     */
    private fun readPendingEvents(): List<PendingLogEvent> {
        synchronized(queueLock) {
            val array = readPendingArrayLocked()
            return buildList {
                for (index in 0 until array.length()) {
                    val item = array.optJSONObject(index) ?: continue
                    PendingLogEvent.fromJson(item)?.let(::add)
                }
            }
        }
    }

    /**
     * The array is rebuilt without the matching id. apply updates the in-memory prefs at once, so
     * the next read under queueLock already sees the removal.
     */
    private fun removePendingEvent(eventId: String) {
        synchronized(queueLock) {
            val array = readPendingArrayLocked()
            val remaining = JSONArray()
            for (index in 0 until array.length()) {
                val item = array.optJSONObject(index) ?: continue
                if (item.optString("id") != eventId) {
                    remaining.put(item)
                }
            }
            queuePrefs
                .edit()
                .putString(PENDING_KEY, remaining.toString())
                .apply()
        }
    }

    /**
     * This first asks a public lookup service over HTTP. A non-success response or a network
     * failure yields an empty string, and then the local host address is tried. If both are blank
     * the result is "unknown". The call blocks for up to the client timeouts.
     */
    private fun resolvePublicIp(): String {
        val requestIp = runCatching {
            val request = Request.Builder()
                .url("https://api.ipify.org")
                .get()
                .build()

            publicIpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return@use ""
                response.body?.string().orEmpty().trim()
            }
        }.getOrDefault("")

        if (requestIp.isNotBlank()) return requestIp

        val localIp = runCatching {
            InetAddress.getLocalHost().hostAddress.orEmpty()
        }.getOrDefault("")

        return localIp.ifBlank { "unknown" }
    }

    /**
     * Only the newest MAX_PENDING_EVENTS entries are kept. For example, 101 entries give start =
     * 1, so index 0, the oldest, is dropped.
     */
    private fun trimQueueLocked(array: JSONArray): JSONArray {
        if (array.length() <= MAX_PENDING_EVENTS) return array

        val trimmed = JSONArray()
        val start = (array.length() - MAX_PENDING_EVENTS).coerceAtLeast(0)
        for (index in start until array.length()) {
            array.optJSONObject(index)?.let(trimmed::put)
        }
        return trimmed
    }

    private companion object {
        const val TAG = "AppEventLogger"
        const val LOGS_COLLECTION = "Logs"
        const val PENDING_PREFS_NAME = "app_event_logger_queue"
        const val PENDING_KEY = "pending_logs"
        /**
         * This is a limit in characters, applied with take() in buildPendingEvent.
         */
        const val MAX_ERROR_LENGTH = 4_000
        /**
         * This caps the stored queue, which trimQueueLocked enforces on every enqueue.
         */
        const val MAX_PENDING_EVENTS = 100
        const val BYTES_PER_MB = 1024 * 1024
    }
}
