/*
 * OkHttp interceptor that hands each request chain to a NetworkModuleKt handler together with a
 * token store: kind 0 uses the Trakt handler, any other kind the OpenSubtitles one.
 */
package com.renlevel.data.remote.api;

import com.renlevel.data.opensubtitles.OpenSubtitlesTokenStore;
import com.renlevel.data.trakt.TraktTokenStore;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class AuthTokenInterceptor implements Interceptor {
    public final int kind;
    /**
     * Stored untyped and cast on every request, so its class must match the kind or intercept
     * throws ClassCastException.
     */
    public final Object store;

    public AuthTokenInterceptor(Object store, int kind) {
        this.kind = kind;
        this.store = store;
    }

    @Override // okhttp3.Interceptor
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        switch (this.kind) {
            case 0:
                return NetworkModuleKt.interceptTraktRequest((TraktTokenStore) this.store, chain);
            default:
                return NetworkModuleKt.interceptOpenSubtitlesRequest((OpenSubtitlesTokenStore) this.store, chain);
        }
    }
}
