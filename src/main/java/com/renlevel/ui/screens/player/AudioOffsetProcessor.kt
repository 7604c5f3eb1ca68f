package com.renlevel.ui.screens.player

import androidx.media3.common.audio.AudioProcessor
import androidx.media3.common.audio.BaseAudioProcessor
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import java.nio.ByteBuffer
import kotlin.math.abs
import kotlin.math.min

/**
 * Shifts audio relative to video by [offsetMs]. Positive → audio runs later
 * (leading silence equal to the offset); negative → the first [-offsetMs]
 * milliseconds of audio are discarded. Only linear PCM is processed; other
 * encodings bypass this processor.
 */
@UnstableApi
class AudioOffsetProcessor : BaseAudioProcessor() {

    /** Desired audio offset in milliseconds; applied on the next flush. */
    @Volatile var offsetMs: Long = 0L

    private var leadingSilenceBytes = 0
    private var bytesToSkip = 0

    override fun onConfigure(
        inputAudioFormat: AudioProcessor.AudioFormat
    ): AudioProcessor.AudioFormat {
        // Returning NOT_SET leaves this processor inactive for non-PCM input.
        return if (Util.isEncodingLinearPcm(inputAudioFormat.encoding)) inputAudioFormat
        else AudioProcessor.AudioFormat.NOT_SET
    }

    /**
     * The offset is recomputed only here, so a new offsetMs applies after the next flush.
     */
    override fun onFlush() {
        leadingSilenceBytes = 0
        bytesToSkip = 0
        val fmt = inputAudioFormat
        val bytesPerFrame = fmt.bytesPerFrame
        val ms = offsetMs
        if (ms == 0L || bytesPerFrame <= 0 || fmt.sampleRate <= 0) return
        // Example: 250 ms at 48000 Hz with 4-byte frames gives 48000 bytes. Multiplying before
        // dividing keeps sub-second precision.
        val nBytes = (abs(ms) * fmt.sampleRate * bytesPerFrame / 1000L).toInt()
            .let { it / bytesPerFrame * bytesPerFrame } // align to whole frames
        if (nBytes <= 0) return
        if (ms > 0) leadingSilenceBytes = nBytes else bytesToSkip = nBytes
    }

    override fun queueInput(inputBuffer: ByteBuffer) {
        // Drop the front of the stream for a negative (audio-earlier) offset.
        if (bytesToSkip > 0) {
            // A large skip can span several buffers; the leftover carries over to later calls.
            val skip = min(bytesToSkip, inputBuffer.remaining())
            inputBuffer.position(inputBuffer.position() + skip)
            bytesToSkip -= skip
        }
        val remaining = inputBuffer.remaining()
        // Empty input with no pending silence emits no output buffer.
        if (leadingSilenceBytes == 0 && remaining == 0) return

        // Silence is written once, ahead of the first data after a flush.
        val out = replaceOutputBuffer(leadingSilenceBytes + remaining)
        if (leadingSilenceBytes > 0) {
            out.put(ByteArray(leadingSilenceBytes)) // zeros = digital silence
            leadingSilenceBytes = 0
        }
        if (remaining > 0) out.put(inputBuffer)
        // flip readies the buffer for reading by the next stage.
        out.flip()
    }
}
