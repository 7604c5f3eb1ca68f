/*
 * Groups one broadcast with its list of stream options and an evidenceUrl string.
 */
package com.renlevel.data.sports

data class SportsAiEventChannel(
    val broadcast: SportsBroadcast,
    val streams: List<SportsStreamOption>,
    val evidenceUrl: String
)
