/*
 * Binds a fade's start and end times and its FadeProvider so that, for each Pair passed to apply,
 * DefaultGainProvider.Builder.a receives all four values together.
 */
package androidx.media3.common.audio;

import android.util.Pair;

import com.google.common.base.Function;

public final class f implements Function {
    public final long a;
    public final DefaultGainProvider.FadeProvider b;
    public final long c;

    public f(long startTimeUs, long endTimeUs, DefaultGainProvider.FadeProvider fadeProvider) {
        this.a = startTimeUs;
        this.b = fadeProvider;
        this.c = endTimeUs;
    }

    @Override // com.google.common.base.Function
    public final Object apply(Object obj) {
        long endTimeUs = this.c;
        Pair pair = (Pair) obj;
        // Arguments go in the order start, provider, end, pair, not in the constructor's order of
        // start, end, provider.
        return DefaultGainProvider.Builder.a(this.a, this.b, endTimeUs, pair);
    }
}
