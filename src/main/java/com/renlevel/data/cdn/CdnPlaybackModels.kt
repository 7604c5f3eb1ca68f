/*
 * Declares a compile-time constant message for reaching the active-stream limit.
 */
package com.renlevel.data.cdn

const val STREAM_LIMIT_MESSAGE =
    "Maximum active streams reached. Stop playback on another device and try again."
