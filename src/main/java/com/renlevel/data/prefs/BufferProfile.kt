package com.renlevel.data.prefs

/**
 * Declaration order sets each constant's ordinal, so reordering changes ordinal values.
 */
enum class BufferProfile { LOW_LATENCY, BALANCED, QUALITY }
