package com.renlevel.viewModels

/** A server to run a speed test against. */
data class SpeedTestServer(val name: String, val url: String)
