/*
 * Keeps at most one CDN playback session, held in currentSession, and drives its lifecycle.
 * resolvePlaybackUrl passes non-CDN URLs through, reuses a matching session or starts a new one
 * through api.start and installs it. beginHeartbeat then runs a loop that pings the server; each
 * result goes through handleHeartbeatResult, which may retry, recover the session once or
 * terminate it with a Fatal event. stateMutex guards currentSession, heartbeatJob and
 * playerActivity, while startMutex serialises whole resolve calls. Stopping clears that state
 * under the lock first, waits for the loop to end and then calls api.stop.
 */
package com.renlevel.data.cdn

import android.util.Log
import java.util.UUID
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Single-active-session manager for CDN movie playback.
 *
 * Starts a CDN session for a playback URL, sends heartbeats while the player is
 * active, recovers an expired session once, and stops the session on request.
 */
class CdnPlaybackSessionManager(
    private val api: CdnPlaybackApi,
    private val deviceIdStore: CdnDeviceIdStore,
    private val uuidFactory: () -> String = { UUID.randomUUID().toString() },
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
) {
    // Result of claiming recovery. newlyClaimed is true when this caller set recoveryAttempted and
    // may try one restart; false means the attempt was already spent, so the session is
    // terminated.
    data class RecoveryClaim(
        val session: CdnSessionState,
        val newlyClaimed: Boolean,
    )

    // Every read and write of the three mutable fields below happens under this lock; inline
    // withLock lets the early returns inside it leave the enclosing method and still release it.
    private val stateMutex = Mutex()
    // Held for a whole resolvePlaybackUrl, network call included, and taken before stateMutex.
    // recoverExpired does not take it.
    private val startMutex = Mutex()
    private var currentSession: CdnSessionState? = null
    private var heartbeatJob: Job? = null
    // Reset to INACTIVE on every install, stop and terminate, so after the first ping, heartbeats
    // pause until onPlayerActivity reports activity for the new session.
    private var playerActivity = CdnPlayerActivity.INACTIVE

    // replay = 8 lets a collector that subscribes after an emit still receive up to the eight most
    // recent events.
    private val _events = MutableSharedFlow<CdnPlaybackEvent>(replay = 8, extraBufferCapacity = 4)
    val events: SharedFlow<CdnPlaybackEvent> = _events.asSharedFlow()

    suspend fun resolvePlaybackUrl(
        originalUrl: String,
        logicalPlaybackId: String,
        ownerId: String,
    ): CdnPlaybackResolution {
        // A null source means the URL is not a CDN URL, so it is returned unchanged as Direct with
        // no session.
        val directSource = CdnPlaybackSource.fromPlaybackUrl(originalUrl)
            ?: return CdnPlaybackResolution.Direct(originalUrl)

        startMutex.withLock {
            stateMutex.withLock {
                val existing = currentSession
                // Reused only when logical id, film id and movie name all match; no API call is
                // made.
                if (
                    existing != null &&
                    existing.logicalPlaybackId == logicalPlaybackId &&
                    existing.filmId == directSource.filmId &&
                    existing.movieName == directSource.movieName
                ) {
                    // The owner is replaced, so later owner-checked calls (beginHeartbeat,
                    // onPlayerActivity, stopAndAwait) must use the new ownerId.
                    currentSession = existing.copy(ownerId = ownerId)
                    return CdnPlaybackResolution.Ready(existing.playbackUrl, existing.sessionId)
                }
            }

            // Read in a separate lock section because the start call below suspends on the
            // network; its id is sent as replaceSessionId.
            val previous = stateMutex.withLock { currentSession }
            val deviceId = deviceIdStore.getOrCreate()
                ?: return CdnPlaybackResolution.Rejected("Unable to identify this device for CDN playback.")
            // Fresh id for the request; the id that gets installed is the one the server returns.
            val requestId = uuidFactory()

            val startResult = api.start(
                CdnStartRequest(
                    source = directSource,
                    deviceId = deviceId,
                    sessionId = requestId,
                    replaceSessionId = previous?.sessionId,
                )
            )

            val success = when (startResult) {
                is CdnApiResult.Failure -> return startResult.rejection()
                is CdnApiResult.Success -> startResult.body
            }

            // Reaching here means startResult was Success, so the cast reads that response's
            // httpCode for the message.
            if (!success.success) {
                return rejection(success.code, success.description, (startResult as CdnApiResult.Success).httpCode)
            }

            val playbackUrl = success.playbackUrl.orEmpty()
            val sessionId = success.sessionId.orEmpty()
            val sessionToken = success.sessionToken.orEmpty()
            val heartbeatUrl = success.heartbeatUrl.orEmpty()
            // orEmpty turns missing fields into empty strings, so a null in any of the four
            // rejects the response.
            if (playbackUrl.isBlank() || sessionId.isBlank() || sessionToken.isBlank() || heartbeatUrl.isBlank()) {
                return CdnPlaybackResolution.Rejected("The CDN playback response was incomplete.")
            }

            val next = CdnSessionState(
                deviceId = deviceId,
                sessionId = sessionId,
                previousSessionId = previous?.sessionId,
                filmId = directSource.filmId,
                movieName = directSource.movieName,
                sessionToken = sessionToken,
                heartbeatUrl = heartbeatUrl,
                playbackUrl = playbackUrl,
                heartbeatIntervalSeconds = success.heartbeatIntervalSeconds
                    ?.coerceAtLeast(1)
                    ?: DEFAULT_HEARTBEAT_SECONDS,
                username = directSource.username,
                password = directSource.password,
                logicalPlaybackId = logicalPlaybackId,
                ownerId = ownerId,
            )

            // Replaces whatever session is current and cancels its heartbeat job; the caller still
            // has to call beginHeartbeat.
            installSession(next)
            return CdnPlaybackResolution.Ready(playbackUrl, sessionId)
        }
    }

    // Fire-and-forget. Ignored unless sessionId and ownerId match the current session and no
    // heartbeat job is active. The job is created LAZY so heartbeatJob is recorded under the lock
    // before the loop runs.
    fun beginHeartbeat(ownerId: String, sessionId: String) {
        scope.launch {
            val newJob = stateMutex.withLock {
                val active = currentSession ?: return@withLock null
                if (active.sessionId != sessionId || active.ownerId != ownerId) return@withLock null
                if (heartbeatJob?.isActive == true) return@withLock null

                scope.launch(start = CoroutineStart.LAZY) {
                    heartbeatLoop(active)
                }.also { heartbeatJob = it }
            }
            // Started outside the lock so the loop can take the mutex itself.
            newJob?.start()
        }
    }

    // The first ping is sent at once, whatever the player activity. After that it waits the
    // interval, e.g. 30 s as 30_000 ms, and pings only while the session is current and the player
    // is not INACTIVE.
    private suspend fun heartbeatLoop(session: CdnSessionState) {
        handleHeartbeatResult(
            callbackSession = session,
            result = api.heartbeat(
                heartbeatUrl = session.heartbeatUrl,
                sessionId = session.sessionId,
                sessionToken = session.sessionToken,
            ),
        )
        // After a recovery or termination another session, or none, is current, so this loop ends;
        // a recovered session gets its own loop from beginHeartbeat.
        if (!stateMutex.withLock { isCurrentSession(session) }) return

        while (coroutineContext.isActive) {
            // delay is cancellable, so cancelling from stopAndAwait, installSession or terminate
            // usually ends the loop here.
            delay(session.heartbeatIntervalSeconds * 1_000L)

            val shouldPingNow = stateMutex.withLock {
                isCurrentSession(session) && playerActivity != CdnPlayerActivity.INACTIVE
            }

            if (shouldPingNow) {
                handleHeartbeatResult(
                    callbackSession = session,
                    result = api.heartbeat(
                        heartbeatUrl = session.heartbeatUrl,
                        sessionId = session.sessionId,
                        sessionToken = session.sessionToken,
                    ),
                )
                if (!stateMutex.withLock { isCurrentSession(session) }) return
            }
        }
    }

    // The update runs in a launched coroutine, so a check made right after this call may still see
    // the old value. A null sessionId or a mismatched owner or session changes nothing.
    fun onPlayerActivity(ownerId: String, sessionId: String?, activity: CdnPlayerActivity) {
        if (sessionId == null) return
        scope.launch {
            stateMutex.withLock {
                val active = currentSession ?: return@withLock
                if (active.sessionId == sessionId && active.ownerId == ownerId) {
                    playerActivity = activity
                }
            }
        }
    }

    // Null ownerId or expectedSessionId means any current session matches.
    suspend fun stopAndAwait(
        reason: CdnStopReason,
        ownerId: String? = null,
        expectedSessionId: String? = null,
    ) {
        val (session, job) = stateMutex.withLock {
            val active = currentSession ?: return
            if (ownerId != null && active.ownerId != ownerId) return
            if (expectedSessionId != null && active.sessionId != expectedSessionId) return

            // Cleared before any network call, so heartbeat results still in flight find no
            // current session and are ignored.
            currentSession = null
            playerActivity = CdnPlayerActivity.INACTIVE
            active to heartbeatJob.also { heartbeatJob = null }
        }

        // Waits for the loop to finish before the stop request is sent.
        job?.cancelAndJoin()

        val stopResult = api.stop(
            heartbeatUrl = session.heartbeatUrl,
            sessionId = session.sessionId,
            sessionToken = session.sessionToken,
            reason = reason,
        )
        // A failed stop is only logged; the local state stays cleared.
        if (stopResult is CdnApiResult.Failure) {
            warn("CDN playback stop did not complete")
        }
    }

    fun requestStop(
        reason: CdnStopReason,
        ownerId: String? = null,
        expectedSessionId: String? = null,
    ) {
        // Fire-and-forget form of stopAndAwait on the manager's scope.
        scope.launch { stopAndAwait(reason, ownerId, expectedSessionId) }
    }

    private suspend fun handleHeartbeatResult(
        callbackSession: CdnSessionState,
        result: CdnApiResult<CdnActionPayload>,
    ) {
        // Results for a session that was stopped or replaced meanwhile are dropped.
        val user = stateMutex.withLock { isCurrentSession(callbackSession) }
        if (!user) return

        when (result) {
            is CdnApiResult.Success -> {
                val body = result.body
                if (body.success) return

                // Rejection codes other than these two leave the session running, and the next
                // interval pings again.
                when (body.code) {
                    "SESSION_EXPIRED" -> recoverExpired(callbackSession)
                    "UNAUTHORIZED" -> terminateUnauthorized(callbackSession)
                    else -> warn("CDN heartbeat was rejected; retrying on the next interval")
                }
            }

            is CdnApiResult.Failure -> when {
                // 403 or UNAUTHORIZED is checked first: a Failure with httpCode 403 and code
                // SESSION_EXPIRED terminates instead of recovering.
                result.httpCode == 403 || result.code == "UNAUTHORIZED" -> terminateUnauthorized(callbackSession)
                result.code == "SESSION_EXPIRED" -> recoverExpired(callbackSession)
                else -> warn("CDN heartbeat failed temporarily; retrying on the next interval")
            }
        }
    }

    // One restart per chain, because the recovered copy keeps recoveryAttempted = true. Example:
    // session A expires and B is started to replace A; when B expires, the claim is not new and B
    // is terminated.
    private suspend fun recoverExpired(expired: CdnSessionState) {
        val claim = stateMutex.withLock {
            val current = currentSession ?: return
            if (current.sessionId != expired.sessionId) return
            if (current.recoveryAttempted) {
                RecoveryClaim(current, newlyClaimed = false)
            } else {
                val claimed = current.copy(recoveryAttempted = true)
                currentSession = claimed
                RecoveryClaim(claimed, newlyClaimed = true)
            }
        }

        if (!claim.newlyClaimed) {
            terminate(
                claim.session,
                "Your playback session expired. Please start the movie again.",
            )
            return
        }

        val current = claim.session
        val requestId = uuidFactory()
        val source = CdnPlaybackSource(
            filmId = current.filmId,
            movieName = current.movieName,
            username = current.username,
            password = current.password,
        )
        // Reuses the stored deviceId and credentials instead of the device id store, and names the
        // expired session as replaceSessionId.
        val response = api.start(
            CdnStartRequest(
                source = source,
                deviceId = current.deviceId,
                sessionId = requestId,
                replaceSessionId = current.sessionId,
            ),
        )

        val success = when (response) {
            is CdnApiResult.Failure -> {
                // Other failures leave the claimed session current with recoveryAttempted set. The
                // loop keeps pinging, and a later SESSION_EXPIRED then terminates it.
                if (response.code == "STREAM_LIMIT_REACHED" || response.httpCode == 409) {
                    terminate(current, "Maximum active streams reached. Stop playback on another device and try again.")
                } else {
                    warn("CDN session recovery failed")
                }
                return
            }

            is CdnApiResult.Success -> response.body
        }

        // A rejected body has no httpCode here, so only the code selects the stream-limit message.
        if (!success.success) {
            if (success.code == "STREAM_LIMIT_REACHED") {
                terminate(current, "Maximum active streams reached. Stop playback on another device and try again.")
            } else {
                warn("CDN session recovery was rejected")
            }
            return
        }

        val sessionId = success.sessionId.orEmpty()
        val sessionToken = success.sessionToken.orEmpty()
        val heartbeatUrl = success.heartbeatUrl.orEmpty()
        val playbackUrl = success.playbackUrl.orEmpty()
        if (sessionId.isBlank() || sessionToken.isBlank() || heartbeatUrl.isBlank() || playbackUrl.isBlank()) {
            warn("CDN session recovery returned incomplete data")
            return
        }

        // Owner, film, credentials, device and logical id carry over; only the server-issued
        // fields and previousSessionId change.
        val recovered = current.copy(
            sessionId = sessionId,
            previousSessionId = current.sessionId,
            sessionToken = sessionToken,
            heartbeatUrl = heartbeatUrl,
            playbackUrl = playbackUrl,
            heartbeatIntervalSeconds = success.heartbeatIntervalSeconds
                ?.coerceAtLeast(1)
                ?: DEFAULT_HEARTBEAT_SECONDS,
            recoveryAttempted = true,
        )

        // False when the expired session is no longer current; then no event is emitted and no
        // heartbeat starts for the new id.
        if (!installSession(recovered, replacing = current.sessionId)) return

        // Owners must switch to the new sessionId, because onPlayerActivity, beginHeartbeat and
        // stopAndAwait with expectedSessionId match on it.
        _events.emit(
            CdnPlaybackEvent.SessionRecovered(
                ownerId = current.ownerId,
                previousSessionId = current.sessionId,
                sessionId = sessionId,
            )
        )
        beginHeartbeat(recovered.ownerId, recovered.sessionId)
    }

    // Returns true unless replacing is given and no longer matches. heartbeatJob is cleared so the
    // next beginHeartbeat can start a loop.
    private suspend fun installSession(session: CdnSessionState, replacing: String? = null): Boolean {
        val oldHeartbeat = stateMutex.withLock {
            // Checked under the same lock as the install, so a session replaced meanwhile stays.
            if (replacing != null && currentSession?.sessionId != replacing) return false
            val previous = heartbeatJob
            currentSession = session
            playerActivity = CdnPlayerActivity.INACTIVE
            heartbeatJob = null
            previous
        }
        // During recovery the caller is the old heartbeat loop. It is not cancelled, so it can
        // emit and start the new loop, and it exits at its own isCurrentSession check.
        if (oldHeartbeat != coroutineContext[Job]) {
            oldHeartbeat?.cancel()
        }
        return true
    }

    private suspend fun terminateUnauthorized(session: CdnSessionState) {
        terminate(
            session = session,
            message = "Your playback authorization expired. Please start the movie again.",
        )
    }

    // No-op if another session or none is current. Clears state and emits Fatal with the active
    // owner; it does not call api.stop.
    private suspend fun terminate(session: CdnSessionState, message: String) {
        val (currentOwnerId, oldHeartbeat) = stateMutex.withLock {
            val active = currentSession ?: return
            if (active.sessionId != session.sessionId) return
            currentSession = null
            playerActivity = CdnPlayerActivity.INACTIVE
            active.ownerId to heartbeatJob.also { heartbeatJob = null }
        }

        // The heartbeat loop may be the caller; it must not cancel itself before emitting.
        if (oldHeartbeat != coroutineContext[Job]) {
            oldHeartbeat?.cancel()
        }
        _events.emit(
            CdnPlaybackEvent.Fatal(
                ownerId = currentOwnerId,
                sessionId = session.sessionId,
                userMessage = message,
            ),
        )
    }

    // Compares ids only, so copies with a changed owner or recoveryAttempted still count as
    // current.
    private fun isCurrentSession(session: CdnSessionState): Boolean {
        return currentSession?.sessionId == session.sessionId
    }

    private fun CdnApiResult.Failure.rejection(): CdnPlaybackResolution.Rejected = rejection(code, description, httpCode)

    private fun rejection(
        code: String?,
        description: String?,
        httpCode: Int?,
    ): CdnPlaybackResolution.Rejected {
        // The stream-limit case wins over the description. Example: code null, blank description,
        // httpCode 500 gives "CDN playback request failed (500)."
        val normalized = when {
            code == "STREAM_LIMIT_REACHED" || httpCode == 409 ->
                "Maximum active streams reached. Stop playback on another device and try again."
            !description.isNullOrBlank() -> description
            httpCode != null -> "CDN playback request failed ($httpCode)."
            else -> "Unable to start CDN playback. Please try again."
        }
        return CdnPlaybackResolution.Rejected(normalized, code)
    }

    private fun warn(message: String) {
        // runCatching keeps a throwing Log.w, as in local JVM unit tests with stubbed Android
        // classes, from breaking the caller.
        runCatching { Log.w(TAG, message) }
    }

    // Reads under the lock, like every other access to currentSession.
    internal suspend fun currentSessionForTest(): CdnSessionState? = stateMutex.withLock { currentSession }

    private companion object {
        /**
         * Used when the server omits heartbeatIntervalSeconds.
         */
        const val DEFAULT_HEARTBEAT_SECONDS = 30L
        const val TAG = "CdnPlaybackSession"
    }
}
