/*
 * Holds one static method that takes an HLS playlist tracker and a URI and returns without using
 * either.
 */
package androidx.media3.exoplayer.hls.playlist;

import android.net.Uri;

public abstract class c {
    // Intentionally does nothing.
    public static void a(HlsPlaylistTracker tracker, Uri uri) {
    }
}
