/*
 * Koin definitions for two OkHttp clients built from the same pool and TLS objects. Each call
 * passes the stored ConnectionPool, SSLContext and X509TrustManager, with the Scope and
 * ParametersHolder, to NetworkModuleKt: kind 0 to providePooledHttpClient and any other kind to
 * provideSecureOkHttpClient.
 */
package com.renlevel.data.remote.api;

import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import kotlin.jvm.functions.Function2;

import okhttp3.ConnectionPool;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class NetworkSslModuleDefinition implements Function2 {
    public final int kind;
    /**
     * Every client built through one instance gets this same ConnectionPool reference, so
     * connections can be reused across them if the providers install it.
     */
    public final ConnectionPool pool;
    public final SSLContext sslContext;
    public final X509TrustManager trustManager;

    public NetworkSslModuleDefinition(ConnectionPool pool, SSLContext sslContext, X509TrustManager trustManager, int kind) {
        this.kind = kind;
        this.pool = pool;
        this.sslContext = sslContext;
        this.trustManager = trustManager;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Scope scope = (Scope) obj;
        ParametersHolder parametersHolder = (ParametersHolder) obj2;
        switch (this.kind) {
            case 0:
                return NetworkModuleKt.providePooledHttpClient(this.pool, this.sslContext, this.trustManager, scope, parametersHolder);
            default:
                return NetworkModuleKt.provideSecureOkHttpClient(this.pool, this.sslContext, this.trustManager, scope, parametersHolder);
        }
    }
}
