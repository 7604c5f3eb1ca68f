package com.renlevel.data.trakt

/** Result of polling for Trakt access token */
sealed class TraktPollResult {
    /**
     * Only Success carries a token; Error carries a message.
     */
    data class Success(val accessToken: String) : TraktPollResult()
    object Pending : TraktPollResult()
    object SlowDown : TraktPollResult()
    object Expired : TraktPollResult()
    data class Error(val message: String) : TraktPollResult()
}
