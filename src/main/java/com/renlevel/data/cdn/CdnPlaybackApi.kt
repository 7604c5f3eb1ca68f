/*
 * Declares the CDN playback calls: start takes a request, while heartbeat and stop target a
 * caller-supplied heartbeat URL with session ID and token.
 */
package com.renlevel.data.cdn

interface CdnPlaybackApi {
    suspend fun start(request: CdnStartRequest): CdnApiResult<CdnStartPayload>
    suspend fun heartbeat(heartbeatUrl: String, sessionId: String, sessionToken: String): CdnApiResult<CdnActionPayload>
    /**
     * Stop also sends a reason.
     */
    suspend fun stop(
        heartbeatUrl: String,
        sessionId: String,
        sessionToken: String,
        reason: CdnStopReason,
    ): CdnApiResult<CdnActionPayload>
}
