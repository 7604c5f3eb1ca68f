/*
 * Builds two one-line diagnostic strings for the player. The first covers device identity, each
 * audio output device, direct-playback support for several surround formats and, on Amazon
 * devices, a platform audio setting. The second covers the default display's active and supported
 * modes, HDR capabilities and density. Segments go into one StringBuilder, separated by " | ", and
 * fields from newer APIs appear only when SDK_INT is high enough. Most audio queries sit in
 * runCatching and fall back to false, -1, "n/a" or empty instead of throwing, and the two methods
 * share no state.
 */
package com.renlevel.ui.screens.player

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.display.DisplayManager
import android.media.AudioAttributes
import android.media.AudioDeviceInfo
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.Display
import androidx.media3.common.util.UnstableApi

/**
 * One-line diagnostic snapshots of the device's audio outputs and display
 * capabilities.
 */
@SuppressLint
@UnstableApi
object PlayerDebugSnapshot {
    /**
     * isAmazonDevice is called directly, while isAtmosSupported is wrapped and reports false if it
     * throws.
     */
    fun buildAudioDebugInfo(context: Context): String = buildString {
        append("manufacturer=${Build.MANUFACTURER}")
        append(" brand=${Build.BRAND}")
        append(" model=${Build.MODEL}")
        append(" sdk=${Build.VERSION.SDK_INT}")
        append(" android=${Build.VERSION.RELEASE}")
        append(" isAmazon=${FireTvAtmosHelper.isAmazonDevice()}")
        append(" | atmos_detected=${runCatching { FireTvAtmosHelper.isAtmosSupported(context) }.getOrDefault(false)}")

        val am = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        // A missing AudioManager or a throwing getDevices both give an empty array, so
        // output_devices=0 and no device brackets follow.
        val outputs = runCatching { am?.getDevices(AudioManager.GET_DEVICES_OUTPUTS) }.getOrNull().orEmpty()
        append(" | output_devices=${outputs.size}")
        outputs.forEach { dev ->
            val enc = dev.encodings.joinToString { it.toString() }.ifBlank { "none" }
            // TYPE_HDMI_EARC is checked only on API 31 (S) and later, and any other unlisted type
            // prints as dev_type=<n>.
            val typeName = when (dev.type) {
                AudioDeviceInfo.TYPE_HDMI -> "HDMI"
                AudioDeviceInfo.TYPE_HDMI_ARC -> "HDMI_ARC"
                AudioDeviceInfo.TYPE_USB_DEVICE -> "USB"
                AudioDeviceInfo.TYPE_BLUETOOTH_A2DP -> "BT_A2DP"
                AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> "BUILTIN_SPK"
                AudioDeviceInfo.TYPE_WIRED_HEADPHONES -> "WIRED_HP"
                AudioDeviceInfo.TYPE_WIRED_HEADSET -> "WIRED_HS"
                AudioDeviceInfo.TYPE_DOCK -> "DOCK"
                AudioDeviceInfo.TYPE_LINE_DIGITAL -> "LINE_DIG"
                AudioDeviceInfo.TYPE_USB_HEADSET -> "USB_HS"
                AudioDeviceInfo.TYPE_BUS -> "BUS"
                else -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                    dev.type == AudioDeviceInfo.TYPE_HDMI_EARC
                ) "HDMI_eARC" else "dev_type=${dev.type}"
            }
            // The bracket opened here is closed by the append("]") below, and optional rates and
            // profiles fall in between.
            append(" | [$typeName id=${dev.id} name=\"${dev.productName}\" encodings=[$enc]")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Rates are sorted ascending, and an empty list adds nothing rather than rates=[].
                val rates = dev.sampleRates.sorted().joinToString(",")
                if (rates.isNotBlank()) append(" rates=[$rates]")
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Only the count of audio profiles is printed, and only when there is at least
                // one.
                val profiles = dev.audioProfiles
                if (profiles.isNotEmpty()) append(" profiles=${profiles.size}")
            }
            append("]")
        }

        // The method is looked up by reflection, so a missing method, a failed invoke or a null
        // AudioManager all print n/a.
        val hdmiSystemAudio = runCatching {
            AudioManager::class.java.getMethod("isHdmiSystemAudioSupported").invoke(am)
        }.getOrElse { "n/a" }
        append(" | hdmiSystemAudio=$hdmiSystemAudio")

        // A failed query shows up as nativeSampleRate=-1Hz.
        val nativeRate = runCatching {
            AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC)
        }.getOrDefault(-1)
        append(" nativeSampleRate=${nativeRate}Hz")

        // On releases below API 29 (Q) the whole direct_playback segment is left out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val attrs = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .build()
            // TrueHD and DTS-HD are probed with a 7.1 channel mask, and the other formats with
            // 5.1.
            val probes = listOf(
                "Atmos" to (AudioFormat.ENCODING_E_AC3_JOC to AudioFormat.CHANNEL_OUT_5POINT1),
                "DD+" to (AudioFormat.ENCODING_E_AC3 to AudioFormat.CHANNEL_OUT_5POINT1),
                "DD" to (AudioFormat.ENCODING_AC3 to AudioFormat.CHANNEL_OUT_5POINT1),
                "TrueHD" to (AudioFormat.ENCODING_DOLBY_TRUEHD to AudioFormat.CHANNEL_OUT_7POINT1_SURROUND),
                "DTS-HD" to (AudioFormat.ENCODING_DTS_HD to AudioFormat.CHANNEL_OUT_7POINT1_SURROUND),
                "DTS" to (AudioFormat.ENCODING_DTS to AudioFormat.CHANNEL_OUT_5POINT1),
            )
            val probeStr = probes.joinToString(" ") { (label, encodingAndMask) ->
                val (encoding, channelMask) = encodingAndMask
                // Each format is tested at 48000 Hz with the shared media/movie attributes, and an
                // exception counts as unsupported, giving output such as "Atmos=Y DD+=Y DD=N".
                val supported = runCatching {
                    AudioTrack.isDirectPlaybackSupported(
                        AudioFormat.Builder()
                            .setEncoding(encoding)
                            .setSampleRate(48000)
                            .setChannelMask(channelMask)
                            .build(),
                        attrs,
                    )
                }.getOrDefault(false)
                "$label=${if (supported) "Y" else "N"}"
            }
            append(" | direct_playback: $probeStr")
        }

        // The global setting is truncated to 500 characters, and a null, blank or unreadable value
        // adds nothing.
        if (FireTvAtmosHelper.isAmazonDevice()) {
            runCatching {
                Settings.Global.getString(
                    context.contentResolver,
                    "audio_platform_capabilities"
                )
            }.getOrNull()?.let { if (it.isNotBlank()) append(" | amazon_caps: ${it.take(500)}") }
        }
    }

    /**
     * One-line summary of every display mode the device reports, plus the active
     * mode.
     */
    @Suppress("DEPRECATION")
    fun buildDisplayDebugInfo(context: Context): String = buildString {
        val sdk = Build.VERSION.SDK_INT
        val displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager
        val d = displayManager?.getDisplay(Display.DEFAULT_DISPLAY)

        // With no DisplayManager or no default display, the result is only "display unavailable".
        if (d == null) {
            append("display unavailable")
            return@buildString
        }
        // "%.3f" uses the default locale, so the decimal separator can vary, as in 3840x2160
        // @59.940Hz or @59,940Hz.
        val active = d.mode
        append("active=${active.physicalWidth}x${active.physicalHeight} @${"%.3f".format(active.refreshRate)}Hz")

        // Each supported mode uses the same format as the active mode, without the space before @.
        val modes = d.supportedModes.joinToString(", ") { mode ->
            "${mode.physicalWidth}x${mode.physicalHeight}@${"%.3f".format(mode.refreshRate)}Hz"
        }
        append(" | all_modes: $modes")

        // HDR capabilities tell us which HDR types the panel advertises.
        if (sdk >= Build.VERSION_CODES.N) {
            // Below API 24 (N) neither hdr_types nor hdr=none appears.
            val hdr = d.hdrCapabilities
            if (hdr != null) {
                // HDR10+ is recognised only on API 29 and later, and any other unknown type prints
                // as type=<n>.
                val supported = hdr.supportedHdrTypes.joinToString { type ->
                    when (type) {
                        Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION -> "DV"
                        Display.HdrCapabilities.HDR_TYPE_HDR10 -> "HDR10"
                        Display.HdrCapabilities.HDR_TYPE_HLG -> "HLG"
                        else -> if (sdk >= Build.VERSION_CODES.Q &&
                            type == Display.HdrCapabilities.HDR_TYPE_HDR10_PLUS
                        ) "HDR10+" else "type=$type"
                    }
                }
                append(" | hdr_types=[$supported]")
                // The luminance values are printed exactly as the platform reports them, without
                // formatting.
                append(" maxLum=${hdr.desiredMaxLuminance}")
                append(" minLum=${hdr.desiredMinLuminance}")
                append(" maxAvgLum=${hdr.desiredMaxAverageLuminance}")
            } else {
                append(" | hdr=none")
            }
        }
        if (sdk >= Build.VERSION_CODES.O) {
            // isHdr is available from API 26.
            append(" | isHdr=${d.isHdr}")
        }

        // getMetrics is deprecated, and the method's DEPRECATION suppression covers this call.
        val metrics = DisplayMetrics().also { d.getMetrics(it) }
        append(" | dpi=${metrics.densityDpi}")
    }
}
