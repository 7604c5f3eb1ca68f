/*
 * Parses SRT text into cues sorted by start time. It skips any block that lacks a timing line, a
 * parseable start or end, or visible text.
 */
package com.renlevel.ui.screens.player

import java.io.File

internal fun parseSrtFile(subtitleFile: File): List<SrtCue> {
    val content = subtitleFile.readText()
    val cues = mutableListOf<SrtCue>()
    // Line endings are normalised first so that blank lines split blocks in CRLF files as well.
    val blocks = content.replace("\r\n", "\n").split(Regex("\n{2,}"))

    for (block in blocks) {
        val lines = block.trim().lines()
        if (lines.size < 2) continue

        val timingIndex = lines.indexOfFirst { it.contains("-->") }
        if (timingIndex < 0) continue

        val arrowParts = lines[timingIndex].split("-->")
        if (arrowParts.size < 2) continue

        val start = parseTimestampMs(arrowParts[0].trim()) ?: continue
        // Anything after the first space in the end time, such as position settings, is dropped
        // before parsing.
        val end = parseTimestampMs(arrowParts[1].trim().substringBefore(" ")) ?: continue

        val rawText = lines.drop(timingIndex + 1).joinToString("\n")
        // Markup tags such as <i> are stripped, and the text may span several lines.
        val cleanedText = rawText.replace(Regex("<[^>]+>"), "").trim()
        if (cleanedText.isBlank()) continue

        cues.add(SrtCue(startMs = start, endMs = end, text = cleanedText))
    }

    return cues.sortedBy { it.startMs }
}
