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

    /** Premium Content: the archive's categories, its channels for a language (optionally one category), a day's programmes, and search. */
    suspend fun getPremiumCatchupCategories(): List<PremiumCatchupCategory>

    suspend fun getPremiumCatchupChannels(language: CatchupLanguage, slug: String?): PremiumCatchupChannelsResult

    /** apiDate is the day as the archive names it (PremiumCatchupDay.apiDate). */
    suspend fun getPremiumCatchupPrograms(archiveChannelId: String, apiDate: String): PremiumCatchupProgramsResult

    suspend fun searchPremiumCatchup(query: String, slug: String): List<PremiumCatchupItem>
}
