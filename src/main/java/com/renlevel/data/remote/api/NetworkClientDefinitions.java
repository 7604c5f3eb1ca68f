/*
 * Koin definitions for four network clients and APIs. Each call passes the stored SSLContext and
 * X509TrustManager, plus the resolving Scope and ParametersHolder, to one NetworkModuleKt
 * provider: kind 0 for the catchup HTTP client, 1 for the payment API, 2 for the billing catalog
 * API and any other kind for the subscription API.
 */
package com.renlevel.data.remote.api;

import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import kotlin.jvm.functions.Function2;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class NetworkClientDefinitions implements Function2 {
    public final int kind;
    /**
     * Every call from one instance hands the providers these same SSLContext and trust manager
     * references.
     */
    public final SSLContext sslContext;
    public final X509TrustManager trustManager;
    public NetworkClientDefinitions(SSLContext sslContext, X509TrustManager trustManager, int kind) {
        this.kind = kind;
        this.sslContext = sslContext;
        this.trustManager = trustManager;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Scope scope = (Scope) obj;
        ParametersHolder parametersHolder = (ParametersHolder) obj2;
        switch (this.kind) {
            case 0:
                return NetworkModuleKt.provideCatchupHttpClient(this.sslContext, this.trustManager, scope, parametersHolder);
            case 1:
                return NetworkModuleKt.providePaymentApi(this.sslContext, this.trustManager, scope, parametersHolder);
            case 2:
                return NetworkModuleKt.provideBillingCatalogApi(this.sslContext, this.trustManager, scope, parametersHolder);
            default:
                return NetworkModuleKt.provideSubscriptionApi(this.sslContext, this.trustManager, scope, parametersHolder);
        }
    }
}
