/*
 * Defines a fixed list of service display names and a set that marks four of those names as core
 * services.
 */
package com.renlevel.ui.screens.uptime

internal val serviceNames = listOf(
    "AstreamWeb Play APP",
    "Master VOD Server",
    "Member Area (Billing)",
    "VOD 2 Server",
    "On Demand Database",
    "Grab Premium Series",
    "Grab On Demand",
    "Master Database",
    "Yamsonline Website",
    "Channel Stream 1 [Standard & Premium]",
    "Channel Stream 8 [Standard & Premium]",
    "Channel Stream 15 [Standard & Premium]",
    "Channel Stream 25 [Standard & Premium]",
    "EPG Service",
    "URL Shortner",
    "IPTV Channel XUI",
    "True 4K, Low Quality, Kids release",
    "Series and Hindi DVD",
    "Master File Server",
)

/**
 * Each core name is spelled exactly as in serviceNames, so any comparison between the two
 * collections depends on identical strings.
 */
internal val coreServices = setOf(
    "AstreamWeb Play APP",
    "Member Area (Billing)",
    "Master Database",
    "Master File Server",
)
