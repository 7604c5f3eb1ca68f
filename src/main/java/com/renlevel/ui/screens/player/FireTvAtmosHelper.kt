/*
 * Decides whether the device can output Dolby Atmos by running up to three independent checks in a
 * fixed order and returning true at the first one that succeeds. Each check is wrapped in
 * runCatching, so an exception is logged as a warning and counts as false, and the next check
 * still runs. The Settings.Global check runs only when isAmazonDevice is true, and the AudioTrack
 * probe runs only on API 29 or newer. The object holds no state, so calls may be made in any order
 * and repeated.
 */
package com.renlevel.ui.screens.player

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioDeviceInfo
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.media3.common.util.UnstableApi
import org.json.JSONObject

@UnstableApi
object FireTvAtmosHelper {

    /**
     * Either the manufacturer or the brand string may match, case-insensitively, so a device
     * reporting "amazon" in only one of the two fields still counts.
     */
    fun isAmazonDevice(): Boolean =
        Build.MANUFACTURER.equals("Amazon", ignoreCase = true) ||
            Build.BRAND.equals("Amazon", ignoreCase = true)

    /**
     * Returns true if the current device can decode and output Dolby Atmos.
     *
     * Three detection methods are tried in order:
     * 1. AudioDeviceInfo encoding check
     * 2. Settings.Global audio_platform_capabilities — Amazon Fire TV specific
     * 3. AudioFormat direct playback probe (API 29+)
     */
    fun isAtmosSupported(context: Context): Boolean {
        // Method 1: Inspect HDMI audio output devices for ENCODING_E_AC3_JOC
        val atmosViaDeviceInfo = runCatching {
            val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val outputs = am.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
            // any returns false for an empty device array, so a device with no outputs simply
            // falls through to the next check.
            outputs.any { device ->
                val relevantType =
                    device.type == AudioDeviceInfo.TYPE_HDMI ||
                    device.type == AudioDeviceInfo.TYPE_HDMI_ARC ||
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                        device.type == AudioDeviceInfo.TYPE_HDMI_EARC)
                // A device counts only if it is HDMI, HDMI ARC or, on API 31 and newer, HDMI eARC,
                // and it lists E-AC-3 JOC among its encodings; the SDK guard keeps the eARC
                // constant from being read on older releases.
                relevantType && device.encodings.contains(AudioFormat.ENCODING_E_AC3_JOC)
            }
        }.onFailure {
            Log.w("FireTvAtmosHelper", "AudioDeviceInfo check failed", it)
        }.getOrDefault(false)

        if (atmosViaDeviceInfo) {
            Log.i("FireTvAtmosHelper", "Atmos confirmed via AudioDeviceInfo")
            return true
        }

        // Method 2: Amazon Fire TV Settings.Global capability flag
        val atmosViaSettings = if (isAmazonDevice()) {
            runCatching {
                // A missing setting makes the block return false directly, so no failure is logged
                // for that case.
                val capsJson = Settings.Global.getString(
                    context.contentResolver,
                    "audio_platform_capabilities"
                ) ?: return@runCatching false
                val obj = org.json.JSONObject(capsJson)
                // Two layouts are accepted: a nested "audiocaps" object, or a flat key whose name
                // contains the dots literally. A missing "atmos" object or "enabled" value yields
                // false, but an "audiocaps" value that is not an object makes getJSONObject throw,
                // which the failure handler logs before the result falls back to false.
                val enabled = if (obj.has("audiocaps")) {
                    // JSON structure: {"audiocaps": {"atmos": {"enabled": true}}}
                    obj.getJSONObject("audiocaps")
                        .optJSONObject("atmos")
                        ?.optBoolean("enabled", false) ?: false
                } else if (obj.has("audiocaps.atmos.enabled")) {
                    obj.optBoolean("audiocaps.atmos.enabled", false)
                } else {
                    false
                }
                Log.d("FireTvAtmosHelper", "Settings.Global atmos.enabled=$enabled")
                enabled
            }.onFailure {
                Log.w("FireTvAtmosHelper", "Failed to parse audio_platform_capabilities", it)
            }.getOrDefault(false)
        } else false

        if (atmosViaSettings) {
            Log.i("FireTvAtmosHelper", "Atmos confirmed via Settings.Global")
            return true
        }

        // Method 3: API 29+ — ask AudioTrack if it can play the E-AC-3-JOC (0x12) format at 48 kHz, 5.1.
        // This checks whether the audio pipeline and connected display can handle the format.
        val atmosViaProbe = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The probe describes a 5.1 layout (front left, right, center, LFE, back left, right)
            // at 48000 Hz with media usage and movie content type.
            runCatching {
                val format = AudioFormat.Builder()
                    .setEncoding(AudioFormat.ENCODING_E_AC3_JOC)
                    .setSampleRate(48000)
                    .setChannelMask(
                        AudioFormat.CHANNEL_OUT_FRONT_LEFT or
                        AudioFormat.CHANNEL_OUT_FRONT_RIGHT or
                        AudioFormat.CHANNEL_OUT_FRONT_CENTER or
                        AudioFormat.CHANNEL_OUT_LOW_FREQUENCY or
                        AudioFormat.CHANNEL_OUT_BACK_LEFT or
                        AudioFormat.CHANNEL_OUT_BACK_RIGHT
                    )
                    .build()
                val attrs = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .build()
                // The static isDirectPlaybackSupported call answers without creating an
                // AudioTrack, so there is nothing to release afterwards.
                AudioTrack.isDirectPlaybackSupported(format, attrs)
            }.onFailure {
                Log.w("FireTvAtmosHelper", "isDirectPlaybackSupported check failed", it)
            }.getOrDefault(false)
        } else false

        if (atmosViaProbe) {
            Log.i("FireTvAtmosHelper", "Atmos confirmed via AudioTrack.isDirectPlaybackSupported")
            return true
        }

        // Reached only when every check returned false or was skipped; the manufacturer and brand
        // in the log show whether the Amazon settings check was eligible.
        Log.i("FireTvAtmosHelper", "No Atmos capability detected (manufacturer=${Build.MANUFACTURER} brand=${Build.BRAND})")
        return false
    }
}
