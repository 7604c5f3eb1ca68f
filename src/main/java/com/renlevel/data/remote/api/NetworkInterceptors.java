/*
 * OkHttp interceptor selected by kind and holding no other state: kinds 0 to 4 pass the chain to
 * the PPV, analytics, subscription, stream and secure request handlers in NetworkModuleKt, and any
 * other kind to authorizationInterceptor.
 */
package com.renlevel.data.remote.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class NetworkInterceptors implements Interceptor {
    public final int kind;
    public NetworkInterceptors(int kind) {
        this.kind = kind;
    }

    @Override // okhttp3.Interceptor
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        switch (this.kind) {
            case 0:
                return NetworkModuleKt.interceptPpvRequest(chain);
            case 1:
                return NetworkModuleKt.interceptAnalyticsRequest(chain);
            case 2:
                return NetworkModuleKt.interceptSubscriptionRequest(chain);
            case 3:
                return NetworkModuleKt.interceptStreamRequest(chain);
            case 4:
                return NetworkModuleKt.interceptSecureRequest(chain);
            // Kind 5 and any unmatched value, negative ones included, use
            // authorizationInterceptor.
            default:
                return NetworkModuleKt.authorizationInterceptor(chain);
        }
    }
}
