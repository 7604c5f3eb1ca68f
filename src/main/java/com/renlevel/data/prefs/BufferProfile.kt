/*
 * Maps each of three buffering profiles to four durations in milliseconds.
 */
package com.renlevel.data.prefs

enum class BufferProfile { LOW_LATENCY, BALANCED, QUALITY }

/** minBufferMs, maxBufferMs, bufferForPlaybackMs and bufferForPlaybackAfterRebufferMs of each profile. */
fun getBufferDurations(profile: BufferProfile): IntArray = when (profile) {
    // Every value grows from one profile to the next, and the after-rebuffer value is always twice
    // the playback value.
    BufferProfile.LOW_LATENCY -> intArrayOf(15_000, 30_000, 1_000, 2_000)
    BufferProfile.BALANCED -> intArrayOf(30_000, 60_000, 2_500, 5_000)
    BufferProfile.QUALITY -> intArrayOf(50_000, 120_000, 5_000, 10_000)
}
