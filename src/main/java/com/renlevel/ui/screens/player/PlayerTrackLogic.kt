/*
 * Turns the player's current tracks into labelled menu choices and picks default audio tracks from
 * them. listTrackChoices builds the TrackChoice list and finds which entry is selected.
 * pickPreferredAudioTrack and pickPassthroughTrack score that same list and return an index into
 * it, so callers must pass a list built from the current tracks. passthroughOptions probes the
 * audio outputs to build the passthrough menu, and pickPassthroughTrack matches tracks against
 * that menu's MIME sets. buildSelectionSignature and subtitleSelectionFor turn a selection into a
 * key string or a snapshot, and the last three functions are shared label helpers.
 */
package com.renlevel.ui.screens.player

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioDeviceInfo
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.os.Build
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import com.renlevel.data.prefs.AppLanguage
import com.renlevel.data.watchlist.ContinueWatchItem
import java.util.Locale

/**
 * Returns a key that changes when the saved choice, the selected audio index or either track
 * signature changes, and returns null when there is nothing saved to apply.
 */
internal fun buildSelectionSignature(
    selected: ContinueWatchItem?,
    selectedAudioIndex: Int,
    audioSignature: String,
    subtitleSignature: String
): String? {
    if (selected == null) return null
    val savedAudioLabel = selected.selectedAudioLabel.orEmpty().trim()
    val savedSubtitleLabel = selected.selectedSubtitleLabel.orEmpty().trim()
    val savedSubtitleEnabled = selected.selectedSubtitleEnabled
    // A saved subtitle flag of false still counts as a request, so a row with only "subtitles off"
    // saved gets a signature.
    val hasRequestedTrackSelection = savedAudioLabel.isNotBlank() ||
        savedSubtitleLabel.isNotBlank() ||
        savedSubtitleEnabled != null
    if (!hasRequestedTrackSelection) return null

    // Example: audio index 1, saved audio "English", no subtitle label, subtitles disabled and
    // signatures "a" and "s" join to "1|English||false|a|s".
    return listOf(
        selectedAudioIndex.toString(),
        savedAudioLabel,
        savedSubtitleLabel,
        savedSubtitleEnabled?.toString().orEmpty(),
        audioSignature,
        subtitleSignature
    ).joinToString(separator = "|")
}

/**
 * Walks every group of the requested type in order and flattens their tracks into one list; the
 * second value is the position of the selected track in that list, not its index within its group.
 */
internal fun listTrackChoices(player: Player, trackType: Int): Pair<List<TrackChoice>, Int?> {
    val choices = mutableListOf<TrackChoice>()
    var selectedIndex: Int? = null
    player.currentTracks.groups.forEach { group ->
        if (group.type != trackType) return@forEach
        for (index in 0 until group.length) {
            // Audio tracks are listed even when isTrackSupported is false, while unsupported video
            // and text tracks are skipped.
            if (trackType != C.TRACK_TYPE_AUDIO && !group.isTrackSupported(index)) continue
            // A track whose format cannot be read is skipped and takes no slot, so later fallback
            // numbers stay consecutive.
            val format = runCatching { group.getTrackFormat(index) }.getOrNull() ?: continue
            val label = when (trackType) {
                C.TRACK_TYPE_AUDIO -> {
                    // Counts the choices already added from all groups, so the fourth listed audio
                    // track falls back to "Audio 4".
                    val idx = choices.size + 1
                    val language = languageDisplayName(format.language)
                    val channels = when (format.channelCount) {
                        2 -> "Stereo"
                        6 -> "5.1"
                        8 -> "7.1"
                        1 -> "Mono"
                        else -> ""
                    }
                    val codec = codecDisplayName(format.sampleMimeType)
                    // The tag is left out when the codec name already mentions it
                    val immersiveTag = detectImmersiveFormat(format)?.takeIf { !codec.contains(it) }
                    // Integer division drops the remainder, so 640000 bps becomes "640 kbps";
                    // unknown or non-positive bitrates add nothing.
                    val bitrate = format.bitrate.takeIf { it > 0 }?.let { "${it / 1000} kbps" }.orEmpty()
                    listOfNotNull(language, channels, codec, immersiveTag, bitrate)
                        .filter { it.isNotBlank() }
                        .joinToString(" • ")
                        .ifBlank { "Audio $idx" }
                }
                C.TRACK_TYPE_VIDEO -> {
                    val resolution = format.height.takeIf { it > 0 }?.let { "${it}p" }.orEmpty()
                    val codec = codecDisplayName(format.sampleMimeType)
                    val bitrate = format.bitrate.takeIf { it > 0 }?.let { "${it / 1000} kbps" }.orEmpty()
                    listOf(resolution, codec, bitrate)
                        .filter { it.isNotBlank() }
                        .joinToString(" • ")
                        .ifBlank { "Track ${index + 1}" }
                }
                C.TRACK_TYPE_TEXT -> {
                    val idx = choices.size + 1
                    val explicitLabel = format.label?.takeIf { it.isNotBlank() }
                    val language = languageDisplayName(format.language).takeIf { it.isNotBlank() }
                    // Only accessibility channels 1 to 4 give a "CC1" to "CC4" part; any other
                    // value is ignored.
                    val ccChannel = format.accessibilityChannel.takeIf { it in 1..4 }?.let { "CC$it" }
                    // Uses the MIME subtype, so "text/vtt" shows as "VTT"; a MIME type with no
                    // slash gives nothing.
                    val codec = format.sampleMimeType
                        ?.substringAfter('/', "")
                        ?.takeIf { it.isNotBlank() }
                        ?.uppercase(Locale.ENGLISH)
                    listOfNotNull(explicitLabel, language, ccChannel, codec)
                        .joinToString(" • ")
                        .ifBlank { "Subtitle $idx" }
                }
                else -> format.label?.takeIf { it.isNotBlank() } ?: "Track ${choices.size + 1}"
            }
            // Labels are shown on one line, so tabs and line breaks become spaces, runs of
            // whitespace collapse and the ends are trimmed.
            val normalizedLabel = label
                .replace(Regex("[\\n\\r\\t]+"), " ")
                .replace(Regex("\\s+"), " ")
                .trim()
            // If more than one track reports selected, the last one listed wins.
            if (group.isTrackSelected(index)) {
                selectedIndex = choices.size
            }
            choices += TrackChoice(
                label = normalizedLabel,
                group = group,
                trackIndex = index
            )
        }
    }
    // The index is null when no listed track is selected.
    return choices to selectedIndex
}

/**
 * The subtitle menu's entry 0 means off, so menu position n maps to subtitleChoices[n - 1]; for
 * example, position 2 reads subtitleChoices[1].
 */
internal fun subtitleSelectionFor(
    selectedIndex: Int,
    subtitleChoices: List<TrackChoice>
): SubtitleSelectionSnapshot {
    if (selectedIndex == 0) {
        return SubtitleSelectionSnapshot(enabled = false, label = null)
    }
    // An out-of-range position still reports subtitles as enabled, but with a null label.
    val selectedChoice = subtitleChoices.getOrNull(selectedIndex - 1)
    return SubtitleSelectionSnapshot(
        enabled = true,
        label = selectedChoice?.label?.takeIf { it.isNotBlank() }
    )
}

/**
 * "Auto" is always the first option and is the only one returned when no external sink is found
 * and no Atmos support is reported, or when the API level is below Q without that report.
 */
internal fun passthroughOptions(context: Context): List<PassthroughOption> {
    val options = mutableListOf(PassthroughOption("Auto", emptySet()))
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    // Any failure while querying devices is treated as having no outputs.
    val outputDevices = runCatching {
        audioManager?.getDevices(AudioManager.GET_DEVICES_OUTPUTS)?.toList().orEmpty()
    }.getOrDefault(emptyList())

    // Bluetooth A2DP counts as an external sink here but is left out of deviceEncodings below.
    val hasExternalSink = runCatching {
        outputDevices.any { device ->
            device.type == AudioDeviceInfo.TYPE_HDMI ||
                device.type == AudioDeviceInfo.TYPE_HDMI_ARC ||
                device.type == AudioDeviceInfo.TYPE_HDMI_EARC ||
                device.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP ||
                device.type == AudioDeviceInfo.TYPE_USB_DEVICE ||
                device.type == AudioDeviceInfo.TYPE_DOCK ||
                device.type == AudioDeviceInfo.TYPE_USB_HEADSET
        }
    }.getOrDefault(false)
    
    // The union of encodings that wired outputs report is used only by the pre-Q check inside
    // isSupported.
    val deviceEncodings = runCatching {
        outputDevices
            .filter { device ->
                device.type == AudioDeviceInfo.TYPE_HDMI ||
                    device.type == AudioDeviceInfo.TYPE_HDMI_ARC ||
                    device.type == AudioDeviceInfo.TYPE_HDMI_EARC ||
                    device.type == AudioDeviceInfo.TYPE_USB_DEVICE ||
                    device.type == AudioDeviceInfo.TYPE_DOCK ||
                    device.type == AudioDeviceInfo.TYPE_USB_HEADSET
            }
            .flatMap { device -> device.encodings.toList() }
            .toSet()
    }.getOrDefault(emptySet())

    val isAmazon = FireTvAtmosHelper.isAmazonDevice()
    val isAtmosIndicated = isAmazon && FireTvAtmosHelper.isAtmosSupported(context)

    // Without an external sink, Fire TV hardware that reports Atmos support still gets the options.
    if (!hasExternalSink && !isAtmosIndicated) {
        return options
    }
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !isAtmosIndicated) {
        return options
    }

    // The attributes describe movie playback for media, and every isSupported probe uses them.
    val audioAttributes = AudioAttributes.Builder()
        .setUsage(AudioAttributes.USAGE_MEDIA)
        .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
        .build()

    fun isSupported(encoding: Int, channels: Int): Boolean {
        // Fire TV hardware reporting Atmos support is trusted for the Dolby encodings
        if (isAtmosIndicated && encoding in listOf(18, 6, 5)) return true
        
        // On Q and later, each encoding is probed as a 48 kHz direct-playback format with the
        // given channel mask; a probe that throws counts as unsupported.
        val hdmiSupported = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            runCatching {
                val format = AudioFormat.Builder()
                    .setEncoding(encoding)
                    .setSampleRate(48_000)
                    .setChannelMask(channels)
                    .build()
                AudioTrack.isDirectPlaybackSupported(format, audioAttributes)
            }.getOrDefault(false)
        } else {
            // Before Q this is reached only when Atmos support was reported, and it falls back to
            // the encodings that wired outputs report.
            encoding in deviceEncodings
        }
        return hdmiSupported
    }

    // Options are added in this order, which is also their order in the menu.
    if (isSupported(AudioFormat.ENCODING_E_AC3_JOC, AudioFormat.CHANNEL_OUT_5POINT1)) {
        options += PassthroughOption("Dolby Atmos", setOf("audio/eac3-joc"))
    }

    if (isSupported(AudioFormat.ENCODING_E_AC3, AudioFormat.CHANNEL_OUT_5POINT1)) {
        // This option also lists "audio/eac3-joc", so E-AC3 JOC tracks still match it when only
        // plain E-AC3 probes as supported.
        options += PassthroughOption("Dolby Digital+", setOf("audio/eac3", "audio/eac3-joc"))
    }

    if (isSupported(AudioFormat.ENCODING_AC3, AudioFormat.CHANNEL_OUT_5POINT1)) {
        options += PassthroughOption("Dolby Digital", setOf("audio/ac3"))
    }

    // This option is added whenever E-AC3 or AC3 passes its probe, and it matches both of those
    // MIME types.
    if (
        isSupported(AudioFormat.ENCODING_E_AC3, AudioFormat.CHANNEL_OUT_5POINT1) ||
        isSupported(AudioFormat.ENCODING_AC3, AudioFormat.CHANNEL_OUT_5POINT1)
    ) {
        options += PassthroughOption("Auro-3D", setOf("audio/eac3", "audio/ac3"))
    }

    if (isSupported(AudioFormat.ENCODING_DOLBY_TRUEHD, AudioFormat.CHANNEL_OUT_7POINT1_SURROUND)) {
        options += PassthroughOption("Dolby TrueHD", setOf("audio/true-hd"))
    }

    if (isSupported(AudioFormat.ENCODING_DTS_HD, AudioFormat.CHANNEL_OUT_7POINT1_SURROUND)) {
        options += PassthroughOption("DTS-HD", setOf("audio/vnd.dts.hd", "audio/vnd.dts.uhd;profile=p2"))
    }

    if (isSupported(AudioFormat.ENCODING_DTS, AudioFormat.CHANNEL_OUT_5POINT1)) {
        options += PassthroughOption("DTS", setOf("audio/vnd.dts"))
    }

    // Duplicate labels are compared without case, and the first one added is kept.
    return options
        .distinctBy { it.label.lowercase(Locale.ENGLISH) }
}

/**
 * Returns the best-scoring position in choices, or null; strict greater-than keeps the earlier
 * track on ties.
 */
internal fun pickPreferredAudioTrack(
    choices: List<TrackChoice>,
    appLanguage: AppLanguage,
    preferMultichannel: Boolean
): Int? {
    val languageTokens = languageKeywords(appLanguage)
    var bestIndex: Int? = null
    // Starting at Int.MIN_VALUE lets a negative score still win when multichannel is preferred.
    var bestScore = Int.MIN_VALUE
    choices.forEachIndexed { index, choice ->
        val format = runCatching { choice.group.getTrackFormat(choice.trackIndex) }.getOrNull() ?: return@forEachIndexed
        val label = choice.label
        val language = format.language.orEmpty().trim().lowercase(Locale.ENGLISH)
        val displayLabel = label.trim().lowercase(Locale.ENGLISH)
        val formatLabel = format.label.orEmpty().trim().lowercase(Locale.ENGLISH)
        // A track matches on an exact code, a "code-region" tag, or the token appearing as a whole
        // word in the display label or the format label.
        val hasPreferredLanguage = languageTokens.any { token ->
            val wordPattern = Regex("\\b${Regex.escape(token)}\\b")
            language == token || language.startsWith("$token-") ||
                wordPattern.containsMatchIn(displayLabel) || wordPattern.containsMatchIn(formatLabel)
        }
        // Without the multichannel preference, tracks that do not match the language are never
        // scored, so each candidate scores at least 80.
        if (!hasPreferredLanguage && !preferMultichannel) return@forEachIndexed

        var score = 0
        if (hasPreferredLanguage) score += 100
        if ((format.selectionFlags and C.SELECTION_FLAG_DEFAULT) != 0) score += 20
        if ((format.roleFlags and C.ROLE_FLAG_MAIN) != 0) score += 10
        if ((format.roleFlags and C.ROLE_FLAG_COMMENTARY) != 0) score -= 20

        // Worked score: a preferred-language, default-flagged stereo AAC track scores 100 + 20 -
        // 40 - 8 = 72, and a preferred-language 5.1 E-AC-3 track 100 + 12 + 16 = 128.
        if (preferMultichannel) {
            // Zero or an unset channel count changes nothing here, and three or more channels add
            // 12.
            when (format.channelCount) {
                1, 2 -> score -= 40
                else -> if (format.channelCount >= 3) score += 12
            }
            when (format.sampleMimeType) {
                MimeTypes.AUDIO_AAC,
                MimeTypes.AUDIO_OPUS,
                MimeTypes.AUDIO_FLAC,
                MimeTypes.AUDIO_MPEG,
                MimeTypes.AUDIO_MPEG_L2,
                MimeTypes.AUDIO_RAW,
                MimeTypes.AUDIO_VORBIS -> score -= 8
                MimeTypes.AUDIO_TRUEHD,
                MimeTypes.AUDIO_DTS,
                MimeTypes.AUDIO_DTS_HD,
                MimeTypes.AUDIO_DTS_X,
                MimeTypes.AUDIO_AC3,
                MimeTypes.AUDIO_E_AC3,
                MimeTypes.AUDIO_E_AC3_JOC -> score += 16
            }
        }

        if (score > bestScore) {
            bestScore = score
            bestIndex = index
        }
    }
    // When multichannel is preferred, the best track is returned even if its score is negative;
    // otherwise a candidate must score above zero.
    return when {
        preferMultichannel -> bestIndex
        bestIndex != null && bestScore > 0 -> bestIndex
        else -> null
    }
}

/**
 * Scores each track by codec and immersive format against the chosen passthrough mode and returns
 * its position, or null when no track scores above zero.
 */
internal fun pickPassthroughTrack(
    choices: List<TrackChoice>,
    passthroughMode: PassthroughOption?,
    allOptions: List<PassthroughOption>
): Int? {
    var effectiveMode = passthroughMode
    // Auto expands to every MIME type in the other options, leaving out "Auto" and "Disabled"; a
    // null mode, or an empty union, leaves preferredMimes empty, and then every track counts as a
    // match.
    if (effectiveMode != null && effectiveMode.label.equals("Auto", ignoreCase = true)) {
        val allSupportedMimes = allOptions
            .filter { !it.label.equals("Auto", ignoreCase = true) && !it.label.equals("Disabled", ignoreCase = true) }
            .flatMap { it.preferredMimeTypes }
            .toSet()
        effectiveMode = PassthroughOption(
            label = effectiveMode.label,
            preferredMimeTypes = allSupportedMimes
        )
    }

    var bestIndex: Int? = null
    var bestScore = Int.MIN_VALUE
    choices.forEachIndexed { index, choice ->
        val format = runCatching { choice.group.getTrackFormat(choice.trackIndex) }.getOrNull() ?: return@forEachIndexed
        val preferredMimes = effectiveMode?.preferredMimeTypes.orEmpty()
        val mime = format.sampleMimeType
        val immersiveFormat = detectImmersiveFormat(format)
        val modeLabel = effectiveMode?.label.orEmpty().lowercase(Locale.ENGLISH)
        // Lets an immersive track match an Atmos, DTS:X or Auro mode even when its MIME type is
        // not in the mode's set; the Atmos case also accepts a track with no MIME type.
        val isImmersiveMatch = when {
            modeLabel.contains("atmos") -> immersiveFormat == "Atmos" && (mime == MimeTypes.AUDIO_E_AC3_JOC || mime == MimeTypes.AUDIO_E_AC3 || mime == MimeTypes.AUDIO_TRUEHD || mime == null || mime.isBlank())
            modeLabel.contains("dts") && modeLabel.contains("x") -> immersiveFormat == "DTS:X"
            modeLabel.contains("auro") -> immersiveFormat == "Auro-3D"
            else -> false
        }
        val isMimeMatch = preferredMimes.isEmpty() || mime in preferredMimes || isImmersiveMatch
        
        var score = 0
        if (isMimeMatch) {
            when (mime) {
                MimeTypes.AUDIO_E_AC3_JOC -> score += 1400
                MimeTypes.AUDIO_TRUEHD -> if (immersiveFormat == "Atmos") score += 1350 else score += 1250
                MimeTypes.AUDIO_DTS_X -> score += 1300
                MimeTypes.AUDIO_DTS_HD -> score += 1200
                MimeTypes.AUDIO_E_AC3 -> if (immersiveFormat == "Atmos") score += 1180 else score += 1100
                MimeTypes.AUDIO_AC3 -> score += 1000
                MimeTypes.AUDIO_DTS -> score += 950
            }
            // detectImmersiveFormat reports Atmos for the JOC MIME type, so a JOC track gets both
            // 1400 and 180.
            when (immersiveFormat) {
                "Atmos" -> score += 180
                "Auro-3D" -> score += 220
                "DTS:X" -> score += 170
            }
            // Tracks with neither a passthrough codec nor an immersive tag keep a score of 0
            if (score != 0) {
                if ((format.selectionFlags and C.SELECTION_FLAG_DEFAULT) != 0) score += 30
                // Each channel adds 3, so 8 channels add 24.
                score += format.channelCount.coerceAtLeast(0) * 3
                // Adds 1 per full 128000 bps, capped at 40; worked example: a default E-AC3 JOC
                // track with 6 channels at 768000 bps scores 1400 + 180 + 30 + 18 + 6 = 1634.
                score += (format.bitrate.coerceAtLeast(0) / 128_000).coerceAtMost(40)
            }
        }

        if (score > bestScore) {
            bestScore = score
            bestIndex = index
        }
    }
    
    // Because bestScore starts at Int.MIN_VALUE, a list where every track scores 0 still sets
    // bestIndex, and this check turns that case into null.
    return if (bestIndex != null && bestScore > 0) {
        bestIndex
    } else {
        null
    }
}

/**
 * Checks the MIME type and then the label plus codecs text, lowercased; Atmos is tested first, so
 * text containing both "atmos" and "auro" reports Atmos.
 */
internal fun detectImmersiveFormat(format: Format): String? {
    val mime = format.sampleMimeType
    // The space keeps the end of the label and the start of the codecs from joining into one word.
    val label = buildString {
        append(format.label.orEmpty())
        append(' ')
        append(format.codecs.orEmpty())
    }.lowercase(Locale.ENGLISH)
    return when {
        mime == MimeTypes.AUDIO_E_AC3_JOC ||
            label.contains("atmos") ||
            label.contains("joc") -> "Atmos"
        label.contains("auro") -> "Auro-3D"
        mime == MimeTypes.AUDIO_DTS_X ||
            label.contains("dts:x") ||
            label.contains("dtsx") -> "DTS:X"
        else -> null
    }
}

/**
 * Returns "" for a blank or undetermined language, so callers can drop the part.
 */
internal fun languageDisplayName(language: String?): String {
    val normalized = language.orEmpty().trim()
    if (normalized.isBlank() || normalized.equals(C.LANGUAGE_UNDETERMINED, ignoreCase = true)) return ""
    // Underscores become hyphens so that a code such as "en_US" parses as the tag "en-US" and
    // shows as "English".
    val languageTag = normalized.replace('_', '-')
    val locale = Locale.forLanguageTag(languageTag)
    // When the locale has no English name, the uppercased tag is shown instead.
    val displayName = locale.getDisplayLanguage(Locale.ENGLISH)
        .trim()
        .ifBlank { languageTag.uppercase(Locale.ROOT) }
    return displayName.replaceFirstChar { char -> char.uppercase(Locale.ROOT) }
}

/**
 * Unmapped types show their subtype in upper case, so "audio/vorbis" gives "VORBIS", and null
 * gives "".
 */
internal fun codecDisplayName(mime: String?): String = when (mime) {
    MimeTypes.AUDIO_AAC -> "AAC"
    MimeTypes.AUDIO_AC3 -> "AC3"
    MimeTypes.AUDIO_E_AC3 -> "E-AC3"
    MimeTypes.AUDIO_E_AC3_JOC -> "E-AC3 JOC (Atmos)"
    MimeTypes.AUDIO_DTS -> "DTS"
    MimeTypes.AUDIO_DTS_HD -> "DTS-HD"
    MimeTypes.AUDIO_DTS_X -> "DTS:X"
    MimeTypes.AUDIO_TRUEHD -> "TrueHD"
    MimeTypes.AUDIO_FLAC -> "FLAC"
    MimeTypes.AUDIO_MPEG -> "MP3"
    MimeTypes.AUDIO_MPEG_L2 -> "MP3"
    MimeTypes.AUDIO_OPUS -> "Opus"
    MimeTypes.AUDIO_RAW -> "PCM"
    MimeTypes.VIDEO_AV1 -> "AV1"
    MimeTypes.VIDEO_H264 -> "AVC"
    MimeTypes.VIDEO_H265 -> "HEVC"
    else -> mime?.substringAfter('/', "")?.uppercase(Locale.ROOT).orEmpty()
}

/**
 * Each token is matched as an exact language code, a prefix before '-', or a whole word of a track
 * label.
 */
internal fun languageKeywords(language: AppLanguage): List<String> = when (language) {
    AppLanguage.TAMIL -> listOf("ta", "tam", "tamil")
    AppLanguage.HINDI -> listOf("hi", "hin", "hindi")
    AppLanguage.TELUGU -> listOf("te", "tel", "telugu")
    AppLanguage.MALAYALAM -> listOf("ml", "mal", "malayalam")
    AppLanguage.ENGLISH -> listOf("en", "eng", "english")
}
