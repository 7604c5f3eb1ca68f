package com.renlevel.data.einthusan;

import com.renlevel.data.remote.api.NetworkModuleKt;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class EinthusanHostnameVerifier implements HostnameVerifier {
    public final int kind;
    public EinthusanHostnameVerifier(int i) {
        this.kind = i;
    }

    @Override // javax.net.ssl.HostnameVerifier
    public final boolean verify(String str, SSLSession sslSession) {
        switch (this.kind) {
            case 0:
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(str, sslSession);
            case 1:
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(str, sslSession);
            case 2:
                return NetworkModuleKt.isTrustedGlobalHost(str, sslSession);
            case 3:
                return NetworkModuleKt.isTrustedStreamHost(str, sslSession);
            case 4:
                return NetworkModuleKt.isTrustedSubscriptionHost(str, sslSession);
            case 5:
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(str, sslSession);
            case 6:
                return NetworkModuleKt.isTrustedBillingHost(str, sslSession);
            default:
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(str, sslSession);
        }
    }
}
