// Stands in for androidx.media3:media3-decoder-ffmpeg, which no Maven repository serves: only the
// members OptimizedPlayerFactory calls. It is only built when FfmpegLibrary.isAvailable(), which is
// never, and it supports no format, so the platform decoders play every track.
package androidx.media3.decoder.ffmpeg

import android.os.Handler
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.exoplayer.NoSampleRenderer
import androidx.media3.exoplayer.RendererCapabilities
import androidx.media3.exoplayer.video.VideoRendererEventListener

class ExperimentalFfmpegVideoRenderer(
    allowedJoiningTimeMs: Long,
    eventHandler: Handler?,
    eventListener: VideoRendererEventListener?,
    maxDroppedFramesToNotify: Int,
) : NoSampleRenderer() {
    override fun getName(): String = "ExperimentalFfmpegVideoRenderer"

    override fun supportsFormat(format: Format): Int = RendererCapabilities.create(C.FORMAT_UNSUPPORTED_TYPE)

    override fun render(positionUs: Long, elapsedRealtimeUs: Long) = Unit
}
