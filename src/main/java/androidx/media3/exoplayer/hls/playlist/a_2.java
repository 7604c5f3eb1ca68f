/*
 * Implements many unrelated factory and callback interfaces in one class. The number given at
 * construction selects a target only in the no-argument createExtractors, evaluate and
 * getConstructor, and each reads it on its own scale, so kind 15 yields a WAV extractor in one and
 * the Id3Decoder branch in another. The other methods ignore the kind: they forward to
 * ListenableWorker, WorkSpec or a source.chunk helper, or they build a DefaultHlsPlaylistTracker.
 * The ExtractorsFactory option methods and the URI-aware method pass this instance to helpers in
 * androidx.media3.extractor.c.
 */
package androidx.media3.exoplayer.hls.playlist;

import android.media.MediaFormat;
import android.media.MediaParser;
import android.net.Uri;

import androidx.arch.core.util.Function;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.media3.common.Format;
import androidx.media3.exoplayer.hls.HlsDataSourceFactory;
import androidx.media3.exoplayer.source.chunk.BundledChunkExtractor;
import androidx.media3.exoplayer.upstream.CmcdConfiguration;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.amr.AmrExtractor;
import androidx.media3.extractor.flac.FlacExtractor;
import androidx.media3.extractor.flv.FlvExtractor;
import androidx.media3.extractor.metadata.id3.Id3Decoder;
import androidx.media3.extractor.mkv.MatroskaExtractor;
import androidx.media3.extractor.mp3.Mp3Extractor;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.mp4.Mp4Extractor;
import androidx.media3.extractor.ogg.OggExtractor;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.ts.Ac3Extractor;
import androidx.media3.extractor.ts.Ac4Extractor;
import androidx.media3.extractor.ts.AdtsExtractor;
import androidx.media3.extractor.ts.PsExtractor;
import androidx.media3.extractor.ts.TsExtractor;
import androidx.media3.extractor.wav.WavExtractor;
import androidx.work.ListenableWorker;
import androidx.work.impl.model.WorkSpec;

import com.google.common.base.Supplier;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Map;

public final class a_2 implements HlsPlaylistTracker.Factory, BundledChunkExtractor.ManifestFormatMerger, DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier, ExtractorsFactory, Id3Decoder.FramePredicate, CallbackToFutureAdapter.Resolver, Function {
    // Selects which target the call is forwarded to.
    public final int a;

    public a_2(int i) {
        this.a = i;
    }

    /**
     * Ignores the kind: each completer goes straight to ListenableWorker.a, and its return value
     * is passed back unchanged.
     */
    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return ListenableWorker.a(completer);
    }

    /**
     * Returns the track's mediaFormat field as stored; a null trackData throws
     * NullPointerException.
     */
    public static MediaFormat b(MediaParser.TrackData trackData) {
        return trackData.mediaFormat;
    }

    @Override // androidx.arch.core.util.Function
    public Object apply(Object obj) {
        return WorkSpec.a((List) obj);
    }

    @Override // androidx.media3.exoplayer.source.chunk.BundledChunkExtractor.ManifestFormatMerger
    public Format merge(Format manifestFormat, Format sampleFormat) {
        return androidx.media3.exoplayer.source.chunk.a_2.a(manifestFormat, sampleFormat);
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public final Extractor[] createExtractors() {
        // Kinds 11 to 26 are listed, but 15, 18 and every number outside that range fall through
        // to WavExtractor. So an instance built with kind 9, the value getConstructor checks for,
        // still yields WAV extractors here.
        switch (this.a) {
            case 11:
                return androidx.media3.extractor.c.e();
            case 12:
                return AmrExtractor.a();
            case 13:
                return FlacExtractor.a();
            case 14:
                return FlvExtractor.a();
            case 15:
            case 18:
            default:
                return WavExtractor.a();
            case 16:
                return MatroskaExtractor.b();
            case 17:
                return Mp3Extractor.b();
            case 19:
                return FragmentedMp4Extractor.b();
            case 20:
                return Mp4Extractor.d();
            case 21:
                return OggExtractor.a();
            case 22:
                return Ac3Extractor.a();
            case 23:
                return Ac4Extractor.a();
            case 24:
                return AdtsExtractor.a();
            case 25:
                return PsExtractor.a();
            case 26:
                return TsExtractor.a();
        }
    }

    @Override // androidx.media3.exoplayer.hls.playlist.HlsPlaylistTracker.Factory
    public HlsPlaylistTracker createTracker(HlsDataSourceFactory hlsDataSourceFactory, LoadErrorHandlingPolicy loadErrorHandlingPolicy, HlsPlaylistParserFactory hlsPlaylistParserFactory, CmcdConfiguration cmcdConfiguration, Supplier supplier) {
        // Builds a fresh tracker on every call, passing the five arguments in the order received;
        // no field of this object is handed to it.
        return new DefaultHlsPlaylistTracker(hlsDataSourceFactory, loadErrorHandlingPolicy, hlsPlaylistParserFactory, cmcdConfiguration, supplier);
    }

    @Override
    public boolean evaluate(int version, int id0, int id1, int id2, int id3) {
        // Only kind 15 uses Id3Decoder.a; any other kind, such as 9 or 11, falls to Mp3Extractor.c
        // with the same version and four id values.
        switch (this.a) {
            case 15:
                return Id3Decoder.a(version, id0, id1, id2, id3);
            default:
                return Mp3Extractor.c(version, id0, id1, id2, id3);
        }
    }

    /**
     * Hands this instance and the value to c.b. The transcoding, URI-aware createExtractors and
     * subtitle-parser methods below follow the same pattern, so what they return comes from those
     * helpers given this object.
     */
    @Override // androidx.media3.extractor.ExtractorsFactory
    public ExtractorsFactory experimentalSetCodecsToParseWithinGopSampleDependencies(int i) {
        int kind = this.a;
        return androidx.media3.extractor.c.b(this, i);
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean enabled) {
        int kind = this.a;
        return androidx.media3.extractor.c.c(this, enabled);
    }

    @Override
    public Constructor getConstructor() {
        // Kind 9 gets DefaultExtractorsFactory.a; any other value, including the kinds used by
        // createExtractors, gets DefaultExtractorsFactory.b.
        switch (this.a) {
            case 9:
                return DefaultExtractorsFactory.a();
            default:
                return DefaultExtractorsFactory.b();
        }
    }

    /**
     * The URI and header map go to c.a along with this factory, so callers of this overload get
     * whatever that helper builds from them.
     */
    @Override // androidx.media3.extractor.ExtractorsFactory
    public final Extractor[] createExtractors(Uri uri, Map map) {
        int kind = this.a;
        return androidx.media3.extractor.c.a(this, uri, map);
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory factory) {
        int kind = this.a;
        return androidx.media3.extractor.c.d(this, factory);
    }
}
