package com.renlevel.data.catchup

/**
 * Popular lookups are keyed by channel name, the rest by language and channel id.
 */
interface CatchupRepository {
    suspend fun getPopularCatchupChannels(): List<CatchupChannel>

    suspend fun getProgramsByChannel(channelName: String): List<CatchupProgram>

    suspend fun getPopularCatchupPrograms(channelName: String): List<CatchupProgram>

    suspend fun getPopularCatchupEpisodes(
        channelName: String,
        title: String,
    ): List<CatchupEpisode>

    suspend fun getChannels(language: CatchupLanguage): List<CatchupChannel>

    /**
     * The date string is passed through unchanged; its format is the caller's concern.
     */
    suspend fun getEpisodesByDate(
        language: CatchupLanguage,
        channelId: String,
        date: String,
    ): List<CatchupEpisode>

    /** Programs of one channel for [date]. */
    suspend fun getChannelPrograms(
        language: CatchupLanguage,
        channelId: String,
        date: String,
    ): List<ChannelProgramItem>
}
