package com.renlevel.core

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate

/**
 * Centralized device detection and capability configuration.
 */
object DeviceDetection {

    /**
     * Device type detection with comprehensive capability checking
     */
    data class DeviceCapabilities(
        val isAndroidTv: Boolean,
        val hasHardwareDecoding: Boolean,
        val hasAdaptiveBitrate: Boolean,
        val hasPip: Boolean,
        val hasTouchscreen: Boolean,
        val supportsHdr: Boolean,
        val androidVersion: Int,
        val deviceName: String
    ) {
        override fun toString(): String {
            return """
                Device: $deviceName
                Android TV: $isAndroidTv
                Android Version: $androidVersion
                Hardware Decoding: $hasHardwareDecoding
                Adaptive Bitrate: $hasAdaptiveBitrate
                Picture-in-Picture: $hasPip
                Touchscreen: $hasTouchscreen
                HDR Support: $supportsHdr
            """.trimIndent()
        }
    }

    /**
     * Detect if device is Android TV
     */
    fun isAndroidTv(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
    }

    /**
     * Get comprehensive device capabilities
     */
    fun getCapabilitiesSummary(context: Context): DeviceCapabilities {
        // This is a snapshot taken at call time. Fields do not update later, for example if a
        // feature changes.
        return DeviceCapabilities(
            isAndroidTv = isAndroidTv(context),
            hasHardwareDecoding = supportsHardwareDecoding(),
            hasAdaptiveBitrate = supportsAdaptiveBitrate(),
            hasPip = supportsPip(context),
            hasTouchscreen = hasTouchscreen(context),
            supportsHdr = supportsHdr(),
            androidVersion = getAndroidVersion(),
            deviceName = getDeviceName()
        )
    }

    /**
     * Check if device supports hardware video decoding (always assumed)
     */
    fun supportsHardwareDecoding(): Boolean {
        // No decoder is queried, so this returns true on every device.
        return true
    }

    /**
     * Check if device supports adaptive bitrate streaming
     */
    fun supportsAdaptiveBitrate(): Boolean {
        // Only the API level decides this.
        return Build.VERSION.SDK_INT >= 24
    }

    /**
     * Check if device supports Picture-in-Picture mode
     */
    fun supportsPip(context: Context): Boolean {
        // Both the API 26 check and the system feature must hold. The version test runs first and
        // short-circuits the package manager call.
        return Build.VERSION.SDK_INT >= 26 && context.packageManager.hasSystemFeature(
            PackageManager.FEATURE_PICTURE_IN_PICTURE)
    }

    /**
     * Check if device has touchscreen
     */
    fun hasTouchscreen(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)
    }

    /**
     * Check if device supports HDR video playback (API 29+)
     */
    fun supportsHdr(): Boolean {
        // This rests only on the API level; the display and decoders are not checked.
        return Build.VERSION.SDK_INT >= 29
    }

    /**
     * Get device name
     */
    fun getDeviceName(): String {
        // Build.MODEL reaches Kotlin as a platform type, so the elvis supplies a name if it is
        // null.
        return Build.MODEL ?: "Android Device"
    }

    /**
     * Get Android version
     */
    fun getAndroidVersion(): Int {
        return Build.VERSION.SDK_INT
    }

    /**
     * Apply device-specific optimizations
     */
    fun applyOptimizations(context: Context, capabilities: DeviceCapabilities) {
        // Below API 29, force night mode
        if (capabilities.androidVersion < 29) {
            // setDefaultNightMode applies to every AppCompat activity in the process and can
            // recreate ones already started. On API 29 and above nothing is set here, so the
            // existing mode stays.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }
    }
}
