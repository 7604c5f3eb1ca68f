/*
 * Picks the TLS hostname check for a connection by kind. Kinds 2, 3, 4 and 6 call the host checks
 * in NetworkModuleKt, while 0, 1, 5 and every other value use the platform default verifier of
 * HttpsURLConnection. A false result makes the TLS layer reject the host.
 */
package com.renlevel.data.einthusan;

import com.renlevel.data.remote.api.NetworkModuleKt;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class EinthusanHostnameVerifier implements HostnameVerifier {
    public final int kind;
    public EinthusanHostnameVerifier(int kind) {
        this.kind = kind;
    }

    @Override // javax.net.ssl.HostnameVerifier
    public final boolean verify(String hostname, SSLSession sslSession) {
        switch (this.kind) {
            case 0:
                // The default verifier is looked up on every call, so a later
                // HttpsURLConnection.setDefaultHostnameVerifier change takes effect for this
                // instance too.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
            case 1:
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
            case 2:
                return NetworkModuleKt.isTrustedGlobalHost(hostname, sslSession);
            case 3:
                return NetworkModuleKt.isTrustedStreamHost(hostname, sslSession);
            case 4:
                return NetworkModuleKt.isTrustedSubscriptionHost(hostname, sslSession);
            case 5:
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
            case 6:
                return NetworkModuleKt.isTrustedBillingHost(hostname, sslSession);
            default:
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
        }
    }
}
