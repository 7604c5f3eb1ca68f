// Stands in for androidx.media3:media3-decoder-ffmpeg, which no Maven repository serves: only the
// members OptimizedPlayerFactory calls. The native FFmpeg extension is never present, so the player
// keeps the platform decoders.
package androidx.media3.decoder.ffmpeg

object FfmpegLibrary {
    /** Always false: this build carries no FFmpeg native library. */
    @JvmStatic
    fun isAvailable(): Boolean = false
}
