/*
 * Checks EinthusanCdnTls.ExpiredOnlyTrustManager against certificate chains built on the fly. The
 * test creates root, intermediate and leaf RSA keys and issues X.509 certificates whose validity
 * windows are offsets in days from now. A SunJSSE PKIX trust manager that trusts only the root is
 * wrapped by the class under test, and three leaf-first chains are checked: two must pass and one
 * must throw.
 */
package com.renlevel.core.network

import org.bouncycastle.asn1.x509.BasicConstraints
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.x509.X509V3CertificateGenerator
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509ExtendedTrustManager
import javax.security.auth.x500.X500Principal

@RunWith(RobolectricTestRunner::class)
class EinthusanCdnTlsTest {
    /**
     * Each call makes a fresh 2048-bit RSA key pair, so every test run has its own keys.
     */
    private fun keys(): KeyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()

    /** A certificate valid from [fromDays] to [toDays] days from now, signed by [signer]. */
    @Suppress("DEPRECATION")
    private fun cert(subject: String, key: PublicKey, issuer: String, signer: PrivateKey, fromDays: Long, toDays: Long, ca: Boolean): X509Certificate {
        val now = System.currentTimeMillis()
        val generated = X509V3CertificateGenerator().apply {
            // The serial number comes from nanoTime, so the three intermediate versions get
            // different serials.
            setSerialNumber(BigInteger.valueOf(System.nanoTime()))
            setSubjectDN(X500Principal(subject))
            setIssuerDN(X500Principal(issuer))
            // Negative day counts lie in the past. For example, fromDays -900 with toDays -10 is a
            // certificate that ended ten days ago.
            setNotBefore(Date(now + TimeUnit.DAYS.toMillis(fromDays)))
            setNotAfter(Date(now + TimeUnit.DAYS.toMillis(toDays)))
            setPublicKey(key)
            setSignatureAlgorithm("SHA256withRSA")
            // Only the root and the intermediates are marked as CAs, with a critical
            // basic-constraints extension. The leaf has no such extension.
            if (ca) addExtension(Extension.basicConstraints, true, BasicConstraints(true))
        }.generate(signer)
        // The certificate is re-encoded and parsed through CertificateFactory, so the trust
        // manager sees a standard platform certificate object.
        return CertificateFactory.getInstance("X.509").generateCertificate(generated.encoded.inputStream()) as X509Certificate
    }

    /**
     * A chain that expired within the grace period is accepted; one whose intermediate expired long ago is rejected.
     */
    @Test
    fun expiredChainsNeedEveryCertificateRecentAndValid() {
        val root = keys()
        val intermediate = keys()
        val leaf = keys()
        val rootCert = cert("CN=Root", root.public, "CN=Root", root.private, -1000, 1000, ca = true)
        // An empty PKCS12 store with the root as its only trust anchor.
        val anchors = KeyStore.getInstance("PKCS12").apply { load(null, null); setCertificateEntry("root", rootCert) }
        val platform = TrustManagerFactory.getInstance("PKIX", "SunJSSE").apply { init(anchors) }.trustManagers[0] as X509ExtendedTrustManager
        val trustManager = EinthusanCdnTls.ExpiredOnlyTrustManager(platform)

        // The three intermediates share the same subject and key and differ only in their end
        // date: 500 days ahead, 10 days ago and 400 days ago.
        val current = cert("CN=Intermediate", intermediate.public, "CN=Root", root.private, -900, 500, ca = true)
        val recent = cert("CN=Intermediate", intermediate.public, "CN=Root", root.private, -900, -10, ca = true)
        val longAgo = cert("CN=Intermediate", intermediate.public, "CN=Root", root.private, -900, -400, ca = true)
        val leafExpired = cert("CN=cdn.einthusan.example", leaf.public, "CN=Intermediate", intermediate.private, -500, -10, ca = false)
        val leafValid = cert("CN=cdn.einthusan.example", leaf.public, "CN=Intermediate", intermediate.private, -500, 300, ca = false)

        // An expired leaf under a current intermediate passes.
        trustManager.checkServerTrusted(arrayOf(leafExpired, current), "RSA")
        // A valid leaf under an intermediate that ended 10 days ago passes.
        trustManager.checkServerTrusted(arrayOf(leafValid, recent), "RSA")
        // An intermediate that ended 400 days ago makes the chain fail, even though its leaf is
        // valid.
        assertThrows(CertificateException::class.java) { trustManager.checkServerTrusted(arrayOf(leafValid, longAgo), "RSA") }
    }
}
