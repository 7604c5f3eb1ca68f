/*
 * Supplies fixed streaming settings for TV playback. initialize does nothing, and
 * getOptimalStreamingConfig builds a StreamingConfig whose values match the class defaults.
 */
package com.renlevel.core

import android.content.Context

/**
 * Utility for TV-specific optimizations and configurations
 */
object TvOptimizations {

    /**
     * Initialize TV-specific optimizations
     */
    fun initialize(context: Context) {
    }

    /**
     * Get optimal streaming configuration for TV hardware
     */
    fun getOptimalStreamingConfig(): StreamingConfig {
        // Every argument is passed explicitly, so editing a default in StreamingConfig alone
        // leaves this result unchanged.
        return StreamingConfig(
            connectTimeoutMs = 15000,
            readTimeoutMs = 20000,
            maxRetries = 3,
            bufferDuration = 5000,
            backBufferDuration = 3000,
            adaptiveBitrate = true,
            hardwareAcceleration = true
        )
    }

    /**
     * As a data class it compares by value, and copy can change one field, such as maxRetries,
     * while keeping the rest.
     */
    data class StreamingConfig(
        val connectTimeoutMs: Int = 15000,
        val readTimeoutMs: Int = 20000,
        val maxRetries: Int = 3,
        val bufferDuration: Int = 5000,
        val backBufferDuration: Int = 3000,
        val adaptiveBitrate: Boolean = true,
        val hardwareAcceleration: Boolean = true
    )
}
