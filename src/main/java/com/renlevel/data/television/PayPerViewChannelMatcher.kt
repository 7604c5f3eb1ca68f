package com.renlevel.data.television

/**
 * Matches event titles to Pay Per View channels by their normalized title.
 */
class PayPerViewChannelMatcher(channels: List<TelevisionChannel>) {
    private val byName: Map<String, List<TelevisionChannel>> =
        premiumSportsChannels(PremiumSportsService.PayPerView, channels)
            .groupBy { ppvIdentity(it.title) }

    /**
     * Blank keys and the "noevent" placeholder never match; when several channels share a key, the
     * first wins.
     */
    fun match(eventTitle: String): TelevisionChannel? =
        ppvIdentity(eventTitle).takeIf { it.isNotBlank() && it != "noevent" }?.let(byName::get)?.firstOrNull()
}
