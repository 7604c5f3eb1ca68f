/*
 * Gathers several small callback interfaces in one class, and the number given at construction
 * chooses the target inside isIncluded, invoke and getGainFactorAt. Each of those methods checks
 * the number against its own set of values, so one kind means different things per interface. The
 * debug-view and cache-key methods ignore the kind. Two static helpers turn a CharSequence into a
 * desugared IntStream.
 */
package androidx.compose.ui.text;

import android.view.SurfaceView;

import androidx.compose.ui.geometry.Rect;
import androidx.media3.common.DebugViewProvider;
import androidx.media3.common.Player;
import androidx.media3.common.audio.DefaultGainProvider;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.cache.CacheKeyFactory;
import androidx.media3.exoplayer.audio.AudioOutput;
import androidx.media3.exoplayer.audio.AudioOutputProvider;

import j$.util.stream.IntStream;
import j$.util.stream.IntStream$VivifiedWrapper;

public final class g implements TextInclusionStrategy, DebugViewProvider, ListenerSet.Event, DefaultGainProvider.FadeProvider, CacheKeyFactory {
    // Selects which target the call is forwarded to.
    public final int a;

    public g(int i) {
        a = i;
    }

    /**
     * Streams Unicode code points, so a surrogate pair counts once: a string holding a single
     * emoji outside the Basic Multilingual Plane yields one value here but two from b, which
     * streams raw chars.
     */
    public static IntStream a(CharSequence sequence) {
        return IntStream$VivifiedWrapper.convert(sequence.codePoints());
    }

    public static IntStream b(CharSequence sequence) {
        return IntStream$VivifiedWrapper.convert(sequence.chars());
    }

    @Override // androidx.media3.common.DebugViewProvider
    public SurfaceView getDebugPreviewSurfaceView(int first, int second) {
        return androidx.media3.common.b.a(first, second);
    }

    @Override // androidx.compose.ui.text.TextInclusionStrategy
    public boolean isIncluded(Rect rect, Rect otherRect) {
        // Only kinds 0 and 1 have their own branch; every other kind, including those meant for
        // the media callbacks below, uses Companion.b.
        switch (this.a) {
            case 0:
                return TextInclusionStrategy.Companion.c(rect, otherRect);
            case 1:
                return TextInclusionStrategy.Companion.a(rect, otherRect);
            default:
                return TextInclusionStrategy.Companion.b(rect, otherRect);
        }
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object obj) {
        // Only kinds 14 and 25 to 28 are matched. All other kinds, for example 0 or 16, cast the
        // listener to AudioOutputProvider.Listener, which throws ClassCastException for any other
        // listener type.
        switch (this.a) {
            case 14:
                ((Player.Listener) obj).onRenderedFirstFrame();
                return;
            case 25:
                ((AudioOutput.Listener) obj).onUnderrun();
                return;
            case 26:
                ((AudioOutput.Listener) obj).onReleased();
                return;
            case 27:
                ((AudioOutput.Listener) obj).onOffloadDataRequest();
                return;
            case 28:
                ((AudioOutput.Listener) obj).onOffloadPresentationEnded();
                return;
            default:
                ((AudioOutputProvider.Listener) obj).onFormatSupportChanged();
                return;
        }
    }

    @Override
    public float getGainFactorAt(long positionUs, long durationUs) {
        switch (this.a) {
            case 16:
                return DefaultGainProvider.d(positionUs, durationUs);
            case 17:
                return DefaultGainProvider.c(positionUs, durationUs);
            case 18:
                return DefaultGainProvider.b(positionUs, durationUs);
            default:
                return DefaultGainProvider.a(positionUs, durationUs);
        }
    }

    @Override
    public String buildCacheKey(DataSpec dataSpec) {
        return androidx.media3.datasource.cache.a_2.a(dataSpec);
    }
}
