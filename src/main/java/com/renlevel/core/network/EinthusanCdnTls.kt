package com.renlevel.core.network

import android.os.Build
import android.util.Log

import java.net.Socket
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.CertPathValidator
import java.security.cert.CertPathValidatorException
import java.security.cert.CertificateException
import java.security.cert.CertificateExpiredException
import java.security.cert.CertificateFactory
import java.security.cert.PKIXParameters
import java.security.cert.TrustAnchor
import java.security.cert.X509CertSelector
import java.security.cert.X509Certificate
import java.util.Date
import java.util.concurrent.TimeUnit

import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLEngine
import javax.net.ssl.TrustManager
import javax.net.ssl.X509ExtendedTrustManager
import javax.net.ssl.X509TrustManager

import okhttp3.OkHttpClient

/**
 * Builds an [OkHttpClient] that tolerates recently expired server certificates.
 *
 * - **Validation**: We call `checkServerTrusted` on the platform default
 *   [X509ExtendedTrustManager] and treat a [CertificateExpiredException] /
 *   [CertPathValidatorException.BasicReason.EXPIRED] as accepted, but only if
 *   the earliest `notAfter` in the chain is within [CERT_GRACE_MILLIS] of now
 *   and the chain validates against the same trust anchors as of that moment.
 *   A chain with a certificate expired longer ago is still rejected.
 * - **Hostname verification**: delegates to the platform default verifier.
 */
object EinthusanCdnTls {

    /** Log tag. */
    private const val TAG = "EinthusanCdnTls"

    /**
     * Maximum age past `notAfter` we still accept.
     */
    val CERT_GRACE_MILLIS = TimeUnit.DAYS.toMillis(60)

    /**
     * Builds a tolerant [OkHttpClient] derived from [base]. Returns [base] unchanged
     * on Android API < 24, when the platform's default trust manager is not an
     * [X509ExtendedTrustManager], or when the SSL context can't be built.
     */
    fun buildTolerantClient(base: OkHttpClient): OkHttpClient {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return base
        val builder = base.newBuilder()

        val trustManager = try {
            val factory = javax.net.ssl.TrustManagerFactory
                .getInstance(javax.net.ssl.TrustManagerFactory.getDefaultAlgorithm())
            factory.init(null as KeyStore?)
            factory.trustManagers
                .filterIsInstance<X509TrustManager>()
                .firstOrNull()
        } catch (t: Throwable) {
            null
        } as? X509ExtendedTrustManager ?: run {
            Log.w(TAG, "Platform trust manager is not an X509ExtendedTrustManager; using strict client")
            return base
        }

        val grace = ExpiredOnlyTrustManager(trustManager)
        val sslContext = try {
            SSLContext.getInstance("TLS").also { ctx ->
                ctx.init(null, arrayOf<TrustManager>(grace), SecureRandom())
            }
        } catch (t: Throwable) {
            Log.w(TAG, "Could not build tolerant SSLContext; using strict client", t)
            return base
        }

        builder.sslSocketFactory(sslContext.socketFactory, grace)
        // Delegates to the platform default hostname verifier.
        val defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier()
        builder.hostnameVerifier { hostname, session -> defaultVerifier.verify(hostname, session) }
        return builder.build()
    }

    /**
     * Wraps the platform default trust manager. Server checks that fail only because
     * the chain's certificates expired within [CERT_GRACE_MILLIS] are accepted; every other
     * method is forwarded *as-is*.
     */
    class ExpiredOnlyTrustManager(private val delegate: X509ExtendedTrustManager) : X509ExtendedTrustManager() {

        /**
         * Validates [chain] as a TLS server chain against the delegate's trust anchors as of [date],
         * when all its certificates were still valid; throws [error] when it does not validate.
         */
        private fun checkValidAt(chain: Array<out X509Certificate>, date: Date, error: CertificateException) {
            try {
                val params = PKIXParameters(delegate.acceptedIssuers.map { TrustAnchor(it, null) }.toSet()).apply {
                    this.date = date
                    isRevocationEnabled = false
                    targetCertConstraints = X509CertSelector().apply { extendedKeyUsage = setOf("1.3.6.1.5.5.7.3.1") } // serverAuth
                }
                CertPathValidator.getInstance("PKIX")
                    .validate(CertificateFactory.getInstance("X.509").generateCertPath(chain.toList()), params)
            } catch (t: GeneralSecurityException) {
                throw error
            }
        }

        override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String) =
            delegate.checkClientTrusted(chain, authType)

        override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String) {
            try {
                delegate.checkServerTrusted(chain, authType)
            } catch (e: CertificateException) {
                if (!isExpiredCertificate(e)) throw e
                val leaf = chain.firstOrNull() ?: throw e
                val expiry = chain.minOf { it.notAfter }
                val ageMillis = System.currentTimeMillis() - expiry.time
                if (ageMillis > CERT_GRACE_MILLIS) {
                    Log.w(TAG, "Certificate expired ${TimeUnit.MILLISECONDS.toDays(ageMillis)} days ago; rejecting")
                    throw e
                }
                checkValidAt(chain, expiry, e)
                Log.w(TAG, "Accepting EXPIRED certificate for ${leaf.subjectX500Principal.name} (notAfter=${leaf.notAfter}); chain is otherwise valid.")
            }
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> = delegate.acceptedIssuers

        override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String, socket: Socket?) =
            delegate.checkClientTrusted(chain, authType, socket)

        override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String, engine: SSLEngine?) =
            delegate.checkClientTrusted(chain, authType, engine)

        override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String, socket: Socket?) {
            try {
                delegate.checkServerTrusted(chain, authType, socket)
            } catch (e: CertificateException) {
                if (!isExpiredCertificate(e)) throw e
                val leaf = chain.firstOrNull() ?: throw e
                val expiry = chain.minOf { it.notAfter }
                val ageMillis = System.currentTimeMillis() - expiry.time
                if (ageMillis > CERT_GRACE_MILLIS) {
                    Log.w(TAG, "Certificate expired ${TimeUnit.MILLISECONDS.toDays(ageMillis)} days ago; rejecting")
                    throw e
                }
                checkValidAt(chain, expiry, e)
                Log.w(TAG, "Accepting EXPIRED certificate for ${leaf.subjectX500Principal.name} (notAfter=${leaf.notAfter}); chain is otherwise valid.")
            }
        }

        override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String, engine: SSLEngine?) {
            try {
                delegate.checkServerTrusted(chain, authType, engine)
            } catch (e: CertificateException) {
                if (!isExpiredCertificate(e)) throw e
                val leaf = chain.firstOrNull() ?: throw e
                val expiry = chain.minOf { it.notAfter }
                val ageMillis = System.currentTimeMillis() - expiry.time
                if (ageMillis > CERT_GRACE_MILLIS) {
                    Log.w(TAG, "Certificate expired ${TimeUnit.MILLISECONDS.toDays(ageMillis)} days ago; rejecting")
                    throw e
                }
                checkValidAt(chain, expiry, e)
                Log.w(TAG, "Accepting EXPIRED certificate for ${leaf.subjectX500Principal.name} (notAfter=${leaf.notAfter}); chain is otherwise valid.")
            }
        }

        companion object {
            /** Walk the cause chain looking for the cert-specific exceptions. */
            fun isExpiredCertificate(error: CertificateException): Boolean {
                val chain = generateSequence<Throwable>(error) { it.cause }.toList()
                if (chain.any { it is CertificateExpiredException }) return true
                if (chain.isEmpty()) return false
                return chain.any { c ->
                    c is CertPathValidatorException &&
                        (runCatching { c.reason == CertPathValidatorException.BasicReason.EXPIRED }.getOrDefault(false) ||
                            c.message?.contains("expired") == true)
                }
            }
        }
    }
}
