package com.renlevel.ui.screens.player

import android.net.Uri
import androidx.media3.common.PlaybackException
import java.security.cert.CertPathValidatorException
import java.security.cert.CertificateExpiredException
import java.security.cert.CertificateNotYetValidException
import java.util.Locale

/**
 * Concatenation of every byte of error context we can pull out of a PlaybackException
 * (messages, class names, cause chain, stack traces). Used by the SSL and codec
 * predicates below as the haystack to substring-match against.
 */
fun buildErrorDump(e: PlaybackException): String = buildString {
    // The result holds messages and class names for the whole cause chain plus stack traces. The
    // direct cause's trace appears twice, which does not matter for contains() checks.
    append(e.message.orEmpty()); append('\n')
    append(e.errorCodeName); append('\n')
    generateSequence(e as Throwable) { it.cause }.forEach {
        append(it.javaClass.name); append('\n')
        append(it.message.orEmpty()); append('\n')
    }
    append(e.stackTraceToString()); append('\n')
    e.cause?.let { append(it.stackTraceToString()); append('\n') }
}

/**
 * Returns true at the first expired or not-yet-valid certificate anywhere in the chain. A
 * CertPathValidatorException counts only when its message contains the exact, case-sensitive
 * phrase.
 */
fun isCertificateTimeError(error: PlaybackException): Boolean {
    for (throwable in generateSequence(error as Throwable) { it.cause }) {
        when (throwable) {
            is CertificateNotYetValidException,
            is CertificateExpiredException -> return true
            is CertPathValidatorException -> {
                if (throwable.message?.contains("timestamp check failed") == true) return true
            }
        }
    }
    return false
}

fun isSslIpAddressError(error: PlaybackException): Boolean {
    // Locale.ENGLISH keeps lowercasing independent of the device locale, so the ASCII needles
    // still match.
    val haystack = buildErrorDump(error).lowercase(Locale.ENGLISH)
    // SSL/connection-level failure
    val sslFailure = haystack.contains("sslhandshakeexception")
        || haystack.contains("ssl handshake")
        || haystack.contains("connection closed")
        || haystack.contains("sockettimeoutexception") && haystack.contains("connecttls")
        || haystack.contains("sockettimeoutexception") && haystack.contains("read timed out")
    // URL contains a raw IP address (not a domain name)
    val ipInUrl = Regex("""https?://\d{1,3}\.\d{1,3}\.\d{1,3}\.\d{1,3}(?::\d+)?/""").containsMatchIn(haystack)
    return sslFailure && ipInUrl
}

fun isLegacyMediaCodecError(error: PlaybackException): Boolean {
    val haystack = buildErrorDump(error).lowercase(Locale.ENGLISH)
    val decoderFailure = haystack.contains("error_code_decoding_failed")
        || haystack.contains("decoder failed")
        || haystack.contains("mediacodecaudiorenderer")
    val audioMp3 = haystack.contains("c2.android.mp3.decoder")
        || haystack.contains("audio/mpeg")
    val xvidVideo = haystack.contains(".avi")
        || haystack.contains("xvid")
    return decoderFailure && audioMp3 && xvidVideo
}

fun isHevcCodecError(error: PlaybackException): Boolean {
    val haystack = buildErrorDump(error).lowercase(Locale.ENGLISH)
    val videoCodecFailure = haystack.contains("mediacodecvideorenderer")
        || haystack.contains("mediacodecvideodecoder")
        || haystack.contains("video codec")
    val hevcMarker = haystack.contains("video/hevc")
        || haystack.contains("hvc1")
        || haystack.contains("hevc")
        || haystack.contains("x265")
    val capabilityFailure = haystack.contains("no_exceeds_capabilities")
        || haystack.contains("exceeds selected codec")
        || haystack.contains("exceeds_capabilities")
        || haystack.contains("decoder failed")
    // All three groups must hit. "decoder failed" alone also satisfies the capability group.
    return videoCodecFailure && hevcMarker && capabilityFailure
}

/**
 * Masks any query-parameter whose name looks credential-like before the URL is
 * printed into diagnostics. The host:port and path are preserved so the output
 * still identifies the exact stream.
 */
fun redactUrlCredentials(raw: String): String {
    // Any parse failure returns a placeholder, never the raw URL.
    return try {
        val parsed = Uri.parse(raw)
        val builder = parsed.buildUpon()
        val sensitive = setOf("username", "password", "user", "pass", "token", "key")
        val query = parsed.query
        // This case-insensitive substring test on the raw query only chooses whether to rebuild.
        // Masking below compares whole names ignoring case, so "monkey=1" triggers a rebuild but
        // nothing is masked.
        if (query == null || sensitive.none { query.contains(it, ignoreCase = true) }) return raw
        builder.clearQuery()
        // queryParameterNames is a set and getQueryParameter returns the first value, so repeated
        // parameters collapse into one.
        for (name in parsed.queryParameterNames) {
            val value = if (sensitive.any { name.equals(it, ignoreCase = true) }) "***" else (parsed.getQueryParameter(name) ?: "")
            builder.appendQueryParameter(name, value)
        }
        builder.build().toString()
    } catch (_: Exception) {
        "[url-parse-error]"
    }
}
